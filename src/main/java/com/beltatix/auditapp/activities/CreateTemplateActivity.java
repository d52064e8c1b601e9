/*
 * Builds an audit template form. The user names the audit, picks an audit type loaded from the
 * server, adds header views with subheaders, and can add a schedule date and time. On submit, the
 * form is checked and turned into a CreateTemplateRequest by Utilities. The request is then
 * completed with the stored role and user ids and sent through WebServiceClient. The spinner
 * depends on auditTypeList and auditTypeNamesList, which getAuditTypes fills in the same order,
 * while headerViewList tracks the headers shown in templateContainer. On success the screen either
 * closes or moves on to DepartmentListActivity, depending on the role and the from_where extra.
 */
package com.beltatix.auditapp.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.customviews.HeaderView;
import com.beltatix.auditapp.listeners.OnHeaderRemovedListener;
import com.beltatix.auditapp.models.input.createtemplate.CreateTemplateRequest;
import com.beltatix.auditapp.models.output.GetAuditTypesResponse;
import com.beltatix.auditapp.models.output.createtemplateoutput.CreateTemplateResponse;
import com.beltatix.auditapp.utils.Alerts;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CreateTemplateActivity extends AppCompatActivity implements View.OnClickListener, OnHeaderRemovedListener {

    private LinearLayout templateContainer;
    private List<HeaderView> headerViewList;
    private AppCompatSpinner spinnerAuditTypes;
    private Alerts alerts;
    /**
     * True while the back-press dialog is up; its dismissal clears it, so every back press on a
     * filled form asks again.
     */
    public boolean dialogShowned;
    /**
     * Parallel to auditTypeNamesList: the name at index i belongs to the entry at index i, which
     * submit uses to map the spinner choice to an id.
     */
    private List<GetAuditTypesResponse.ResultList> auditTypeList;
    private AppCompatEditText editTextAuditName;
    private ArrayList<String> auditTypeNamesList;
    private String roleId;
    private AppCompatEditText dateET;
    private AppCompatEditText timeET;
    /**
     * Last picked date in MM-dd-yyyy form, used by the date picker's checks.
     */
    private String finalDate;
    int mHour;
    /**
     * Time from the picker in HH:mm:ss form; it stays empty until a time is chosen, which the date
     * picker tests before combining the date and time.
     */
    private String unFormattedtime = "";
    /**
     * Where the screen was opened from, read from the from_where extra; it is never null after
     * onCreate.
     */
    private String fromWhere = "";
    private LinearLayout layoutCreateTemplate;
    int mMinute;
    private SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that AppCompat views can use vector drawables from
        // resources, such as the compound drawables set in setupUI.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_create_template);
        setupToolbar();
        fromWhere = getIntent().getStringExtra("from_where");
        // Normalised to an empty string so that later equalsIgnoreCase calls on it cannot hit
        // null.
        if (fromWhere == null) {
            fromWhere = "";
        }

        setupUI();
        // The request runs asynchronously, so the spinner stays empty until onComplete fills it.
        getAuditTypes();
        // Created before any click can reach onClick, which reads its size.
        headerViewList = new ArrayList<>();
    }

    private void setupUI() {

        layoutCreateTemplate = findViewById(R.id.layout_create_template);
        alerts = new Alerts(this);
        spinnerAuditTypes = findViewById(R.id.sp_audit_type);
        findViewById(R.id.tv_add_header).setOnClickListener(this);
        findViewById(R.id.tv_add_subheader).setOnClickListener(this);
        findViewById(R.id.tv_generic_fields).setOnClickListener(this);
        templateContainer = findViewById(R.id.template_container);


        findViewById(R.id.btn_submit).setOnClickListener(this);
        editTextAuditName = findViewById(R.id.et_audit_title);

        dateET = findViewById(R.id.et_date);
        timeET = findViewById(R.id.et_time);
        dateET.setOnClickListener(this);
        timeET.setOnClickListener(this);
        // A tap on the form background reaches onClick, which hides the keyboard.
        layoutCreateTemplate.setOnClickListener(this);

        // One drawable is fetched and placed at the end (right) position of three info fields.
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_qr);

        AppCompatTextView appCompatTextViewQr = findViewById(R.id.et_info1);
        appCompatTextViewQr.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        AppCompatTextView appCompatTextViewQr1 = findViewById(R.id.et_info2);
        appCompatTextViewQr1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        AppCompatTextView appCompatTextViewQr2 = findViewById(R.id.et_info3);
        appCompatTextViewQr2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.txt_title);
        ImageView iv_back_to_dashboard = findViewById(R.id.iv_back);
        iv_back_to_dashboard.setVisibility(View.VISIBLE);

        iv_back_to_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateTemplateActivity.this.finish();
            }
        });

        textViewTitle.setText("Create Template");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void getAuditTypes() {
        WebServiceClient.getAuditTypes(this, GetAuditTypesResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {

                if (error == null) {
                    GetAuditTypesResponse auditTypesResponse = (GetAuditTypesResponse) response;
                    if (auditTypesResponse != null) {
                        // Success is signalled by the string "200" in the response body, not only
                        // by the absence of a WebError.
                        if (auditTypesResponse.getGetAuditTypesResult().getCode().equals("200")) {
                            auditTypeList = auditTypesResponse.getGetAuditTypesResult()
                                    .getResultList();
                            // Names are added in the same order as auditTypeList, so an index in
                            // one list picks the same entry in the other.
                            auditTypeNamesList = new ArrayList<>();
                            for (GetAuditTypesResponse.ResultList resultList : auditTypeList) {
                                auditTypeNamesList.add(resultList.getAuditType());
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(CreateTemplateActivity.this,
                                    android.R.layout.simple_list_item_1, auditTypeNamesList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                            spinnerAuditTypes.setAdapter(arrayAdapter);
                        } else {
                            Utilities.showMessage(CreateTemplateActivity.this, auditTypesResponse.getGetAuditTypesResult().getMessage());
                        }
                    } else {
                        Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    // Only INTERNAL_SERVER_ERROR gets its own message; every other WebError shows
                    // the generic one.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_header:

                // The tag is unique, not the current count: after a removal the count would repeat
                // a remaining header's tag, and onHeaderRemoved would find that header instead.
                String tag = "tag_" + View.generateViewId();
                HeaderView headerView;
                // The newest header is passed to addHeaderView as the previous one, or null when
                // this is the first header.
                if (headerViewList.size() > 0) {
                    headerView = Utilities.addHeaderView(CreateTemplateActivity.this, tag, templateContainer,
                            headerViewList.get(headerViewList.size() - 1), headerViewList);
                } else {
                    headerView = Utilities.addHeaderView(CreateTemplateActivity.this, tag, templateContainer,
                            null, headerViewList);
                }
                // A null result from addHeaderView means nothing is tracked and no remove listener
                // is attached.
                if (headerView != null) {
                    headerViewList.add(headerView);
                    headerView.setHeaderRemoveListener(this);
                }

                break;

            case R.id.tv_add_subheader:
                if (headerViewList.size() > 0) {
                    Utilities.addSubHeaderView(this, headerViewList.get(headerViewList.size() - 1), null);
                } else {
                    Utilities.addSubHeaderView(this, null, null);
                }
                break;

            case R.id.et_date:
                showDatePicker();
                break;

            case R.id.et_time:
                showTimePicker();
                break;

            case R.id.tv_generic_fields:
                // Creates Alerts again if it is missing, before showing the generic dialog.
                if (alerts == null) {
                    alerts = new Alerts(this);
                }
                alerts.showGenericDialog();
                break;

            case R.id.btn_submit:
                // Checks run in order, and the first failure shows a message and stops the submit:
                // a non-blank name, at least one header, subheaders under the newest header, then
                // template validity.
                if (editTextAuditName.getText().toString().trim().length() == 0) {
                    Utilities.showMessage(CreateTemplateActivity.this, "Please enter audit name");
                    return;
                }

                if (headerViewList.size() == 0) {
                    Utilities.showMessage(this, "Please add at least one header");
                    return;
                }

                // Only the last header in headerViewList is checked here.
                if (!headerViewList.get(headerViewList.size() - 1).ishavingSubheaders()) {
                    Utilities.showMessage(this, "Every header must have at least one subheader");
                    return;
                }


                // When Utilities.isValidTemplate rejects the headers, submission still goes ahead
                // if the editable box is checked.
                if (!Utilities.isValidTemplate(headerViewList)) {
                    if (!((CheckBox) findViewById(R.id.cb_is_editable)).isChecked()) {
                        Utilities.showMessage(CreateTemplateActivity.this, "Template should be editable");
                        return;
                    }
                }

                // No type can be sent while the audit types have not loaded.
                if (spinnerAuditTypes.getSelectedItem() == null) {
                    Utilities.showMessage(this, "Please select audit type");
                    return;
                }

                // Builds the body from the headers and then adds the form values; the role and
                // user ids come from stored preferences and are null if they were never saved.
                CreateTemplateRequest createTemplateRequest = Utilities.createTemplateRequest(headerViewList);

                createTemplateRequest.setAuditName(editTextAuditName.getText().toString().trim());
                createTemplateRequest.setRoleId(PreferenceHandler.readString(CreateTemplateActivity.this, "ROLE_ID", null));
                createTemplateRequest.setEmpId(PreferenceHandler.readString(CreateTemplateActivity.this, "USERID", null));
                // Date and time are sent as they appear in the fields and may be empty, since
                // neither is checked before submit.
                createTemplateRequest.setScheduleDate(dateET.getText().toString().trim());
                createTemplateRequest.setScheduleTime(timeET.getText().toString().trim());
                // Maps the spinner's selected name back to its id through its index in
                // auditTypeNamesList. This relies on the parallel order of the two lists;
                // duplicate names resolve to the first match.
                createTemplateRequest.setAuditTypeId(auditTypeList.get(auditTypeNamesList.indexOf(spinnerAuditTypes.getSelectedItem()
                        .toString())).getId());
                // Sent as the string "1" when the editable box is checked and "0" when it is not.
                createTemplateRequest.setIsfixed(String.valueOf(((CheckBox) findViewById(R.id.cb_is_editable)).isChecked() ? 1 : 0));
                WebServiceClient.createTemplate(CreateTemplateActivity.this, createTemplateRequest, CreateTemplateResponse.class,
                        new ResponsehandlerListener() {
                            @Override
                            public void onComplete(Object response, WebServiceClient.WebError error) {
                                if (error == null) {
                                    CreateTemplateResponse createTemplateResponse = (CreateTemplateResponse) response;
                                    if (createTemplateResponse != null) {
                                        // The server message is shown whatever the code; only code
                                        // "200" goes on to close or navigate.
                                        Utilities.showMessage(CreateTemplateActivity.this, createTemplateResponse.getCreateTempelateResult().getMessage());
                                        if (createTemplateResponse.getCreateTempelateResult().getCode().equals("200")) {
                                            roleId = PreferenceHandler.readString(CreateTemplateActivity.this, "ROLE_ID", null);
                                            // Role "2", or arriving from the template list, just
                                            // closes this screen; other callers continue to
                                            // department selection with the new template id under
                                            // "ids".
                                            if (roleId.equalsIgnoreCase("2") || fromWhere.equalsIgnoreCase("TemplateList")) {
                                                finish();
                                            } else {
                                                Intent departmentIntent = new Intent(CreateTemplateActivity.this, DepartmentListActivity.class);
                                                departmentIntent.putExtra("ids", createTemplateResponse.getCreateTempelateResult().getTemplateId());
                                                startActivity(departmentIntent);
                                            }
                                        }
                                    } else {
                                        Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                                    }
                                } else {
                                    switch (error) {
                                        case INTERNAL_SERVER_ERROR:
                                            Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.internal_server_error));
                                            break;
                                        default:
                                            Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                                            break;
                                    }
                                }
                            }
                        });

                break;

            case R.id.layout_create_template:
                Utilities.hideKeyBoard(CreateTemplateActivity.this);
                break;

        }
    }

    private void showTimePicker() {

        final Calendar c = Calendar.getInstance();
        // The current hour and minute seed the dialog, and the false argument selects a 12-hour
        // display.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(CreateTemplateActivity.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Only hour and minute are set, so the seconds keep the current clock's
                        // value. Picking 14:05 when the clock reads 37 seconds gives "14:05:37",
                        // since HH is the 24-hour field.
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        datetime.set(Calendar.MINUTE, minute);
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        String formattedTime;
                        try {
                            unFormattedtime = df.format(datetime.getTime());
                            // Upper-cases any am/pm text in the displayed string, while the plain
                            // form is kept in unFormattedtime for the date checks.
                            formattedTime = df.format(datetime.getTime()).replace("a.m.", "AM").replace("p.m.", "PM").
                                    replace("am", "AM").replace("pm", "PM");
                        } catch (Exception e) {
                            e.printStackTrace();
                            formattedTime = df.format(datetime.getTime());
                        }
                        // With no date yet, any time is accepted; otherwise the time is kept only
                        // if Utilities.isSelectedDateTimePast returns false for the date
                        // text plus this time.
                        if (dateET.getText().toString().isEmpty()) {
                            timeET.setText(formattedTime);
                        } else {
                            // The date picker keeps the picked date in MM-dd-yyyy form in
                            // finalDate.
                            String selectedDate = finalDate + " " + unFormattedtime;
                            if (Utilities.isSelectedDateTimePast(selectedDate)) {
                                Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.date_time_validation));
                            } else {
                                timeET.setText(formattedTime);
                            }
                        }


                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    private void showDatePicker() {
        // Pattern for finalDate, which the date checks below use.
        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        final DatePickerDialog datePickerDialog = new DatePickerDialog(CreateTemplateActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear is zero-based, as in Calendar, so month index 2 and day 5
                        // give a finalDate of "03-05-" followed by the year.
                        newDate.set(Calendar.YEAR, year);
                        newDate.set(Calendar.MONTH, monthOfYear);
                        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        finalDate = dateFormatter.format(newDate.getTime());
                        // When a time was already picked, the date is first checked together with
                        // it; on rejection the date field is cleared and the method returns.
                        if (!unFormattedtime.isEmpty()){
                            String dateTimeCombine = finalDate + " " + unFormattedtime;
                            if (Utilities.isSelectedDateTimePast(dateTimeCombine)){
                                dateET.setText("");
                                Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.date_time_validation));
                                return;
                            }
                        }

                        // Date-only check: on rejection the field is cleared; otherwise the field
                        // shows the date in yyyy-MM-dd form, e.g. the year followed by "-03-05".
                        if (Utilities.isSelectedDatePast(finalDate)) {
                            dateET.setText("");
                            Utilities.showMessage(CreateTemplateActivity.this, getResources().getString(R.string.date_time_validation));
                        } else {
                            dateET.setText(new SimpleDateFormat("yyyy-MM-dd").format(newDate.getTime()));
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The minimum is one second before now, so today can still be picked but earlier days
        // cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    @Override
    public void onHeaderRemoved(String id) {

        // Headers are found by the tag "hd" plus the given id, so id "3" looks up "hd3".
        HeaderView headerView = templateContainer.findViewWithTag("hd" + id);
        // Removed from the list as well as from the layout, so submit validation and request
        // building no longer see it.
        headerViewList.remove(headerView);
        templateContainer.removeView(headerView);

    }

    @Override
    public void onBackPressed() {
        // While the confirm dialog is up, a back press leaves directly.
        if (dialogShowned) {
            super.onBackPressed();
        } else {
            // An empty form, meaning a blank name and no headers, closes without asking.
            if (editTextAuditName.getText().toString().trim().length() == 0 && headerViewList.size() <= 0)
                super.onBackPressed();
            else {
                dialogShowned = true;
                alerts.showBackpressDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowned = false;
                    }
                });
            }
        }

    }
}
