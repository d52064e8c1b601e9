/*
 * Fetches one audit's report by the id in the intent, then flattens its headers and their
 * questions into one list of DisplayData rows for ReadOnlyFormAdapter. The title is filled only
 * after the reply, from the first audit in the result list. A service error, a missing result, a
 * code other than "200" or an empty list each end in a message and leave the list empty.
 */
package com.beltatix.auditapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.ReadOnlyFormAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.LstHeaders;
import com.beltatix.auditapp.models.LstSubHeaders;
import com.beltatix.auditapp.models.output.getreportdetail.GetReportDetailResponse;
import com.beltatix.auditapp.models.output.getreportdetail.GetReportDetailsOfTempelateByIdResult;
import com.beltatix.auditapp.models.output.getreportdetail.ResultList;
import com.beltatix.auditapp.models.output.gettemplatedetail.DisplayData;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

/**
 * A completed audit's questions and answers, read-only, under the audit's name.
 */
public class ReadOnlyFormActivity extends AppCompatActivity {

    /**
     * Kept as a field so the asynchronous reply can set the adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Kept as a field because the audit name arrives later, in getAuditDetail.
     */
    private TextView textViewTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_only_form);
        setupToolbar();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing audit_id extra passes null to the service call.
        getAuditDetail(getIntent().getStringExtra("audit_id"));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        textViewTitle = toolbar.findViewById(R.id.txt_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadOnlyFormActivity.this.finish();
            }
        });
        setSupportActionBar(toolbar);
        // The built-in title is hidden; txt_title shows the audit name once loaded.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void getAuditDetail(String auditId) {
        WebServiceClient.getAuditDetailForAdmin(this, auditId, GetReportDetailResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                if (error != null) {
                    // INTERNAL_SERVER_ERROR gets its own message, and every other WebError the
                    // generic one.
                    Utilities.showMessage(ReadOnlyFormActivity.this, getString(error == WebServiceClient.WebError.INTERNAL_SERVER_ERROR
                            ? R.string.internal_server_error : R.string.something_went_wrong_error));
                    return;
                }
                // A null reply becomes a null result, so both cases share the generic message
                // below.
                GetReportDetailsOfTempelateByIdResult result = response == null ? null
                        : ((GetReportDetailResponse) response).getGetReportDetailsOfTempelateByIdResult();
                if (result == null) {
                    Utilities.showMessage(ReadOnlyFormActivity.this, getString(R.string.something_went_wrong_error));
                } else if (!"200".equals(result.getCode()) || result.getResultList() == null || result.getResultList().length == 0) {
                    // Covers a code other than "200" and a null or empty list, showing the
                    // service's status.
                    Utilities.showMessage(ReadOnlyFormActivity.this, result.getStatus());
                } else {
                    // Only the first audit is shown; any others in the array are ignored.
                    ResultList audit = result.getResultList()[0];
                    textViewTitle.setText(audit.getAuditName());
                    // The adapter is set only once the rows are complete; until then nothing is
                    // shown.
                    recyclerView.setAdapter(new ReadOnlyFormAdapter(ReadOnlyFormActivity.this, getDisplayData(audit)));
                }
            }
        });
    }

    /**
     * One header row (type 0) per header, followed by its questions (type 1) with their answers.
     */
    private ArrayList<DisplayData> getDisplayData(ResultList audit) {
        // For example, header A with two questions and header B with one give five rows: A (type
        // 0, header 0), two type-1 rows with header 0 and items 0 and 1, then B (type 0, header 1)
        // and one type-1 row with header 1, item 0.
        ArrayList<DisplayData> displayData = new ArrayList<>();
        for (int i = 0; i < audit.getLstHeaders().size(); i++) {
            LstHeaders header = audit.getLstHeaders().get(i);
            DisplayData headerData = new DisplayData();
            headerData.setHeader(header.getHeader());
            headerData.setItemType(0);
            // Header rows carry only their header position; item position is left unset.
            headerData.setHeaderPosition(i);
            displayData.add(headerData);
            for (int j = 0; j < header.getLstSubHeaders().size(); j++) {
                LstSubHeaders subHeader = header.getLstSubHeaders().get(j);
                DisplayData question = new DisplayData();
                // A question's text goes into the header field; the item type 1 is what tells it
                // apart from a header row.
                question.setHeader(subHeader.getSubHeader());
                question.setItemType(1);
                question.setHeaderPosition(i);
                // Header and item index together locate the question in the audit's nested lists.
                question.setItemPosition(j);
                question.setAnswer(subHeader.getAnswer());
                question.setRemarks(subHeader.getRemarks());
                question.setUploadedImages(subHeader.getImages());
                displayData.add(question);
            }
        }
        return displayData;
    }
}
