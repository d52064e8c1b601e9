/*
 * Loads the assigned list once in onCreate and builds the adapter from it. The adapter reports
 * each switch change with the row's position, and the activity then asks the service to assign or
 * unassign that row's template for its employee. A success is applied through the adapter at that
 * position. Any failure shows a message and rebinds every row. A WebError gets a fixed message,
 * while a missing reply or one not coded "200" gets a message instead of a change.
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
import com.beltatix.auditapp.adapters.AdminAssignedTemplateAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.AssignTemplateResponse;
import com.beltatix.auditapp.models.output.admingetassignedtemplatelist.GetAssignedListResponse;
import com.beltatix.auditapp.models.output.admingetassignedtemplatelist.ResultList;
import com.beltatix.auditapp.models.output.unassignuser.UnAssignUserResponse;
import com.beltatix.auditapp.utils.Alerts;
import com.beltatix.auditapp.utils.Utilities;

/**
 * The admin's list of employee-template pairs, each with a switch that assigns or unassigns the
 * template at the service once the admin confirms.
 */
public class AdminAssignedTemplateActivity extends AppCompatActivity {

    /**
     * Found in onCreate before the list call starts, so the asynchronous reply has a view to
     * attach its adapter to.
     */
    private RecyclerView recyclerView;
    /**
     * Null until the list loads; the assign and unassign replies call into it, and they can only
     * start from switches of a loaded list.
     */
    private AdminAssignedTemplateAdapter adapter;

    /**
     * The answer of the assign / unassign confirmation.
     */
    public interface OnCheckedChange {
        /**
         * Called with true when the admin confirms and false when they decline, from the dialog in
         * Alerts.showUserAssignUnassignAlert.
         */
        void setStatus(boolean status);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupToolbar and findViewById, which look their views up in this
        // layout.
        setContentView(R.layout.activity_admin_assigned_template);
        setupToolbar();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list arrives asynchronously; until then the RecyclerView has no adapter and shows
        // nothing.
        getAssignedList();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.txt_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdminAssignedTemplateActivity.this.finish();
            }
        });
        textViewTitle.setText("Assigned Templates");
        // The toolbar's own title is hidden below, so only txt_title shows the screen name.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void getAssignedList() {
        WebServiceClient.getAssignedUserList(this, GetAssignedListResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                // A transport or server error stops here; nothing in the reply is read.
                if (error != null) {
                    showError(error);
                    return;
                }
                GetAssignedListResponse listResponse = (GetAssignedListResponse) response;
                // A null reply without an error still gets the generic message.
                if (listResponse == null) {
                    Utilities.showMessage(AdminAssignedTemplateActivity.this, getString(R.string.something_went_wrong_error));
                } else if (!"200".equals(listResponse.getGetListofAssignedUsersResult().getCode())
                        || listResponse.getGetListofAssignedUsersResult().getResultList() == null) {
                    // A code other than "200", a missing code included, or a missing list shows
                    // the service's status text and leaves the screen empty.
                    Utilities.showMessage(AdminAssignedTemplateActivity.this, listResponse.getGetListofAssignedUsersResult().getStatus());
                } else {
                    adapter = new AdminAssignedTemplateAdapter(AdminAssignedTemplateActivity.this,
                            listResponse.getGetListofAssignedUsersResult().getResultList(),
                            new Alerts(AdminAssignedTemplateActivity.this));
                    adapter.SetOnStatusChangeListener(new AdminAssignedTemplateAdapter.OnStatusChangeListener() {
                        @Override
                        public void onCheckedChange(int position, boolean status, ResultList resultList) {
                            if (status) {
                                assignTemplates(position, resultList.getEmpId(), resultList.getTemplateId());
                            } else {
                                unAssignUser(position, resultList.getEmpId(), resultList.getTemplateId());
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * The reply updates the row at the position captured when the switch was flipped.
     */
    private void assignTemplates(final int position, String empId, String templateId) {
        WebServiceClient.assignTemplates(this, empId, templateId, AssignTemplateResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                AssignTemplateResponse assignResponse = (AssignTemplateResponse) response;
                // Success needs no error, a reply and code "200"; a reply coded, say, "500" falls
                // through to the message and the rebind.
                if (error == null && assignResponse != null && "200".equals(assignResponse.getAssignTemplateToUserResult().getCode())) {
                    // Only on success does the adapter change the row's stored state; return skips
                    // the rebind below.
                    adapter.assignToUser(position);
                    return;
                }
                if (error != null) {
                    showError(error);
                } else {
                    // Any failure without a WebError gets this fixed text; the service's status is
                    // not shown for assigning.
                    Utilities.showMessage(AdminAssignedTemplateActivity.this, "Unable to assign template");
                }
                // The switch shows the asked-for state: rebinding puts it back to the row's.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void unAssignUser(final int position, String empId, String templateId) {
        WebServiceClient.unAssignUser(this, empId, templateId, UnAssignUserResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                UnAssignUserResponse unAssignResponse = (UnAssignUserResponse) response;
                // Same success test as assigning: no error, a reply and code "200".
                if (error == null && unAssignResponse != null && "200".equals(unAssignResponse.getUnAssignUserResult().getCode())) {
                    adapter.unAssignToUser(position);
                    return;
                }
                if (error != null) {
                    showError(error);
                } else {
                    // A missing reply gets a fixed text; a reply with another code shows the
                    // service's own status.
                    Utilities.showMessage(AdminAssignedTemplateActivity.this, unAssignResponse == null
                            ? "Unable to unassign template" : unAssignResponse.getUnAssignUserResult().getStatus());
                }
                // The switch shows the asked-for state: rebinding puts it back to the row's.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * INTERNAL_SERVER_ERROR gets its own message, and every other WebError shares the generic one;
     * ReadOnlyFormActivity and Alerts map errors the same way inline.
     */
    private void showError(WebServiceClient.WebError error) {
        Utilities.showMessage(this, getString(error == WebServiceClient.WebError.INTERNAL_SERVER_ERROR
                ? R.string.internal_server_error : R.string.something_went_wrong_error));
    }
}
