/*
 * Shows one audit checklist as a form, with header fields (department, plant, area, shift, date,
 * time, done-by and three extra info fields) above a RecyclerView of header rows and question
 * rows. setUpUI wires the views and starts getDepartmentPlantList, whose reply calls
 * setActionButtons; that method picks the flow from the fragment_type and audit_status extras. A
 * new template is fetched and started on the server, while a drafted or completed audit is loaded
 * from its report detail. Answers, remarks and images live in displayData, remarkLists and the
 * adapter until getCurrentListValues rebuilds them into LstHeaders for a draft save or a submit. A
 * completed audit can be rendered to a PDF on a background task and then emailed through a web
 * service.
 */
package com.beltatix.auditapp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.AuditorTemplateFormAdapter;
import com.beltatix.auditapp.adapters.DepartmentSpinnerAdapter;
import com.beltatix.auditapp.adapters.PlantSpinnerAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.listeners.OnEmailAddedListener;
import com.beltatix.auditapp.models.Images;
import com.beltatix.auditapp.models.LstHeaders;
import com.beltatix.auditapp.models.LstSubHeaders;
import com.beltatix.auditapp.models.PDFTemplateData;
import com.beltatix.auditapp.models.SendEmailResponse;
import com.beltatix.auditapp.models.input.saveaudittemplate.RemarkList;
import com.beltatix.auditapp.models.input.saveaudittemplate.SaveAuditTemplateInput;
import com.beltatix.auditapp.models.output.getlistofdepartment.GetListofDepartmentResponse;
import com.beltatix.auditapp.models.output.getlistofdepartment.Plant;
import com.beltatix.auditapp.models.output.getlistofdepartment.ResultList;
import com.beltatix.auditapp.models.output.getreportdetail.GetReportDetailResponse;
import com.beltatix.auditapp.models.output.getreportdetail.GetReportDetailsOfTempelateByIdResult;
import com.beltatix.auditapp.models.output.gettemplatedetail.DisplayData;
import com.beltatix.auditapp.models.output.gettemplatedetail.GetTemplateDetailOutput;
import com.beltatix.auditapp.models.output.saveaudittemplateresponse.SaveAuditTemplateOutput;
import com.beltatix.auditapp.models.output.startaudit.StartAuditResonse;
import com.beltatix.auditapp.utils.Alerts;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own listener for view clicks, touches, spinner selections and the email
 * dialog's result, so onClick, onTouch, onItemSelected and onEmailAdded each branch on the id of
 * the view or spinner that raised the event.
 */
public class AuditorTemplateFormActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, OnEmailAddedListener {

    private RecyclerView mRecyclerView;
    private AuditorTemplateFormAdapter mAdapter;
    private TextView mToolbarTitle;
    /**
     * Rebuilt from scratch by getCurrentListValues on every save, so it only reflects the form at
     * the moment of that save.
     */
    private ArrayList<LstHeaders> listHeaderData;
    private TextView startBtn;
    /**
     * Index into displayData of the row whose image button was last tapped. The 8008 result in
     * onActivityResult writes the returned images back to this index, so it must not change while
     * the image screen is open.
     */
    private int subheaderClicked;
    /**
     * Report detail of a drafted or completed audit, stored by setDraftedData. setPlantSpinner
     * reads its plant id to preselect the stored plant once a department is chosen.
     */
    private GetReportDetailsOfTempelateByIdResult getReportDetailsOfTempelateByIdResult;
    /**
     * Set by showDatePicker: MM-dd-yyyy for values sent to the server, while dateFormatter2 holds
     * dd-MM-yyyy for values shown in the date field.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatter2;
    private String finalDate;
    /**
     * Flat list of rows behind the checklist: item type 0 marks a header row and type 1 a question
     * row under the latest header. Positions in this list also index remarkLists and the adapter's
     * answers.
     */
    private ArrayList<DisplayData> displayData;
    /**
     * One entry per question row (no header rows), each carrying its header's text;
     * generatePDFFromHtml builds the report table and its totals from this list.
     */
    private ArrayList<PDFTemplateData> pdfTemplateList;
    private String selectedCheckListIds;
    private String masterTemplateId;
    private String fragmentType;
    /**
     * True only for a drafted audit; it is passed to the remark dialog together with the editable
     * flag.
     */
    private boolean isUpdate;
    private Alerts alerts;
    /**
     * Remarks typed or loaded per row, parallel to displayData and of the same length. A null or
     * empty slot means no remark, and getRemarks turns both into "".
     */
    private String[] remarkLists;
    /**
     * The chosen date in MM-dd-yyyy form for the save request, while dateToDisplay holds the same
     * date as dd-MM-yyyy for the field and the PDF. For day 7 of month 3 these are "03-07-yyyy"
     * and "07-03-yyyy".
     */
    private String dateToSend;
    private String dateToDisplay;
    /**
     * Set only by generatePDFFromHtml: true after a report was written in this session. The email
     * menu action checks it before opening the email dialog.
     */
    private boolean isPdfDownloaded;
    private com.beltatix.auditapp.models.output.gettemplatedetail.ResultList resultList;
    private String auditTypeId;
    private String selectedDepartment;
    private String selectedPlant;
    private Spinner spDepartment;
    private Spinner spPlant;
    private ArrayList<ResultList> deptList;
    private ArrayList<Plant> plantList;
    private AppCompatButton submitBtn;
    /**
     * Replaced in setUpUI by the audit_id extra, which is null if that extra is absent. It is sent
     * as the audit id on save and used to fetch report detail and to request the email.
     */
    private String auditId = "0";
    /**
     * Compared ignoring case against "new", "drafted" and "completed"; together with fragmentType
     * it decides which flow the screen follows.
     */
    private String auditStatus;
    private boolean isFromDashbord;
    private AppCompatButton draftBtn;
    /**
     * Becomes true once the server accepts the start-audit call; in the new-template flow every
     * edit action checks it and shows "Please start the audit first" while it is false.
     */
    private boolean isStarted;
    private int mHour;
    private int mMinute;

    private AppCompatEditText areaET, dateET, timeET, doneByET, info1ET, info2ET, info3ET, auditTypeET, shiftET;
    /**
     * Last time picked in the time dialog, formatted as "hh:mm a" before any AM/PM rewriting. It
     * stays empty until a time is picked, and the date dialog runs its past date-time check only
     * when it is not empty.
     */
    private String unFormattedtime = "";
    /**
     * Set by setDraftedData once a report is shown; onCreateOptionsMenu offers the PDF and email
     * actions only after this is true.
     */
    private boolean isDataReady = false;
    private String barCode1, barCode2, barCode3;

    /**
     * Binds the views, fills done-by from the stored empName preference and the date and time
     * fields with the current moment, installs the touch gates for the scan and spinner fields,
     * then reads the intent extras and sets up the toolbar. The touch gates and onClick read
     * auditStatus and fragmentType, which are only assigned near the end of this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpUI() {
        alerts = new Alerts(this);
        LinearLayout formLayout = (LinearLayout) findViewById(R.id.layout_template_form);
        areaET = (AppCompatEditText) findViewById(R.id.et_area);
        dateET = (AppCompatEditText) findViewById(R.id.et_date);
        timeET = (AppCompatEditText) findViewById(R.id.et_time);
        doneByET = (AppCompatEditText) findViewById(R.id.et_done_by);
        info1ET = (AppCompatEditText) findViewById(R.id.et_info1);
        info2ET = (AppCompatEditText) findViewById(R.id.et_info2);
        info3ET = (AppCompatEditText) findViewById(R.id.et_info3);
        auditTypeET = (AppCompatEditText) findViewById(R.id.et_audit_type);
        shiftET = (AppCompatEditText) findViewById(R.id.et_shift);
        draftBtn = (AppCompatButton) findViewById(R.id.save_draft_btn);
        submitBtn = (AppCompatButton) findViewById(R.id.submit_btn);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        spDepartment = (Spinner) findViewById(R.id.sp_department);
        spPlant = (Spinner) findViewById(R.id.sp_plant);
        deptList = new ArrayList<>();
        plantList = new ArrayList<>();
        submitBtn.setOnClickListener(this);
        draftBtn.setOnClickListener(this);
        spDepartment.setOnItemSelectedListener(this);
        spPlant.setOnItemSelectedListener(this);
        formLayout.setOnClickListener(this);
        doneByET.setText(PreferenceHandler.readString(this, "empName", null));
        // Today in the two date forms used throughout: MM-dd-yyyy goes to the server and
        // dd-MM-yyyy is shown, so both fields agree before any date is picked.
        dateToSend = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(new Date());
        dateToDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        dateET.setText(dateToDisplay);
        timeET.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date()));


        // Before the audit starts in the new flow, a touch only shows a toast. After it starts, an
        // ACTION_UP whose raw x lies within the width of the right-hand compound drawable,
        // measured back from the field's right edge, opens the scanner with request 10003. With a
        // right edge of 900 and a drawable 60 wide, a touch at x 840 or more starts a scan.
        // Returning false lets the field still handle the touch.
        info3ET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (auditStatus.equalsIgnoreCase("new")) {
                    if (isStarted) {


                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (motionEvent.getRawX() >= (info3ET.getRight() - info3ET.getCompoundDrawables()[2].getBounds().width())) {

                                startScanActivity(10003);
                            }
                        }
                    } else {
                        Toast.makeText(AuditorTemplateFormActivity.this, "Please start the audit first", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Same gate as for the third info field, but a scan result with request 10002 fills the
        // second info field.
        info2ET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (auditStatus.equalsIgnoreCase("new")) {
                    if (isStarted) {

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (motionEvent.getRawX() >= (info2ET.getRight() - info2ET.getCompoundDrawables()[2].getBounds().width())) {

                                startScanActivity(10002);
                            }
                        }
                    } else {
                        Toast.makeText(AuditorTemplateFormActivity.this, "Please start the audit first", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Same gate again; request 10001 routes the scanned value to the first info field.
        info1ET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (auditStatus.equalsIgnoreCase("new")) {
                    if (isStarted) {

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (motionEvent.getRawX() >= (info1ET.getRight() - info1ET.getCompoundDrawables()[2].getBounds().width())) {
                                startScanActivity(10001);
                            }
                        }
                    } else {
                        Toast.makeText(AuditorTemplateFormActivity.this, "Please start the audit first", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Blocks the department spinner in the new flow by consuming ACTION_DOWN, with a toast
        // while the audit is not started. Every other action is consumed too, and in other flows
        // only ACTION_DOWN is passed on. setEditableFields removes this listener, which is what
        // lets the spinner open after the audit starts.
        spDepartment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (auditStatus.equalsIgnoreCase("new")) {
                        if (!isStarted) {
                            Toast.makeText(AuditorTemplateFormActivity.this, "Please start the audit first", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });

        // Same blocking rule as the department spinner, applied to the plant spinner; it is also
        // removed by setEditableFields.
        spPlant.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (auditStatus.equalsIgnoreCase("new")) {
                        if (!isStarted) {
                            Toast.makeText(AuditorTemplateFormActivity.this, "Please start the audit first", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });


        dateET.setOnClickListener(this);
        timeET.setOnClickListener(this);
        // The department reply drives the rest of loading: its callback calls setActionButtons,
        // which fetches either the template or the report detail, so nothing below the header
        // fields appears unless this call succeeds.
        getDepartmentPlantList();
        masterTemplateId = getIntent().getStringExtra("MasterTemplateId");
        fragmentType = getIntent().getStringExtra("fragment_type");
        auditTypeId = getIntent().getStringExtra("audit_type_id");
        auditId = getIntent().getStringExtra("audit_id");
        auditStatus = getIntent().getStringExtra("audit_status");
        isFromDashbord = getIntent().getBooleanExtra("isFromDashboard", false);
        setupToolbar();
        // Opened from the dashboard, both save buttons stay hidden; setActionButtons and
        // hitStartAuditService check the same flag before showing them again.
        if (isFromDashbord) {
            draftBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the form: for a completed Audit it removes the date and time click handlers and the
     * scan touch handlers, and in every case it removes focus from the spinners and text fields
     * and tells the adapter to drop its row listeners. It calls mAdapter directly, so it may only
     * run after an adapter has been created, as both adapter setup methods ensure.
     */
    private void setNonEditableFields() {

        if (fragmentType.equalsIgnoreCase("Audit")) {
            if (auditStatus.equalsIgnoreCase("completed")) {
                dateET.setOnClickListener(null);
                timeET.setOnClickListener(null);
                info1ET.setOnTouchListener(null);
                info2ET.setOnTouchListener(null);
                info3ET.setOnTouchListener(null);
            }
        }

        spDepartment.setFocusable(false);
        spDepartment.setFocusableInTouchMode(false);
        spPlant.setFocusable(false);
        spPlant.setFocusableInTouchMode(false);
        areaET.setFocusable(false);
        areaET.setFocusableInTouchMode(false);
        shiftET.setFocusable(false);
        shiftET.setFocusableInTouchMode(false);
        doneByET.setFocusableInTouchMode(false);
        doneByET.setFocusable(false);
        info1ET.setFocusableInTouchMode(false);
        info1ET.setFocusable(false);
        info2ET.setFocusableInTouchMode(false);
        info2ET.setFocusable(false);
        info3ET.setFocusableInTouchMode(false);
        info3ET.setFocusable(false);
        mAdapter.setListners(false);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Unlocks the form: removes the click handlers that only show "start first" toasts, removes
     * the spinner touch gates, re-enables the spinners (setActionButtons disables them for
     * completed audits) and restores focus. mAdapter can still be null here because
     * hitStartAuditService calls this before setTemplateQuestionAdapter creates the adapter, hence
     * the null check.
     */
    private void setEditableFields() {
        areaET.setOnClickListener(null);
        shiftET.setOnClickListener(null);
        doneByET.setOnClickListener(null);
        info1ET.setOnClickListener(null);
        info2ET.setOnClickListener(null);
        info3ET.setOnClickListener(null);

        spDepartment.setOnTouchListener(null);
        spPlant.setOnTouchListener(null);
        spPlant.setEnabled(true);
        spDepartment.setEnabled(true);

        spDepartment.setFocusable(true);
        spDepartment.setFocusableInTouchMode(true);
        spPlant.setFocusable(true);
        spPlant.setFocusableInTouchMode(true);

        areaET.setFocusable(true);
        areaET.setFocusableInTouchMode(true);
        shiftET.setFocusable(true);
        shiftET.setFocusableInTouchMode(true);
        doneByET.setFocusableInTouchMode(true);
        doneByET.setFocusable(true);
        info1ET.setFocusableInTouchMode(true);
        info1ET.setFocusable(true);
        info2ET.setFocusableInTouchMode(true);
        info2ET.setFocusable(true);
        info3ET.setFocusableInTouchMode(true);
        info3ET.setFocusable(true);

        if (mAdapter != null) {
            mAdapter.setListners(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops repeated touches on a scan icon from opening several scanner screens; onActivityResult
     * clears it for every returning result, including a cancelled scan.
     */
    boolean isScanStarted = false;

    private void startScanActivity(int requestCode) {

        Utilities.hideKeyBoard(this);
        if (!isScanStarted) {
            Intent intent = new Intent(AuditorTemplateFormActivity.this, SimpleScannerActivity.class);
            startActivityForResult(intent, requestCode);
            isScanStarted = true;
        }
    }

    /**
     * Chooses the flow after the department list has loaded. A drafted Audit marks isUpdate,
     * fetches its report and shows both buttons unless opened from the dashboard. A completed
     * Audit hides the buttons, disables the spinners and fetches its report. A new Template hides
     * the buttons until the audit starts, fetches the template and installs the "start first"
     * click handlers. Any other combination leaves the form as set up.
     */
    private void setActionButtons() {
        if (fragmentType.equalsIgnoreCase("Audit")) {
            if (auditStatus.equalsIgnoreCase("drafted")) {
                isUpdate = true;
                hitAuditReportDetailService();

                if (!isFromDashbord) {
                    submitBtn.setVisibility(View.VISIBLE);
                    draftBtn.setVisibility(View.VISIBLE);
                }

            } else if (auditStatus.equalsIgnoreCase("completed")) {
                submitBtn.setVisibility(View.GONE);
                draftBtn.setVisibility(View.GONE);
                spDepartment.setEnabled(false);
                spPlant.setEnabled(false);
                hitAuditReportDetailService();
            }
        } else if (fragmentType.equalsIgnoreCase("Template")) {
            if (auditStatus.equalsIgnoreCase("new")) {
                submitBtn.setVisibility(View.GONE);
                draftBtn.setVisibility(View.GONE);
                getTemplateDetail();
                setClickListeners();
            }
        }
    }

    /**
     * These handlers only show a "start first" toast in onClick; setEditableFields removes them
     * once the audit has started.
     */
    private void setClickListeners() {
        areaET.setOnClickListener(this);
        shiftET.setOnClickListener(this);
        doneByET.setOnClickListener(this);
        info1ET.setOnClickListener(this);
        info2ET.setOnClickListener(this);
        info3ET.setOnClickListener(this);
    }


    /**
     * The title starts empty and is filled later from the audit name returned by the template or
     * report call; saveAuditTemplate and both PDF builders read it back as the audit name.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) toolbar.findViewById(R.id.txt_title);
        ImageView imgBack = (ImageView) findViewById(R.id.iv_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbarTitle.setText("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditor_template_form);
        setUpUI();

    }

    /**
     * Area, done-by, info and shift clicks reach this method only while the "start first" handlers
     * from setClickListeners are installed, so they just show the toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_area:

                showToast("Please start the Audit first");
                break;
            // In the new-template flow the date dialog needs a started audit; in other flows it
            // opens directly, and for a completed Audit setNonEditableFields has already removed
            // this handler.
            case R.id.et_date:
                Utilities.hideKeyBoard(this);
                if (fragmentType.equalsIgnoreCase("Template") && auditStatus.equalsIgnoreCase("new")) {
                    if (isStarted) {
                        showDatePicker();
                    } else {
                        showToast("Please start the Audit first");
                    }
                } else {
                    showDatePicker();
                }
                break;
            case R.id.et_department_name:
                showToast("Please start the Audit first");
                break;
            case R.id.et_done_by:
                showToast("Please start the Audit first");
                break;
            case R.id.et_info1:
                showToast("Please start the Audit first");
                break;
            case R.id.et_info2:
                showToast("Please start the Audit first");
                break;
            case R.id.et_info3:
                showToast("Please start the Audit first");
                break;
            case R.id.et_plant:
                showToast("Please start the Audit first");
                break;
            case R.id.et_shift:
                showToast("Please start the Audit first");
                break;
            case R.id.et_time:
                Utilities.hideKeyBoard(this);
                if (fragmentType.equalsIgnoreCase("Template") && auditStatus.equalsIgnoreCase("new")) {
                    if (isStarted) {
                        showTimePicker();
                    } else {
                        showToast("Please start the Audit first");
                    }
                } else {
                    showTimePicker();
                }
                break;
            case R.id.layout_template_form:
                Utilities.hideKeyBoard(this);
                break;
            // Both buttons send the same form; the first argument is the isDraft flag, "1" for the
            // draft button and "0" for submit, and auditId selects the audit record.
            case R.id.save_draft_btn:
                if (isDataValid()) {
                    saveAuditTemplate("1", auditId);
                    Utilities.hideKeyBoard(this);
                }
                break;
            case R.id.submit_btn:
                if (isDataValid()) {
                    saveAuditTemplate("0", auditId);
                    Utilities.hideKeyBoard(this);
                }
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks stop at the first failure and show its message. Position 0 in either spinner is the
     * prompt entry inserted at the front of each list, so selecting it counts as no choice.
     */
    private boolean isDataValid() {
        if (spDepartment.getSelectedItemPosition() == 0) {
            Utilities.showMessage(this, "Please select Department Name");
            return false;
        } else if (spPlant.getSelectedItemPosition() == 0) {
            Utilities.showMessage(this, "Please select Plant");
            return false;
        } else if (dateET.getText().toString().isEmpty()) {
            Utilities.showMessage(this, "Please enter Date");
            return false;
        } else if (timeET.getText().toString().isEmpty()) {
            Utilities.showMessage(this, "Please enter Time");
            return false;
        } else
            return true;
    }

    /**
     * Registers the row callbacks on the current adapter; both adapter setup methods call it after
     * creating or refreshing the adapter.
     */
    private void setClickListener() {
        mAdapter.SetOnItemClickListener(new AuditorTemplateFormAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (Utilities.checkWIFI(AuditorTemplateFormActivity.this))
                    Utilities.showMessage(AuditorTemplateFormActivity.this, "Click Listener");
            }

            // For a completed Audit the dialog opens only when the row already has remark text,
            // and it is read-only there. A new Template requires a started audit, and every other
            // case opens the dialog directly.
            @Override
            public void onRemarkClick(int position, String existingRemark) {
                if (fragmentType.equalsIgnoreCase("Audit") && auditStatus.equalsIgnoreCase("completed")) {
                    if (!existingRemark.trim().isEmpty()) {
                        remarkDialog(position, existingRemark);
                    }

                } else if (fragmentType.equalsIgnoreCase("Template")) {
                    if (auditStatus.equalsIgnoreCase("new")) {
                        if (isStarted) {
                            remarkDialog(position, existingRemark);
                        } else {
                            showToast("Please start the audit first");
                        }
                    } else {
                        remarkDialog(position, existingRemark);
                    }
                }else {
                    remarkDialog(position, existingRemark);
                }
            }

            // Stores the row position before launching the image screen so the 8008 result can be
            // written back to that row. A completed audit whose row has no images does nothing.
            // Every opening branch passes the status, the row's current files and its uploaded
            // images under request 8008.
            @Override
            public void onImageUploadClick(int position, ArrayList<Images> files) {

                subheaderClicked = position;

                if (auditStatus.equalsIgnoreCase("completed") && files.size() == 0) {
                    return;
                } else if (fragmentType.equalsIgnoreCase("Audit") && auditStatus.equalsIgnoreCase("completed")) {
                    Intent intent = new Intent(AuditorTemplateFormActivity.this, ManageUplaodImagesActivity.class);
                    final Bundle args = new Bundle();
                    args.putString("audit_status", auditStatus);
                    args.putSerializable("images", files);
                    args.putSerializable("recent_uploaded", displayData.get(subheaderClicked).getUploadedImages());
                    intent.putExtras(args);
                    startActivityForResult(intent, 8008);
                } else if (fragmentType.equalsIgnoreCase("Template") && auditStatus.equalsIgnoreCase("new")) {
                    if (isStarted) {
                        Intent intent = new Intent(AuditorTemplateFormActivity.this, ManageUplaodImagesActivity.class);
                        final Bundle args = new Bundle();
                        args.putString("audit_status", auditStatus);
                        args.putSerializable("images", files);
                        args.putSerializable("recent_uploaded", displayData.get(subheaderClicked).getUploadedImages());
                        intent.putExtras(args);
                        startActivityForResult(intent, 8008);
                    } else {
                        showToast("Please start the audit first");
                    }
                } else {
                    Intent intent = new Intent(AuditorTemplateFormActivity.this, ManageUplaodImagesActivity.class);
                    final Bundle args = new Bundle();
                    args.putString("audit_status", auditStatus);
                    args.putSerializable("recent_uploaded", displayData.get(subheaderClicked).getUploadedImages());
                    args.putSerializable("images", files);
                    intent.putExtras(args);
                    startActivityForResult(intent, 8008);
                }
            }
        });
    }

    /**
     * Request codes 10001 to 10003 come from startScanActivity and map to the first to third info
     * fields, reading the "barCodeValue" extra. Code 8008 comes from the image screen.
     * isScanStarted is cleared first so a cancelled scan can be retried.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isScanStarted = false;
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            isScanStarted = false;
            barCode1 = data.getStringExtra("barCodeValue");
            if (barCode1 != null && !barCode1.isEmpty()) {
                info1ET.setText(barCode1);
                Utilities.showMessage(this, getResources().getString(R.string.barcode_scanned_successfully));
            } else
                Utilities.showMessage(this, getResources().getString(R.string.please_try_again));

        } else if (requestCode == 10002 && resultCode == RESULT_OK) {
            isScanStarted = false;
            barCode2 = data.getStringExtra("barCodeValue");
            if (barCode2 != null && !barCode2.isEmpty()) {
                info2ET.setText(barCode2);
                Utilities.showMessage(this, getResources().getString(R.string.barcode_scanned_successfully));
            } else
                Utilities.showMessage(this, getResources().getString(R.string.please_try_again));

        } else if (requestCode == 10003 && resultCode == RESULT_OK) {
            isScanStarted = false;
            barCode3 = data.getStringExtra("barCodeValue");
            if (barCode3 != null && !barCode3.isEmpty()) {
                info3ET.setText(barCode3);
                Utilities.showMessage(this, getResources().getString(R.string.barcode_scanned_successfully));
            } else
                Utilities.showMessage(this, getResources().getString(R.string.please_try_again));
        } else if (requestCode == 8008) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imagesPath = data.getStringArrayListExtra("result");
                ArrayList<Images> modelList = new ArrayList<>();
                if (imagesPath != null) {
                    if (!modelList.isEmpty()) {
                        modelList.clear();
                    }

                    // Each returned path becomes an Images entry with only its name set;
                    // getCurrentListValues later keeps only the part after the last "/".
                    for (String str : imagesPath) {

                        Images tempImage = new Images();
                        tempImage.setImageName(str);
                        modelList.add(tempImage);

                    }
                    SetDisplayDataForImages(modelList);
                }
            } else {
                // A cancelled image screen replaces the row's images with an empty list.
                if (resultCode == RESULT_CANCELED) {
                    ArrayList<Images> modelList = new ArrayList<>();
                    SetDisplayDataForImages(modelList);
                }
            }
        }


    }

    /**
     * Replaces the row at subheaderClicked with a new DisplayData that copies header, positions
     * and type, takes the current answer from the adapter and the remark from remarkLists, and
     * sets the given images. Reading answer and remark here keeps edits made before the image
     * screen opened.
     */
    private void SetDisplayDataForImages(ArrayList<Images> modelList) {
        DisplayData updatedRow = new DisplayData();
        updatedRow.setAnswer(mAdapter.getAnswer(subheaderClicked));
        updatedRow.setHeader(displayData.get(subheaderClicked).getHeader());
        updatedRow.setHeaderPosition(displayData.get(subheaderClicked).getHeaderPosition());
        updatedRow.setItemPosition(displayData.get(subheaderClicked).getItemPosition());
        updatedRow.setItemType(displayData.get(subheaderClicked).getItemType());
        updatedRow.setRemarks(getRemarks(subheaderClicked));


        updatedRow.setUploadedImages(modelList);
        displayData.set(subheaderClicked, updatedRow);
    }

    /**
     * Opens a 12-hour dialog preset to the current hour and minute. The chosen time is placed on
     * today's date and formatted as "hh:mm a"; locales that print "a.m.", "p.m.", "am" or "pm" are
     * rewritten to "AM" or "PM", so 14:05 becomes "02:05 PM". unFormattedtime keeps the text
     * before that rewriting for the past check.
     */
    private void showTimePicker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Calendar calNow = Calendar.getInstance();
                Calendar calSet = (Calendar) calNow.clone();
                calSet.set(Calendar.HOUR_OF_DAY, hour);
                calSet.set(Calendar.MINUTE, minute);
                String sendingTime = "";
                SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                try {
                    unFormattedtime = timeFormatter.format(calSet.getTime());
                    sendingTime = timeFormatter.format(calSet.getTime()).replace("a.m.", "AM").replace("p.m.", "PM")
                            .replace("am", "AM").replace("pm", "PM");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingTime = timeFormatter.format(calSet.getTime());
                }

                // Together with a chosen date, the time goes through
                // Utilities.isSelectedDateTimePast. When that check is true, the field is
                // left as it was and a message is shown.
                if (!dateET.getText().toString().isEmpty()
                        && Utilities.isSelectedDateTimePast(dateToSend + " " + unFormattedtime)) {

                    Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.date_time_validation));

                } else {
                    timeET.setText(sendingTime);
                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /**
     * Presets the dialog from the date field, read as dd-MM-yyyy. When the field is empty or
     * unreadable, today is used instead. Calendar months count from 0, so "07-03-yyyy" presets
     * month 2, the form the dialog expects.
     */
    private void showDatePicker() {
        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = null;

        int dateYear;
        int dateMonth;
        int dateDay;

        try {
            date =
                    dateFormatter2.parse(dateET.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dateYear = calendar.get(Calendar.YEAR);
            dateMonth = calendar.get(Calendar.MONTH);
            dateDay = calendar.get(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println(date);
            Calendar calendar = Calendar.getInstance();
            dateYear = calendar.get(Calendar.YEAR);
            dateMonth = calendar.get(Calendar.MONTH);
            dateDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Stores the picked day in both forms. When a time has been picked and the day plus that
        // time lies in the past per Utilities.isSelectedDateTimePast, the field is cleared and a
        // message is shown; otherwise the display form is shown.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                finalDate = dateFormatter.format(newDate.getTime());
                dateToSend = finalDate;
                dateToDisplay = dateFormatter2.format(newDate.getTime());

                if (!unFormattedtime.isEmpty()
                        && Utilities.isSelectedDateTimePast(finalDate + " " + unFormattedtime)) {

                    dateET.setText("");
                    Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.date_time_validation));
                } else {
                    if (Utilities.isSelectedDatePast(finalDate)) {
                        dateET.setText(dateToDisplay);
                    } else {
                        dateET.setText(dateToDisplay);
                    }
                }
            }
        }, dateYear, dateMonth, dateDay);
        datePickerDialog.show();
        // The minimum date is set one second before now, so days before today cannot be picked in
        // the dialog.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Starts the audit on the server for masterTemplateId with the stored USERID and the flag "1".
     * On code "200" with status OK it shows any server message, reveals the buttons unless opened
     * from the dashboard, sets isStarted, unlocks the fields and builds the checklist from the
     * template headers. isStarted must be set before setTemplateQuestionAdapter runs, since that
     * method picks editable or locked rows from it. A reply whose code is not "200" leaves the
     * form unchanged.
     */
    public void hitStartAuditService(final com.beltatix.auditapp.models.output.gettemplatedetail.ResultList resultList) {
        WebServiceClient.startAudit(this, PreferenceHandler.readString(this, "USERID",
                        null),
                masterTemplateId,
                "1", StartAuditResonse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object object, WebServiceClient.WebError error) {
                        if (error == null) {
                            StartAuditResonse startAuditResonse = (StartAuditResonse) object;
                            if (startAuditResonse.getStartAuditResult().getCode().equals("200")) {
                                if (startAuditResonse.getStartAuditResult().getStatus().equalsIgnoreCase("OK")) {

                                    Message m = new Message();
                                    if (startAuditResonse.getStartAuditResult().getMessage() != null &&
                                            !startAuditResonse.getStartAuditResult().getMessage().isEmpty()) {
                                        m.obj = startAuditResonse.getStartAuditResult().getMessage();
                                        handler.sendMessage(m);
                                    }
                                    if (!isFromDashbord) {
                                        submitBtn.setVisibility(View.VISIBLE);
                                        draftBtn.setVisibility(View.VISIBLE);
                                    }
                                    isStarted = true;
                                    setEditableFields();
                                    setTemplateQuestionAdapter(resultList.getLstHeaders());
                                } else {
                                    Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                                }
                            }
                        } else {
                            switch (error) {
                                case INTERNAL_SERVER_ERROR:
                                    Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                                    break;
                                default:
                                    Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.something_went_wrong_error));
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Shows msg.obj as a message; hitStartAuditService sends the server's start message through
     * it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Utilities.showMessage(AuditorTemplateFormActivity.this, (String) msg.obj);
        }
    };

    /* get report detail */

    private void hitAuditReportDetailService() {
        WebServiceClient.getReportDetails(this, auditId, GetReportDetailResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object object, WebServiceClient.WebError error) {
                if (error == null) {
                    GetReportDetailResponse getReportDetailResponse = (GetReportDetailResponse) object;
                    if (getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult().getCode().equals("200")) {
                        if (getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult().getStatus().equalsIgnoreCase("OK")) {
                            setDraftedData(getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult());
                            if (getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult().getResultList()[0].getAuditName() != null) {
                                mToolbarTitle.setText(getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult().getResultList()[0].getAuditName());
                            }
                        } else {
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                        }
                    } else if (getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult().getCode().equals("404")) {
                        Utilities.showMessage(AuditorTemplateFormActivity.this, getReportDetailResponse.getGetReportDetailsOfTempelateByIdResult().getStatus());
                    }
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fills the form from the first entry of the report. The stored DepartmentName value is
     * matched against department ids in deptList, so a value "12" selects the entry whose id is
     * "12". Selecting a department triggers onItemSelected, which loads that department's plants
     * and lets setPlantSpinner preselect the stored plant.
     */
    private void setDraftedData(GetReportDetailsOfTempelateByIdResult getReportDetailsOfTempelateByIdResult) {
        // Stored before the department is selected below, because the plant preselection triggered
        // by that selection reads this field.
        this.getReportDetailsOfTempelateByIdResult = getReportDetailsOfTempelateByIdResult;

        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getDepartmentName() != null) {
            try {
                for (int i = 0; i < deptList.size(); i++) {
                    if (deptList.get(i).getDepartmentId() != null
                            && deptList.get(i).getDepartmentId().equals(getReportDetailsOfTempelateByIdResult.getResultList()[0].getDepartmentName())) {
                        spDepartment.setSelection(i);
                        selectedDepartment = deptList.get(i).getDepartmentName();
                        break;
                    }
                }
            } catch (Exception e) {
                spDepartment.setSelection(0);
                selectedDepartment = "";
            }
        }
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getAuditName() != null) {
            mToolbarTitle.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getAuditName());
        }
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getAuditType() != null) {
            auditTypeET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getAuditType());
        }
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getArea() != null) {
            areaET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getArea());
        }
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getShift() != null) {
            shiftET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getShift());
        }
        // The stored date is M/dd/yyyy followed by a time after a space; only the first token is
        // used. "3/07/yyyy 0:00:00" is shown as "07-03-yyyy" and sent as "03-07-yyyy". An
        // unreadable value leaves the current date fields as they were.
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getDate() != null) {
            String dateTime;
            String currentDateandTime = getReportDetailsOfTempelateByIdResult.getResultList()[0].getDate();

            String[] dateSplited = currentDateandTime.split(" ");

            currentDateandTime = dateSplited[0];
            try {
                dateTime = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new SimpleDateFormat("M/dd/yyyy", Locale.getDefault()).parse(currentDateandTime));
                dateToDisplay = dateTime;
                dateToSend = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(new SimpleDateFormat("M/dd/yyyy", Locale.getDefault()).parse(currentDateandTime));
                dateET.setText(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The stored time is 24-hour "HH:mm:ss" and is shown in the 12-hour form used by the time
        // dialog, so "14:05:00" becomes "02:05 PM".
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getTime() != null) {
            String oldTime = getReportDetailsOfTempelateByIdResult.getResultList()[0].getTime();
            SimpleDateFormat pdt = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date dt = null;
            try {
                dt = pdt.parse(oldTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat pdt1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            oldTime = pdt1.format(dt);
            timeET.setText(oldTime);

        }
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getDoneby() != null) {
            doneByET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getDoneby());
        }
        // Additional info entries fill the info fields in order; only lists of one, two or three
        // entries are applied, and other sizes leave all three fields untouched.
        if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo() != null) {
            if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().size() == 1) {
                info1ET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().get(0).getAdditionalInfo());
            } else if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().size() == 2) {
                info1ET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().get(0).getAdditionalInfo());
                info2ET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().get(1).getAdditionalInfo());
            } else if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().size() == 3) {
                info1ET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().get(0).getAdditionalInfo());
                info2ET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().get(1).getAdditionalInfo());
                info3ET.setText(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstAdditionalInfo().get(2).getAdditionalInfo());
            }
        }

        if ((getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstHeaders() != null) &&
                !getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstHeaders().isEmpty()) {
            setReportQuestionAdapter(getReportDetailsOfTempelateByIdResult.getResultList()[0].getLstHeaders());
        }
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, now with isDataReady true, so
        // a completed audit gains its PDF and email actions.
        isDataReady = true;
        invalidateOptionsMenu();
    }


    /* get template detail */

    private void getTemplateDetail() {
        WebServiceClient.getTemplateDetail(this, masterTemplateId, GetTemplateDetailOutput.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object object, WebServiceClient.WebError error) {
                if (error == null) {
                    GetTemplateDetailOutput getTemplateDetailOutput = (GetTemplateDetailOutput) object;
                    resultList = getTemplateDetailOutput.getGetDetailsOfTempelateByIdResult().getResultList().get(0);
                    mToolbarTitle.setText(resultList
                            .getAuditName());
                    auditTypeET.setText(resultList.getAuditType());
                    hitStartAuditService(resultList);
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    /* save template */

    private void saveAuditTemplate(String isDraft, String paramId) {

        SaveAuditTemplateInput saveAuditTemplateInput = new SaveAuditTemplateInput();
        saveAuditTemplateInput.setAuditTypeId(auditTypeId);
        saveAuditTemplateInput.setDepartmentName(deptList.get(spDepartment.getSelectedItemPosition()).getDepartmentId());
        saveAuditTemplateInput.setArea(areaET.getText().toString());
        if (plantList.size() > 0) {
            saveAuditTemplateInput.setPlant(plantList.get(spPlant.getSelectedItemPosition()).getPlantId());
        } else {
            saveAuditTemplateInput.setPlant("");
        }
        saveAuditTemplateInput.setAdditionalinfo(info1ET.getText().toString() + "," + info2ET.getText().toString() + "," + info3ET.getText().toString());
        saveAuditTemplateInput.setDate(dateToSend);
        saveAuditTemplateInput.setTime(timeET.getText().toString());
        saveAuditTemplateInput.setAuditName(mToolbarTitle.getText().toString());
        saveAuditTemplateInput.setAuditId(paramId);
        saveAuditTemplateInput.setIsDraft(isDraft);
        saveAuditTemplateInput.setDoneBy(doneByET.getText().toString());
        saveAuditTemplateInput.setShift(shiftET.getText().toString());
        saveAuditTemplateInput.setMasterTemplateId(masterTemplateId);
        saveAuditTemplateInput.setLstHeaders(getCurrentListValues());

        saveAuditTemplateInput.setRoleId(PreferenceHandler.readString(this, "ROLE_ID",
                ""));
        saveAuditTemplateInput.setEmpId(PreferenceHandler.readString(this, "USERID",
                ""));

        WebServiceClient.saveAuditTemplate(this, saveAuditTemplateInput, SaveAuditTemplateOutput.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object object, WebServiceClient.WebError error) {
                if (error == null) {
                    SaveAuditTemplateOutput saveAuditTemplateOutput = (SaveAuditTemplateOutput) object;
                    if (saveAuditTemplateOutput.getSaveAuditTempelateResult().getCode().equals("200")) {
                        String status = saveAuditTemplateOutput.getSaveAuditTempelateResult().getMessage();
                        Utilities.showMessage(AuditorTemplateFormActivity.this, status);
                        finish();
                    } else {
                        Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                    }
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the nested header and question structure from the flat displayData, taking answers
     * from the adapter and remarks from remarkLists. Rows [H1, q1, q2, H2, q3] give H1 with q1 and
     * q2, added when H2 begins, then H2 with q3, added at the final row. Returns null when
     * displayData is null or empty.
     */
    private ArrayList<LstHeaders> getCurrentListValues() {

        if (displayData != null && !displayData.isEmpty()) {

            listHeaderData = new ArrayList<>();
            ArrayList<LstSubHeaders> tempSubHeaderList = new ArrayList<>();
            int count = 0;
            int headerIndex = 0;
            LstHeaders tempHeader = null;
            for (int i = 0; i < displayData.size(); i++) {

                if (displayData.get(i).getItemType() == 0) {


                    // count becomes 1 after the first header, so the first header is added only
                    // when the next header begins, not before any rows have been read.
                    if (count != 0) {
                        listHeaderData.add(headerIndex, tempHeader);
                        tempSubHeaderList = new ArrayList<>();
                        headerIndex++;
                    }
                    tempHeader = new LstHeaders();
                    tempHeader.setHeader(displayData.get(i).getHeader());
                    count = 1;
                } else {

                    LstSubHeaders tempSubHeader = new LstSubHeaders();
                    tempSubHeader.setSubHeader(displayData.get(i).getHeader());
                    tempSubHeader.setAnswer(mAdapter.getAnswer(i));
                    tempSubHeader.setRemarks(getRemarks(i));

                    if (displayData.get(i).getUploadedImages() != null) {

                        if (displayData.get(i).getUploadedImages().size() > 0) {

                            ArrayList<Images> temp = new ArrayList<>();
                            for (int j = 0; j < displayData.get(i).getUploadedImages().size(); j++) {

                                // Only the file name after the last "/" is sent, so
                                // "dir/sub/photo.jpg" becomes "photo.jpg".
                                String[] urlArry = displayData.get(i).getUploadedImages().get(j).getImageName().split("/");
                                String imageName = urlArry[urlArry.length - 1];
                                Images tempData = new Images();
                                tempData.setImageName(imageName);
                                temp.add(tempData);

                            }
                            tempSubHeader.setImages(temp);
                        } else {
                            tempSubHeader.setImages(new ArrayList<Images>());
                        }
                    } else {
                        tempSubHeader.setImages(new ArrayList<Images>());
                    }
                    tempSubHeaderList.add(tempSubHeader);
                    // The same list object is set on every question row, so the header's list
                    // grows as its rows are read; a new list starts only when the next header
                    // begins.
                    tempHeader.setLstSubHeaders(tempSubHeaderList);
                    // The final row closes the last header, since no following header row will add
                    // it.
                    if (i == displayData.size() - 1) {
                        listHeaderData.add(headerIndex, tempHeader);
                        tempSubHeaderList = new ArrayList<>();
                        headerIndex++;
                    }
                }
            }
            return listHeaderData;
        }
        return null;
    }

    /**
     * Turns a null or empty slot into "", so saved rows never carry a null remark; i must be
     * within remarkLists, which is sized to displayData when the adapter is built.
     */
    private String getRemarks(int i) {

        if (!(remarkLists[i] != null && !remarkLists[i].isEmpty())) {
            return "";
        } else {
            return remarkLists[i];
        }
    }

    /**
     * Builds the rows of a drafted or completed audit and seeds remarkLists from the server's
     * remarks, storing null remarks as "". The first call creates the adapter and chooses locked
     * rows for a completed Audit or editable rows otherwise. Later calls only refresh it. An empty
     * header list hides the checklist.
     */
    private void setReportQuestionAdapter(ArrayList<LstHeaders> listHeaderData) {
        if (listHeaderData.size() > 0) {
            ArrayList<DisplayData> displayData = setReportDataForDisplay(listHeaderData);
            remarkLists = new String[displayData.size()];

            for (DisplayData row : displayData) {


                if (row.getRemarks() != null) {

                    if (!row.getRemarks().equalsIgnoreCase("")) {
                        remarkLists[displayData.indexOf(row)] = row.getRemarks();
                    }
                } else {
                    remarkLists[displayData.indexOf(row)] = "";
                }
            }
            if (mAdapter == null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setNestedScrollingEnabled(false);
                mAdapter = new AuditorTemplateFormAdapter(this, displayData, auditStatus);
                mRecyclerView.setAdapter(mAdapter);

                if (fragmentType.equalsIgnoreCase("Audit")) {
                    if (auditStatus.equalsIgnoreCase("completed")) {
                        setNonEditableFields();
                    } else {
                        setEditableFields();
                    }
                } else {
                    setEditableFields();
                }
            } else {

                mAdapter.notifyDataSetChanged();
            }
            setClickListener();
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens headers into display rows and PDF entries. Each header gives a type 0 row with
     * headerPosition set to its index, and each question a type 1 row with answer, remark and
     * images, plus a PDFTemplateData entry carrying the header text. A header with three questions
     * yields four rows, three PDF entries and an itemPosition of 2 on the header row.
     */
    private ArrayList<DisplayData> setReportDataForDisplay(ArrayList<LstHeaders> listHeaderData) {

        displayData = new ArrayList<>();
        pdfTemplateList = new ArrayList<>();
        for (int i = 0; i < listHeaderData.size(); i++) {
            DisplayData tempDisplayData = new DisplayData();
            tempDisplayData.setHeader(listHeaderData.get(i).getHeader());
            tempDisplayData.setItemType(0);
            tempDisplayData.setHeaderPosition(i);
            displayData.add(tempDisplayData);
            for (int j = 0; j < listHeaderData.get(i).getLstSubHeaders().size(); j++) {
                DisplayData subDisplayData = new DisplayData();
                subDisplayData.setHeader(listHeaderData.get(i).getLstSubHeaders().get(j).getSubHeader());
                selectedCheckListIds = listHeaderData.get(i).getLstSubHeaders().get(j).getSubHeader();
                subDisplayData.setItemType(1);
                subDisplayData.setAnswer(listHeaderData.get(i).getLstSubHeaders().get(j).getAnswer());
                subDisplayData.setRemarks(listHeaderData.get(i).getLstSubHeaders().get(j).getRemarks());
                subDisplayData.setUploadedImages(listHeaderData.get(i).getLstSubHeaders().get(j).getImages());
                displayData.add(subDisplayData);

                tempDisplayData.setItemPosition(j);
                PDFTemplateData pdfTemplateData = new PDFTemplateData();
                pdfTemplateData.setHeader(tempDisplayData.getHeader());
                pdfTemplateData.setAnswer(listHeaderData.get(i).getLstSubHeaders().get(j).getAnswer());
                pdfTemplateData.setSubheader(listHeaderData.get(i).getLstSubHeaders().get(j).getSubHeader());
                pdfTemplateData.setRemarks(listHeaderData.get(i).getLstSubHeaders().get(j).getRemarks());
                pdfTemplateData.setUploadedImages(listHeaderData.get(i).getLstSubHeaders().get(j).getImages());
                pdfTemplateList.add(pdfTemplateData);
            }
        }
        return displayData;
    }

    /**
     * Always creates a new adapter for the template's rows and chooses editable or locked fields
     * from isStarted; hitStartAuditService sets isStarted before calling this, so a started audit
     * gets editable rows.
     */
    private void setTemplateQuestionAdapter(ArrayList<LstHeaders> listHeaderData) {
        if (listHeaderData.size() > 0) {
            ArrayList<DisplayData> displayData = setDataForDisplay(listHeaderData);
            remarkLists = new String[displayData.size()];

            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setNestedScrollingEnabled(false);
            mAdapter = new AuditorTemplateFormAdapter(this, displayData, auditStatus);
            mRecyclerView.setAdapter(mAdapter);
            if (isStarted) {
                setEditableFields();
            } else {
                setNonEditableFields();
            }
            setClickListener();
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds rows and PDF entries exactly as setReportDataForDisplay does, replacing both lists,
     * and is synchronized on the activity.
     */
    private synchronized ArrayList<DisplayData> setDataForDisplay(final ArrayList<LstHeaders> listHeaderData) {
        displayData = new ArrayList<>();
        pdfTemplateList = new ArrayList<>();
        for (int i = 0; i < listHeaderData.size(); i++) {
            DisplayData tempDisplayData = new DisplayData();
            tempDisplayData.setHeader(listHeaderData.get(i).getHeader());
            tempDisplayData.setItemType(0);
            tempDisplayData.setHeaderPosition(i);
            displayData.add(tempDisplayData);
            for (int j = 0; j < listHeaderData.get(i).getLstSubHeaders().size(); j++) {
                DisplayData subDisplayData = new DisplayData();
                subDisplayData.setHeader(listHeaderData.get(i).getLstSubHeaders().get(j).getSubHeader());
                subDisplayData.setItemType(1);
                subDisplayData.setAnswer(listHeaderData.get(i).getLstSubHeaders().get(j).getAnswer());
                subDisplayData.setRemarks(listHeaderData.get(i).getLstSubHeaders().get(j).getRemarks());
                subDisplayData.setUploadedImages(listHeaderData.get(i).getLstSubHeaders().get(j).getImages());
                displayData.add(subDisplayData);

                tempDisplayData.setItemPosition(j);
                PDFTemplateData pdfTemplateData = new PDFTemplateData();
                pdfTemplateData.setHeader(tempDisplayData.getHeader());
                pdfTemplateData.setAnswer(listHeaderData.get(i).getLstSubHeaders().get(j).getAnswer());
                pdfTemplateData.setSubheader(listHeaderData.get(i).getLstSubHeaders().get(j).getSubHeader());
                pdfTemplateData.setRemarks(listHeaderData.get(i).getLstSubHeaders().get(j).getRemarks());
                pdfTemplateData.setUploadedImages(listHeaderData.get(i).getLstSubHeaders().get(j).getImages());
                pdfTemplateList.add(pdfTemplateData);
            }
        }
        return displayData;
    }

    /**
     * Returns false so the touched view still handles the event after any toast.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_plant:
                showToast("Please start the audit first");
                break;
        }
        return false;
    }

    /**
     * The PDF and email actions appear only for a completed Audit whose report detail has loaded;
     * every other case hides both.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_email_menu, menu);
        if (fragmentType.equalsIgnoreCase("Audit")) {
            if (auditStatus.equalsIgnoreCase("completed")) {
                if (isDataReady) {
                    menu.findItem(R.id.action_download_pdf).setVisible(true);
                    menu.findItem(R.id.action_send_email).setVisible(true);
                } else {
                    menu.findItem(R.id.action_download_pdf).setVisible(false);
                    menu.findItem(R.id.action_send_email).setVisible(false);
                }
            } else {
                menu.findItem(R.id.action_download_pdf).setVisible(false);
                menu.findItem(R.id.action_send_email).setVisible(false);
            }
        } else {
            menu.findItem(R.id.action_download_pdf).setVisible(false);
            menu.findItem(R.id.action_send_email).setVisible(false);
        }
        return true;
    }

    /**
     * The PDF action needs a non-null department name at the selected spinner position. The email
     * action needs a PDF written in this session, as recorded by isPdfDownloaded.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_download_pdf:
                if (deptList.get(spDepartment.getSelectedItemPosition()).getDepartmentName() != null)
                    checkForStoragePermissions();
                return true;
            case R.id.action_send_email:

                if (isPdfDownloaded)
                    sendEmail();
                else {
                    Toast.makeText(this, "Please download the PDF first", Toast.LENGTH_SHORT).show();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With storage permission the PDF task runs at once; otherwise permission is requested with
     * code 2000, and onRequestPermissionsResult starts the same task if it is granted.
     */
    private void checkForStoragePermissions() {
        if (isStoragePermissionGranted()) {
            PdfOperation pdfOperation = new PdfOperation();
            pdfOperation.execute("");
        } else {
            Utilities.requestStoragePermission(this, 2000);
        }
    }

    /**
     * Runtime permission checks exist from API 23 (M); below that the permission counts as granted
     * at install time.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * 2000 is the request code from checkForStoragePermissions. When permission is refused, a
     * message says so and no PDF is made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            if (Utilities.verifyPermissions(grantResults)) {
                PdfOperation pdfOperation = new PdfOperation();
                pdfOperation.execute("");
            } else {
                Utilities.showMessage(this, "Storage permission is needed to save the report");
            }
        }
    }

    /**
     * Most recent report file written by either PDF builder; each run writes a new file.
     */
    private File pdfFile;

    /**
     * Writes a plain-text PDF: the audit title bold and centred, then one line per form field and
     * the checklist from addCheckList. The "Audit App" folder is created if missing; mkdir creates
     * only that last folder. The file name carries the current time in milliseconds. It shows a
     * toast itself, so it has to run on the UI thread.
     */
    public void generatePDF() {
        String toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audit App";
        File dir = new File(toPath);


        if (!dir.exists()) {
            dir.mkdir();
        }

        pdfFile = new File(dir, "audit_report" + System.currentTimeMillis() + ".pdf");

        // The stream is closed also when building the document fails before document.close().
        try (FileOutputStream out = new FileOutputStream(pdfFile)) {
            Document document = new Document();
            PdfWriter.getInstance(document, out);
            document.open();
            Paragraph para = new Paragraph();

            para.setFont(new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD));

            para.setAlignment(Element.ALIGN_CENTER);
            para.add(mToolbarTitle.getText().toString() + "\n\n");
            document.add(para);

            Font font = new Font(Font.FontFamily.HELVETICA);

            Paragraph para1 = new Paragraph();
            para1.setAlignment(14);
            para1.setFont(font);
            para1.add("Audit Type :- " + auditTypeET.getText().toString() + "\n\n");
            para1.add("Department :- " + deptList.get(spDepartment.getSelectedItemPosition()).getDepartmentName() + "\n\n");

            if (plantList.size() > 0) {
                para1.add("Plant :- " + plantList.get(spPlant.getSelectedItemPosition()).getPlantName() + "\n\n");
            } else {
                para1.add("Plant :-  \n\n");
            }
            para1.add("Area :- " + areaET.getText().toString() + "\n\n");
            para1.add("Shift :- " + shiftET.getText().toString() + "\n\n");
            para1.add("Date :- " + dateToDisplay + " , Time :- " + timeET.getText().toString() + "\n\n");
            para1.add("Done By :- " + doneByET.getText().toString() + "\n\n");
            para1.add("Additional Info 1 :- " + info1ET.getText().toString() + "\n\n");
            para1.add("Additional Info 2 :- " + info2ET.getText().toString() + "\n\n");
            para1.add("Additional Info 3 :- " + info3ET.getText().toString() + "\n\n");
            addCheckList(para1);

            document.add(para1);
            document.close();
            Toast.makeText(this, "Report Saved Successfully", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the report as HTML and renders it into a PDF under "Audit App" in external storage.
     * The file name carries the current time in milliseconds. isPdfDownloaded records whether
     * rendering succeeded. Typed texts are escaped, so "<" or "&" in them cannot break the HTML.
     */
    public void generatePDFFromHtml() {
        String toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audit App";


        String bodybuilder = "<html>\n" +
                "<body style=\"margin:0;padding:0;\">\n";
        bodybuilder += "<table style=\"border:1px solid #000000;\" width=\"700\" cellspacing=\"0\" cellpadding=\"10\" align=\"center\"><!--main_table_start-->\n" +
                "\t<tr>\n" +
                "\t<td>\n" +
                "\t<table cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">\n" +
                "\t<tr>\n" +
                "\t<td  style=\"width:100%;text-align:center;text-transform:uppercase;padding: 5px 0px 5px 0;font-family:arial;font-size: 25px;color:#595959;\">";
        bodybuilder += TextUtils.htmlEncode(mToolbarTitle.getText().toString());

        bodybuilder += "</td>\n" +
                "\t</tr>\n" +
                "\t\n" +
                "\t</table>\n" +
                "\t\n" +
                "\t<table cellpadding=\"5\" cellspacing=\"10\" width=\"100%\" border=\"0\" style=\"border-collapse: collapse;\">\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Department Name : " + deptList.get(spDepartment.getSelectedItemPosition()).getDepartmentName() + "</td>\n" +
                "\t</tr>\n" +
                "\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Done by : " + TextUtils.htmlEncode(doneByET.getText().toString()) + "</td>\n" +
                "\t</tr>\n" +
                "\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Date & Time : " + dateET.getText().toString() + " " + timeET.getText().toString() + " </td>\n" +
                "\t</tr>\n" +
                "\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Shift : " + TextUtils.htmlEncode(shiftET.getText().toString()) + "</td>\n" +
                "\t</tr>\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 10px 17px 10px 0;font-family:arial;font-size: 14px;color:#595959;\">Additional Info 1 :- " + TextUtils.htmlEncode(info1ET.getText().toString()) + "</td>\n" +
                "\t</tr>\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 10px 17px 10px 0;font-family:arial;font-size: 14px;color:#595959;\">Additional Info 2 :- " + TextUtils.htmlEncode(info2ET.getText().toString()) + "</td>\n" +
                "\t</tr>\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 10px 17px 10px 0;font-family:arial;font-size: 14px;color:#595959;\">Additional Info 3 :- " + TextUtils.htmlEncode(info3ET.getText().toString()) + "</td>\n" +
                "\t</tr>\n" +
                "\t</table>\n" +
                "\t\n" +
                "\t<table cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n" +
                "\t<tr style=\"height:10px;\">\n" +
                "\t<td>&nbsp;</td>\n" +
                "\t</tr>\n" +
                "\t</table>\n" +
                "\t\n";
        bodybuilder += "\n" +
                "\t\n" +
                "\t<table cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n" +
                "\t<tr style=\"height:10px;\">\n" +
                "\t<td>&nbsp;</td>\n" +
                "\t</tr>\n" +
                "\t</table>\n" +
                "\t\n";

        bodybuilder += "\t<table cellpadding=\"5\" cellspacing=\"10\" width=\"100%\" border=\"0\" style=\"border-collapse: collapse;\">\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">S.No.</td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Header</td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Subheader</td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Status</td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Remarks </td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">Link </td>\n" +
                "\n" +
                "\t</tr>\n" +
                "\t\n";
        // Each question becomes one table row numbered from 1. An answer equal to "Yes" in any
        // case is shown as "Ok", and any other answer as "Not Ok". One link cell is added per
        // uploaded image, labelled link1, link2 and so on, so rows with more images have more
        // cells.
        for (int i = 0; i < pdfTemplateList.size(); i++) {
            String status = "";
            if (pdfTemplateList.get(i).getAnswer().equalsIgnoreCase("Yes")) {
                status = "Ok";
            } else status = "Not Ok";

            bodybuilder += "\t<tr>\n" +
                    "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">" + (i + 1) + "</td>\n" + "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">" + TextUtils.htmlEncode(pdfTemplateList.get(i).getHeader()) + "</td>\n" + "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">" + TextUtils.htmlEncode(pdfTemplateList.get(i).getSubheader()) + " </td>\n" + "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">" + status + "</td>\n" +
                    "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\">" + TextUtils.htmlEncode(String.valueOf(pdfTemplateList.get(i).getRemarks())) + "</td>\n";
            for (int j = 0; j < pdfTemplateList.get(i).getUploadedImages().size(); j++) {
                bodybuilder += "\t<td style=\"text-align:left;text-transform:capatalize;padding: 6px;font-family:arial;font-size: 14px;color:#595959;\"><a href=\"" + pdfTemplateList.get(i).getUploadedImages().get(j).getImageName() + "\">link" + (j + 1) + "</a></td>\n";
            }
            bodybuilder +=
                    "\n" +
                            "\t</tr>\n";
        }
        // Totals come from pdfTemplateList: Total Points is its size, and Compliance and
        // Non-Compliance come from Utilities.getCountFromList with true and false. The adherence
        // is a float ratio times 100, so 7 of 8 prints "87.5%". An empty list divides 0 by 0 and
        // prints "NaN%".
        bodybuilder += "\t</table>\n" +
                "\n" +
                "\t<table cellpadding=\"5\" cellspacing=\"10\" width=\"100%\" border=\"0\" style=\"border-collapse: collapse;\">\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 10px;font-family:arial;font-size: 14px;color:#595959;\">Total Points = " + pdfTemplateList.size() + "</td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 10px;font-family:arial;font-size: 14px;color:#595959;\">Compliance = " + Utilities.getCountFromList(pdfTemplateList, true) + "</td>\n" +
                "\t<td style=\"text-align:left;text-transform:capatalize;padding: 10px;font-family:arial;font-size: 14px;color:#595959;\">Non-Compliance = " + Utilities.getCountFromList(pdfTemplateList, false) + "</td>\n" +

                "\t</tr>\n" +
                "\t</table>\n" +
                "\t\n" +
                "\t<table cellpadding=\"0\" cellspacing=\"10\" width=\"100%\" border=\"0\" style=\"border-collapse: collapse;\">\t\n" +
                "\t<tr>\n" +
                "\t<td style=\"text-align: center;text-transform:capatalize;padding: 10px;font-family:arial;font-size: 14px;color:#595959;\">Percentage Adherence = " + (((float) (Utilities.getCountFromList(pdfTemplateList, true)) / ((float) pdfTemplateList.size())) * 100) + "%</td>" +
                "</tr>\n" +
                "\t</table>\n" +
                "\t\n" +
                "\t\n" +
                "\t</td>\n" +
                "\t</tr>\n" +
                "\t</table>\n" +
                "</body>\n" +
                "\n" +
                "</html> ";
        File dir = new File(toPath);

        if (!dir.exists()) {
            dir.mkdir();
        }

        pdfFile = new File(dir, "audit_report" + System.currentTimeMillis() + ".pdf");

        // The stream is closed also when building the document fails before document.close().
        try (FileOutputStream out = new FileOutputStream(pdfFile)) {
            Document document = new Document();
            PdfWriter.getInstance(document, out);
            document.open();

            PdfPTable table = new PdfPTable(1);
            PdfPCell cell = new PdfPCell();


            // XMLWorkerHelper parses the HTML into iText elements; each is added to one borderless
            // cell of a one-column table, so the whole report sits in a single table cell.
            ArrayList<com.itextpdf.text.Element> p = (ArrayList<com.itextpdf.text.Element>) XMLWorkerHelper.parseToElementList(bodybuilder.replaceAll(" <1 ", " &lt1 "), null);
            for (com.itextpdf.text.Element e : p) {
                cell.addElement(e);
                cell.setBorder(Rectangle.NO_BORDER);
            }
            table.addCell(cell);
            document.add(table);
            document.close();
            // Set to true only after the document is closed; any exception while parsing or
            // writing leaves it false, so the email action stays blocked.
            isPdfDownloaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPdfDownloaded = false;
        }
    }

    /**
     * Appends every display row's text, adding " :- " and the answer after question rows, with a
     * blank line after each, so headers appear as plain lines above their questions.
     */
    private void addCheckList(Paragraph paragraph) {
        for (int i = 0; i < displayData.size(); i++) {
            paragraph.add(displayData.get(i).getHeader());
            if (displayData.get(i).getItemType() == 1) {
                paragraph.add(" :- " + displayData.get(i).getAnswer());
            }
            paragraph.add("\n\n");
        }
    }

    /**
     * Shows a progress dialog on the UI thread, runs generatePDFFromHtml on a background thread,
     * then dismisses the dialog and reports success or failure from isPdfDownloaded. The String
     * result is always null and unused.
     */
    public class PdfOperation extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AuditorTemplateFormActivity.this);
            progressDialog.setTitle("Please wait........");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            generatePDFFromHtml();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (isPdfDownloaded)
                Toast.makeText(AuditorTemplateFormActivity.this, "Report Saved Successfully", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(AuditorTemplateFormActivity.this, "Unable to download pdf", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes this activity, which implements OnEmailAddedListener, to the email dialog;
     * onEmailAdded sends the report request for the address entered.
     */
    private void sendEmail() {
        new Alerts(this).showEmailAlert(this);

    }


    /**
     * A department at position 0 clears the plants and hides the plant spinner. Any other
     * department resets the plant selection and rebuilds the plant list from that department. A
     * plant at position 0 clears selectedPlant; otherwise the plant's name is stored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.sp_department) {

            selectedDepartment = deptList.get(position).getDepartmentName();
            if (position == 0) {
                selectedPlant = "";
                plantList.clear();
                spPlant.setVisibility(View.GONE);
            } else {
                spPlant.setSelection(0);
                plantList.clear();
                setPlantSpinner(position);
            }
        } else if (spinner.getId() == R.id.sp_plant) {
            if (position == 0) {
                selectedPlant = "";
            } else {
                selectedPlant = plantList.get(position).getPlantName();
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Asks the server to email the report of auditId to the entered address and shows the server's
     * message, or a generic error.
     */
    @Override
    public void onEmailAdded(String email) {
        WebServiceClient.sendEmail(this, auditId, email, SendEmailResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object object, WebServiceClient.WebError error) {
                if (error == null) {
                    SendEmailResponse sendEmailResponse = (SendEmailResponse) object;
                    Utilities.showMessage(AuditorTemplateFormActivity.this, sendEmailResponse.getGetAuditReportResult().getMessage());
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    /**
     * The dialog is read-only for a completed audit. Text already stored in remarkLists for the
     * row wins over the adapter's existingRemark. A confirmed remark is written back into
     * remarkLists, where getRemarks picks it up on the next save or image update.
     */
    private void remarkDialog(final int position, String existingRemark) {
        if (alerts == null) {
            alerts = new Alerts(this);
        }
        boolean isEditable = true;
        if (auditStatus.equalsIgnoreCase("completed")) {
            isEditable = false;
        }

        String remark = existingRemark;
        if (remarkLists[position] != null && !remarkLists[position].isEmpty()) {
            remark = remarkLists[position];
        }

        alerts.showRemarkDialog(isEditable, remark, isUpdate, new OnRemarkAdded() {
            @Override
            public void addRemark(String remark) {
                Utilities.hideKeyBoard(AuditorTemplateFormActivity.this);

                RemarkList list = new RemarkList();
                list.setPosition(position);
                list.setRemark(remark);
                remarkLists[position] = remark;
            }
        });
    }

    /**
     * Loads departments with their plants. On code "200" with a list, a prompt entry is put at
     * index 0, server departments follow, the spinner is filled and setActionButtons starts the
     * status-specific loading. A failed reply only shows a message, so the checklist is never
     * loaded in that case.
     */
    private void getDepartmentPlantList() {
        WebServiceClient.getDepartmentPlantList(this, GetListofDepartmentResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object object, WebServiceClient.WebError error) {
                if (error == null) {
                    GetListofDepartmentResponse getListofDepartmentResponse = (GetListofDepartmentResponse) object;
                    if (getListofDepartmentResponse != null) {
                        if (getListofDepartmentResponse.getGetDepartmentListResult().getCode().equals("200")) {
                            if (getListofDepartmentResponse.getGetDepartmentListResult().getResultList() != null) {
                                plantList.clear();
                                ResultList initialList = new ResultList();
                                initialList.setDepartmentName("Please select Department");
                                initialList.setDepartmentId("");
                                initialList.setPlant(plantList);
                                // The prompt entry keeps spinner positions equal to list indexes
                                // and carries an empty id, so position 0 is treated as no
                                // department by isDataValid.
                                deptList.add(0, initialList);
                                deptList.addAll(getListofDepartmentResponse.getGetDepartmentListResult().getResultList());
                                setDepartmentSpinner();

                                if (fragmentType.equalsIgnoreCase("Audit")) {
                                    if (auditStatus.equalsIgnoreCase("drafted") ||
                                            auditStatus.equalsIgnoreCase("completed")) {
                                        if (getReportDetailsOfTempelateByIdResult != null) {
                                            if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getDepartmentName() != null) {
                                                try {
                                                    for (int i = 0; i < deptList.size(); i++) {
                                                        if (deptList.get(i).getDepartmentId() != null
                                                                && deptList.get(i).getDepartmentId().equals(getReportDetailsOfTempelateByIdResult.getResultList()[0].getDepartmentName())) {
                                                            spDepartment.setSelection(i);
                                                            selectedDepartment = deptList.get(i).getDepartmentName();
                                                            break;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    spDepartment.setSelection(0);
                                                    selectedDepartment = "";
                                                }

                                            }
                                        }
                                    }
                                }
                                setActionButtons();
                            } else {
                                Utilities.showMessage(AuditorTemplateFormActivity.this,
                                        getListofDepartmentResponse.getGetDepartmentListResult().getMessage());
                            }
                        } else {
                            Utilities.showMessage(AuditorTemplateFormActivity.this,
                                    getListofDepartmentResponse.getGetDepartmentListResult().getMessage());
                        }
                    } else {
                        Utilities.showMessage(AuditorTemplateFormActivity.this,
                                getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        case BAD_REQUEST:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, "Bad Request");
                            break;
                        default:
                            Utilities.showMessage(AuditorTemplateFormActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }



    /*
    Populates the department spinner
     */
    private void setDepartmentSpinner() {

        // The adapter receives deptList itself, so spinner position n always shows deptList entry
        // n.
        DepartmentSpinnerAdapter adapter = new DepartmentSpinnerAdapter(this, R.layout.spinner_items_layout, deptList);
        spDepartment.setAdapter(adapter);

    }

    /**
     * Fills the plant spinner with a prompt entry followed by the plants of the department at the
     * given position. For a drafted or completed Audit whose report has loaded, the plant whose id
     * equals the report's plant value is selected. The prompt entry has no id and is skipped by
     * the null check.
     */
    private void setPlantSpinner(int position) {

        Plant initalPlantList = new Plant();
        initalPlantList.setPlantName("Please select Plant");
        plantList.add(0, initalPlantList);
        plantList.addAll(deptList.get(position).getPlant());
        if (plantList.size() > 0) {
            spPlant.setVisibility(View.VISIBLE);
            PlantSpinnerAdapter adapter = new PlantSpinnerAdapter(this, R.layout.spinner_items_layout, plantList);
            spPlant.setAdapter(adapter);
        } else {
            spPlant.setVisibility(View.INVISIBLE);
        }

        if (fragmentType.equalsIgnoreCase("Audit")) {
            if (auditStatus.equalsIgnoreCase("drafted") ||
                    auditStatus.equalsIgnoreCase("completed")) {
                if (getReportDetailsOfTempelateByIdResult != null) {
                    if (getReportDetailsOfTempelateByIdResult.getResultList()[0].getPlant() != null) {
                        try {
                            spPlant.setVisibility(View.VISIBLE);
                            for (int i = 0; i < plantList.size(); i++) {
                                if (plantList.get(i).getPlantId() != null
                                        && plantList.get(i).getPlantId().equals(getReportDetailsOfTempelateByIdResult.getResultList()[0].getPlant())) {
                                    spPlant.setSelection(i);
                                    selectedPlant = plantList.get(i).getPlantName();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            spPlant.setVisibility(View.GONE);
                            selectedPlant = "";
                        }

                    }
                }
            }
        }
    }

    /**
     * Callback handed to Alerts.showRemarkDialog; addRemark receives the text the user confirmed.
     */
    public interface OnRemarkAdded {
        public void addRemark(String remark);
    }
}
