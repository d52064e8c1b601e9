/*
 * Lets the user pick a start and end date, checks them, fetches audits in that range from the web
 * service, and lists them. onCreate builds the toolbar and views. The date views get their text
 * through onDateSelected. The button's onClick checks both dates before calling
 * getFilteredReports. That method's callback flattens the response into rows for
 * AdminDashboardAdapter and registers this activity as its item listener, so a tapped row comes
 * back through onItemSelected and opens a read-only form for that audit.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.AdminDashboardAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.listeners.OnDateSelectedListener;
import com.beltatix.auditapp.listeners.OnItemSelectedListener;
import com.beltatix.auditapp.models.output.CurrentAuditReportsResponse;
import com.beltatix.auditapp.models.output.FilterListResponse;
import com.beltatix.auditapp.models.output.getauditlist.AuditName;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateFilterActivity extends AppCompatActivity implements OnItemSelectedListener, View.OnClickListener, OnDateSelectedListener {

    /**
     * Set by setupUI and reused by each successful fetch, which gives it a new adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every successful fetch rather than updated in place.
     */
    private AdminDashboardAdapter auditListAdapter;
    private Spinner spinnerYears;
    /**
     * Hold the chosen dates as text; onClick reads them back as strings and passes them unchanged
     * to the validation and the request.
     */
    private AppCompatTextView textViewStartDate, textViewEndDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setupToolbar and setupUI, because both look up views
        // by id.
        setContentView(R.layout.activity_date_filter);

        setupToolbar();
        setupUI();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_title = toolbar.findViewById(R.id.txt_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The custom title TextView shows the heading, so the action bar's own title is switched
        // off below to avoid showing two titles.
        tv_title.setText("Filter Data");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupUI() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(DateFilterActivity.this));
        spinnerYears = findViewById(R.id.sp_years);
        // The spinner offers the strings from Utilities.getFinancialYearArray in a single-line
        // dropdown style.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                Utilities.getFinancialYearArray());
        spinnerYears.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        findViewById(R.id.btn_get_data).setOnClickListener(this);

        textViewStartDate = findViewById(R.id.tv_start_date);
        textViewEndDate  = findViewById(R.id.tv_end_date);

        textViewStartDate.setOnClickListener(this);
        textViewEndDate.setOnClickListener(this);
    }

    /**
     * The two dates go to the server exactly as shown in the text views.
     */
    private void getFilteredReports(String startDate, String endDate) {
        WebServiceClient.getAuditListDateWiseForAdmin(this, startDate, endDate, FilterListResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object result, WebServiceClient.WebError error) {
                if (error == null) {
                    FilterListResponse response = (FilterListResponse) result;
                    if (response != null) {
                        // Only the code string "200" counts as success; any other code shows the
                        // server's own message.
                        if (response.getGetReportsFilterResult().getCode().equals("200")) {
                            if (response.getGetReportsFilterResult().getResultList() != null) {
                                // Each server Result can hold several audit names, and every name
                                // becomes its own row with its name and id. For example, two
                                // results with 3 and 1 names give 4 rows.
                                List<CurrentAuditReportsResponse.Result> results = new ArrayList<>();
                                for (FilterListResponse.Result filterResult : response.getGetReportsFilterResult().getResultList()) {
                                    for (AuditName auditName : filterResult.getAuditName()) {
                                        CurrentAuditReportsResponse.Result row = new CurrentAuditReportsResponse.Result();
                                        row.setAuditName(auditName.getName());
                                        row.setId(auditName.getAuditId());

                                        results.add(row);
                                    }
                                }
                                // A fresh adapter is built on each successful response, so an
                                // earlier list is replaced, not extended.
                                auditListAdapter = new AdminDashboardAdapter(DateFilterActivity.this, results);
                                recyclerView.setAdapter(auditListAdapter);
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(new DividerItemDecoration(DateFilterActivity.this, DividerItemDecoration.VERTICAL));
                                }
                                // Makes row taps come back to onItemSelected.
                                auditListAdapter.setOnClickListener(DateFilterActivity.this);

                            } else {
                                Utilities.showMessage(DateFilterActivity.this, response.getGetReportsFilterResult().getMessage());
                            }
                        } else {
                            Utilities.showMessage(DateFilterActivity.this, response.getGetReportsFilterResult().getMessage());

                        }
                    } else {
                        Utilities.showMessage(DateFilterActivity.this, getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    // Transport failures are mapped to user messages: internal server error and
                    // bad request get their own text, and any other WebError gets the generic
                    // message.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(DateFilterActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        case BAD_REQUEST:
                            Utilities.showMessage(DateFilterActivity.this, "Bad Request");
                            break;
                        default:
                            Utilities.showMessage(DateFilterActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onItemSelected(int position, Object item) {
        // The item is cast to CurrentAuditReportsResponse.Result, the row type built in
        // getFilteredReports.
        CurrentAuditReportsResponse.Result audit = (CurrentAuditReportsResponse.Result) item;
        Intent readOnlyFormIntent = new Intent(DateFilterActivity.this, ReadOnlyFormActivity.class);
        // The audit id goes to ReadOnlyFormActivity under the extra key "audit_id".
        readOnlyFormIntent.putExtra("audit_id", audit.getId());
        startActivity(readOnlyFormIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
            case R.id.tv_end_date:
                // As on the dashboard: position 0 means no financial year, so the picker opens on
                // the current year; otherwise it is kept to the chosen financial year.
                if (spinnerYears.getSelectedItemPosition() == 0) {
                    Utilities.showDatePicker(this, Calendar.getInstance().get(Calendar.YEAR), this, v, false);
                } else {
                    Utilities.showDatePicker(this, Integer.valueOf(spinnerYears.getSelectedItem().toString()), this, v, true);
                }
                break;
            case R.id.btn_get_data:
                // The checks run in order: start date present, end date present, then
                // Utilities.isAfterDate on the pair. The first one that fails shows its message
                // and returns, so no request is sent.
                if(textViewStartDate.getText().length() == 0) {
                    Utilities.showMessage(DateFilterActivity.this, "Please select start date");
                    return;
                }else if(textViewEndDate.getText().length() == 0){
                    Utilities.showMessage(DateFilterActivity.this, "Please select end date");
                    return;
                }
                else if(!Utilities.isAfterDate(textViewStartDate.getText().toString(), textViewEndDate.getText().toString())){
                    Utilities.showMessage(DateFilterActivity.this, "Please choose start date and end date correctly");
                    return;
                }
                getFilteredReports(textViewStartDate.getText().toString(), textViewEndDate.getText().toString());
                break;
        }
    }

    @Override
    public void onDateSelected(String date, View view) {
        // The view must be an AppCompatTextView, such as the start or end date field, or the cast
        // throws.
        AppCompatTextView textView = (AppCompatTextView) view;
        textView.setText(date);
    }
}
