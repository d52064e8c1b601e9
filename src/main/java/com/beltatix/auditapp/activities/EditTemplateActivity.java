/*
 * Shows an existing audit template for editing. On creation it reads the template id from the
 * launching intent, requests the audit types and the template detail from the web service, fills
 * the name field, selects the matching type in the spinner, and rebuilds the header and sub-header
 * views into a container. Header views are tracked in headerViewList in display order. Taps add
 * headers or sub-headers, and the remove callback drops a header from both the list and the
 * container. Submitting validates that list and builds a request from it, the stored role and user
 * ids and the selected type, then sends it as an edit.
 */
package com.beltatix.auditapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.customviews.HeaderView;
import com.beltatix.auditapp.listeners.OnHeaderRemovedListener;
import com.beltatix.auditapp.models.LstHeaders;
import com.beltatix.auditapp.models.input.createtemplate.CreateTemplateRequest;
import com.beltatix.auditapp.models.output.GetAuditTypesResponse;
import com.beltatix.auditapp.models.output.edittemplateoutput.EditTemplateRespone;
import com.beltatix.auditapp.models.output.gettemplatedetail.GetTemplateDetailOutput;
import com.beltatix.auditapp.models.output.gettemplatedetail.ResultList;
import com.beltatix.auditapp.utils.Alerts;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for every view registered in setUpUI, and as the listener that each
 * created HeaderView reports its removal to.
 */
public class EditTemplateActivity extends AppCompatActivity implements View.OnClickListener,
        OnHeaderRemovedListener {

    private LinearLayout templateContainer;
    private Alerts alerts;
    /**
     * Header views in the order they were added. The last entry is where new sub-headers go.
     */
    private List<HeaderView> headerViewList;
    private AppCompatEditText editTextAuditName;
    private AppCompatSpinner spinnerAuditTypes;
    private AppCompatEditText dateET, timeET;
    TextView mToolbarTitle;
    ArrayAdapter<String> adapter;
    /**
     * Filled in the same loop as auditTypeNamesList from one response, so a position in the names
     * list is the position of the matching entry here; submit relies on this to map the spinner
     * text back to an id.
     */
    private List<GetAuditTypesResponse.ResultList> auditTypeList;
    private ArrayList<String> auditTypeNamesList;
    /**
     * Comes from the "MasterTemplateId" intent extra and is null when the extra is absent; it is
     * passed to the detail request and sent with the edit.
     */
    private String masterTemplateId;
    /**
     * The loaded template's audit type name; it is selected in the spinner by whichever of the two
     * responses arrives last.
     */
    private String auditTypeName;
    AppCompatButton submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_template);
        // setUpUI runs first because it binds the views and sets masterTemplateId, which the two
        // requests and their callbacks use.
        setUpUI();
        setupToolbar();
        getAuditTypes();
        try {
            getTemplateDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpUI() {
        headerViewList = new ArrayList<>();
        alerts = new Alerts(EditTemplateActivity.this);
        spinnerAuditTypes = findViewById(R.id.sp_audit_type);
        findViewById(R.id.tv_add_header).setOnClickListener(this);
        findViewById(R.id.tv_add_subheader).setOnClickListener(this);
        findViewById(R.id.tv_generic_fields).setOnClickListener(this);
        findViewById(R.id.edit_template_layout).setOnClickListener(this);
        templateContainer = findViewById(R.id.template_container);
        submitBtn = findViewById(R.id.btn_submit);
        // The shared template layout is reused, so the submit button is relabelled here.
        submitBtn.setText("Edit");
        submitBtn.setOnClickListener(this);
        editTextAuditName = findViewById(R.id.et_audit_title);

        dateET = findViewById(R.id.et_date);
        timeET = findViewById(R.id.et_time);
        // Date and time stay hidden while editing, but submit still reads their text into the
        // request.
        dateET.setVisibility(View.GONE);
        timeET.setVisibility(View.GONE);

        // The hidden checkbox is still read on submit to produce the isfixed value.
        CheckBox checkBox = findViewById(R.id.cb_is_editable);
        checkBox.setVisibility(View.GONE);

        masterTemplateId = getIntent().getStringExtra("MasterTemplateId");
    }

    private void getAuditTypes() {
        WebServiceClient.getAuditTypes(EditTemplateActivity.this, GetAuditTypesResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object result, WebServiceClient.WebError error) {
                if (error == null) {
                    GetAuditTypesResponse getAuditTypesResponse = (GetAuditTypesResponse) result;
                    if (getAuditTypesResponse != null) {
                        // The result code is compared as the string "200"; any other code shows
                        // the server's own message instead of filling the spinner.
                        if (getAuditTypesResponse.getGetAuditTypesResult().getCode().equals("200")) {
                            auditTypeList = getAuditTypesResponse.getGetAuditTypesResult().getResultList();
                            auditTypeNamesList = new ArrayList<>();
                            // Names are added in response order, which keeps their positions
                            // aligned with auditTypeList.
                            for (GetAuditTypesResponse.ResultList resultList : auditTypeList) {
                                auditTypeNamesList.add(resultList.getAuditType());
                            }
                            // The same simple_list_item_1 layout serves both the closed spinner
                            // and its dropdown rows.
                            adapter = new ArrayAdapter<String>(EditTemplateActivity.this, android.R.layout.simple_list_item_1, auditTypeNamesList);
                            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                            spinnerAuditTypes.setAdapter(adapter);
                            if (auditTypeName != null) {
                                spinnerAuditTypes.setSelection(adapter.getPosition(auditTypeName));
                            }
                        } else {
                            Utilities.showMessage(EditTemplateActivity.this, getAuditTypesResponse.getGetAuditTypesResult().getMessage());
                        }
                    } else {
                        Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    // Only INTERNAL_SERVER_ERROR gets its own message; every other WebError falls
                    // through to the generic one.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) toolbar.findViewById(R.id.txt_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolbarTitle.setText("Edit Template");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void getTemplateDetail() {
        WebServiceClient.getTemplateDetail(EditTemplateActivity.this, masterTemplateId, GetTemplateDetailOutput.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object result, WebServiceClient.WebError error) {
                if (error == null) {
                    GetTemplateDetailOutput getTemplateDetailOutput = (GetTemplateDetailOutput) result;
                    // Only the first entry of the detail result list is used to fill the screen.
                    ResultList resultListData = getTemplateDetailOutput.getGetDetailsOfTempelateByIdResult().getResultList().get(0);
                    editTextAuditName.setText(resultListData.getAuditName());
                    // The type is selected by the position of its name in the adapter that
                    // getAuditTypes built; when the types have not arrived yet, getAuditTypes
                    // selects it.
                    auditTypeName = resultListData.getAuditType();
                    if (adapter != null) {
                        spinnerAuditTypes.setSelection(adapter.getPosition(auditTypeName));
                    }

                    // Builds one header view per stored header, each with its sub-headers, using
                    // the same helpers as the add buttons.
                    addHeaderViews(resultListData.getLstHeaders());
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Names that are empty or whitespace-only are rejected before the headers are
                // validated.
                if (editTextAuditName.getText().toString().trim().length() == 0) {
                    Utilities.showMessage(this, "Please enter audit name");
                    return;
                }
                // No type can be sent while the audit types have not loaded.
                if (spinnerAuditTypes.getSelectedItem() == null) {
                    Utilities.showMessage(this, "Please select audit type");
                    return;
                }
                if (Utilities.isValidTemplate(headerViewList)) {
                    // The request body starts from the header views; the remaining fields are set
                    // on it afterwards.
                    CreateTemplateRequest createTemplateRequest = Utilities.createTemplateRequest(headerViewList);
                    createTemplateRequest.setMasterTemplateId(masterTemplateId);
                    createTemplateRequest.setAuditName(editTextAuditName.getText().toString().trim());
                    createTemplateRequest.setRoleId(PreferenceHandler.readString(EditTemplateActivity.this, "ROLE_ID", null));
                    createTemplateRequest.setEmpId(PreferenceHandler.readString(EditTemplateActivity.this, "USERID", null));
                    createTemplateRequest.setScheduleDate(dateET.getText().toString().trim());
                    createTemplateRequest.setScheduleTime(timeET.getText().toString().trim());
                    // Maps the selected spinner text back to an id. For example, if the names are
                    // ["A","B"] and "B" is selected, indexOf gives 1 and
                    // auditTypeList.get(1).getId() is sent.
                    createTemplateRequest.setAuditTypeId(auditTypeList.get(auditTypeNamesList.indexOf(spinnerAuditTypes.getSelectedItem().toString())).getId());
                    // Sent as the string "1" when checked and "0" otherwise.
                    createTemplateRequest.setIsfixed(String.valueOf(((CheckBox) findViewById(R.id.cb_is_editable)).isChecked() ? 1 : 0));

                    WebServiceClient.editTemplate(EditTemplateActivity.this, createTemplateRequest, EditTemplateRespone.class, new ResponsehandlerListener() {
                        @Override
                        public void onComplete(Object result, WebServiceClient.WebError error) {
                            if (error == null) {
                                EditTemplateRespone templateRespone = (EditTemplateRespone) result;
                                if (templateRespone != null) {
                                    // The update message and the close come only with result code
                                    // "200"; any other code shows the server's message.
                                    if (templateRespone.getEditTempelateResult().getCode().equals("200")) {
                                        Utilities.showMessage(EditTemplateActivity.this, "Template Updated Successfully");
                                        finish();
                                    } else {
                                        Utilities.showMessage(EditTemplateActivity.this, templateRespone.getEditTempelateResult().getMessage());
                                    }
                                } else {
                                    Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                                }
                            } else {
                                switch (error) {
                                    case INTERNAL_SERVER_ERROR:
                                        Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.internal_server_error));
                                        break;
                                    default:
                                        Utilities.showMessage(EditTemplateActivity.this, getResources().getString(R.string.something_went_wrong_error));
                                        break;
                                }
                            }
                        }
                    });

                } else {
                    Utilities.showMessage(EditTemplateActivity.this, "Please fill all headers and sub-headers values");
                }
                break;
            case R.id.edit_template_layout:
                // Tapping the layout background hides the soft keyboard.
                Utilities.hideKeyBoard(EditTemplateActivity.this);
                break;
            case R.id.tv_add_header:
                // The tag is unique, not the current count: after a removal the count would repeat
                // a remaining header's tag, and onHeaderRemoved would find that header instead.
                String headerTag = "tag_" + View.generateViewId();
                HeaderView hv = null;
                if (headerViewList.size() > 0) {
                    // The previous last header and the whole list go to the helper. A null return
                    // means no view was made, so nothing is recorded or registered.
                    hv = Utilities.addHeaderView(this, headerTag, templateContainer, headerViewList.get(headerViewList.size() - 1), headerViewList);
                } else {
                    hv = Utilities.addHeaderView(this, headerTag, templateContainer, null, headerViewList);
                }
                if (hv != null) {
                    headerViewList.add(hv);
                    // Registered so that onHeaderRemoved can take this header out of the list and
                    // the container.
                    hv.setHeaderRemoveListener(this);
                }
                break;
            case R.id.tv_add_subheader:
                if (headerViewList.size() > 0) {
                    // A new sub-header goes under the most recent header, with null text so that
                    // the field starts empty.
                    Utilities.addSubHeaderView(this, headerViewList.get(headerViewList.size() - 1), null);
                } else {
                    Utilities.addSubHeaderView(this, null, null);
                }
                break;
            case R.id.tv_generic_fields:
                if (alerts == null) {
                    alerts = new Alerts(EditTemplateActivity.this);
                }
                alerts.showGenericDialog();
                break;
        }
    }

    /**
     * For each stored header in order, adds a header view with its text, then adds that header's
     * sub-headers under the last header in headerViewList. For two headers with three and one
     * sub-headers, this makes a header with three sub-headers, then one with one; each gets a
     * unique tag, as the add button gives.
     */
    private void addHeaderViews(ArrayList<LstHeaders> lstHeaders) {
        // An empty header list adds nothing and leaves the container as it was.
        if (lstHeaders.size() > 0) {
            for (int k = 0; k < lstHeaders.size(); k++) {
                String headerTag = "tag_" + View.generateViewId();
                HeaderView hv = null;
                if (headerViewList.size() > 0) {
                    hv = Utilities.addHeaderView(this, headerTag, templateContainer, headerViewList.get(headerViewList.size() - 1), headerViewList);

                } else {
                    hv = Utilities.addHeaderView(this, headerTag, templateContainer, null, headerViewList);
                }
                if (hv != null) {
                    hv.setHeaderText(lstHeaders.get(k).getHeader());
                    headerViewList.add(hv);
                    hv.setHeaderRemoveListener(this);
                }
                // Sub-headers attach to the current last entry of headerViewList. If addHeaderView
                // returned null above, that entry is still the previous header, so these
                // sub-headers land there.
                for (int j = 0; j < lstHeaders.get(k).getLstSubHeaders().size(); j++) {
                    if (headerViewList.size() > 0) {
                        Utilities.addSubHeaderView(this, headerViewList.get(headerViewList.size() - 1), lstHeaders.get(k).getLstSubHeaders().get(j).getSubHeader());
                    } else {
                        Utilities.addSubHeaderView(this, null, lstHeaders.get(k).getLstSubHeaders().get(j).getSubHeader());
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderRemoved(String headerTag) {
        // The header view is found by its tag with the "hd" prefix, then removed from both the
        // tracking list and the container so the two stay in step.
        HeaderView hv = templateContainer.findViewWithTag("hd" + headerTag);
        headerViewList.remove(hv);
        templateContainer.removeView(hv);
    }
}
