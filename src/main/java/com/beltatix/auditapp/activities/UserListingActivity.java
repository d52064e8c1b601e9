/*
 * Shows a checkable list of users passed in by the caller and assigns the given templates to the
 * users picked here. The user list and the template ids both arrive in a Bundle stored under the
 * BUNDLE extra. setupToolbar reads that Bundle through getIntentData and builds the adapter, and
 * then setupUI wires the submit button and the select-all checkbox. Submitting sends the selected
 * users and the template ids to WebServiceClient.assignTemplates. On a 200 result it opens
 * FilterDashboardActivity. Showing the list itself needs no network call.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.UserListAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.AssignTemplateResponse;
import com.beltatix.auditapp.models.output.GetUserListResponse;
import com.beltatix.auditapp.models.output.getuserslistunderdepartment.Userlst;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

public class UserListingActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CheckBox checkBoxSelectAll;
    private UserListAdapter userListAdapter;
    /**
     * Deserialized from the BUNDLE extra. Its size decides whether the list view is set up at all.
     */
    private ArrayList<Userlst> userList;
    /**
     * First read from the top-level ids extra in onCreate, then overwritten by the ids entry of
     * the BUNDLE extra in getIntentData. The bundle value is therefore the one sent to
     * assignTemplates.
     */
    private String templateIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        templateIds = getIntent().getStringExtra("ids");
        // setupToolbar runs first and ends with getIntentData, which fills userList and
        // userListAdapter for the select-all listener and onClick to use.
        setupToolbar();
        setupUI();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.txt_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserListingActivity.this.finish();
            }
        });

        tvTitle.setText("Choose Users");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Requires the BUNDLE extra with a userList entry. Without them, bundle or userList is
        // null and the calls below throw NullPointerException.
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        userList = (ArrayList<Userlst>) bundle.getSerializable("userList");
        // A missing ids entry sets templateIds to null, replacing the value read in onCreate.
        templateIds = bundle.getString("ids");

        setUserListAdapter();
    }

    private void setupUI() {
        checkBoxSelectAll = findViewById(R.id.cb_select_all);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        checkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no adapter (an empty user list), only the label toggles between Select All
                // and Deselect All.
                if (isChecked) {
                    if (userListAdapter != null) {
                        userListAdapter.selectAllUsers();
                    }
                    checkBoxSelectAll.setText("Deselect All");
                } else {
                    if (userListAdapter != null) {
                        userListAdapter.deselectAllUsers();
                    }
                    checkBoxSelectAll.setText("Select All");
                }
            }
        });
    }

    private void getUserListing() {
        WebServiceClient.getUserList(this, GetUserListResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                if (error == null) {
                    GetUserListResponse userListResponse = (GetUserListResponse) response;
                    if (userListResponse != null) {
                        if (userListResponse.getGetListofUsersResult().getCode().equals("200")) {
                            if (userListResponse.getGetListofUsersResult().getResultList() != null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(UserListingActivity.this));
                                recyclerView.setAdapter(userListAdapter);
                                recyclerView.addItemDecoration(new DividerItemDecoration(UserListingActivity.this, DividerItemDecoration.VERTICAL));
                            } else {
                                Utilities.showMessage(UserListingActivity.this, userListResponse.getGetListofUsersResult().getMessage());
                            }
                        } else {
                            Utilities.showMessage(UserListingActivity.this, userListResponse.getGetListofUsersResult().getMessage());
                        }
                    } else {
                        Utilities.showMessage(UserListingActivity.this, getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(UserListingActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        case BAD_REQUEST:
                            Utilities.showMessage(UserListingActivity.this, "Bad Request");
                            break;
                        default:
                            Utilities.showMessage(UserListingActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    private void setUserListAdapter() {
        // recyclerView is looked up only in this branch. For an empty list it stays null and just
        // a toast appears, and userListAdapter also stays null, so submit does nothing.
        if (userList.size() > 0) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            userListAdapter = new UserListAdapter(UserListingActivity.this, userList);
            recyclerView.setAdapter(userListAdapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        } else {
            Toast.makeText(this, "Record not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Null when the list passed in was empty, so the button has no effect.
        if (userListAdapter == null) {
            return;
        }
        // At least one checked user is required before any request is sent.
        if (!userListAdapter.isSelectedUsers()) {
            Utilities.showMessage(this, "Please select at least one user");
            return;
        }

        // The selected entries are joined with commas, so 12 and 15 become "12,15", and sent with
        // templateIds as one assignment request.
        WebServiceClient.assignTemplates(this, TextUtils.join(",", userListAdapter.getSelectedUsers()), templateIds,
                AssignTemplateResponse.class, new ResponsehandlerListener() {
                    @Override
                    public void onComplete(Object response, WebServiceClient.WebError error) {
                        if (error == null) {
                            AssignTemplateResponse assignTemplateResponse = (AssignTemplateResponse) response;
                            // A result code of "200" shows the success message and opens
                            // FilterDashboardActivity; this activity is not finished, so it stays
                            // underneath. Any other code shows the server's message.
                            if (assignTemplateResponse != null) {
                                if (assignTemplateResponse.getAssignTemplateToUserResult().getCode().equals("200")) {
                                    Utilities.showMessage(UserListingActivity.this, "Template Assigned Successfully");
                                    Intent intent = new Intent(UserListingActivity.this, FilterDashboardActivity.class);
                                    startActivity(intent);
                                } else {
                                    Utilities.showMessage(UserListingActivity.this, assignTemplateResponse.getAssignTemplateToUserResult().getMessage());
                                }
                            } else {
                                Utilities.showMessage(UserListingActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            }
                        } else {
                            // Only INTERNAL_SERVER_ERROR has its own text. All other errors,
                            // BAD_REQUEST included, get the generic message.
                            switch (error) {
                                case INTERNAL_SERVER_ERROR:
                                    Utilities.showMessage(UserListingActivity.this, getResources().getString(R.string.internal_server_error));
                                    break;
                                default:
                                    Utilities.showMessage(UserListingActivity.this, getResources().getString(R.string.something_went_wrong_error));
                                    break;
                            }
                        }
                    }
                });
    }
}
