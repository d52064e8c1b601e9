/*
 * Shows the departments returned by the users-under-department web call and opens a user list for
 * the one the user taps. onCreate reads the "hide_checkbox" and "ids" extras first. setupToolbar
 * creates the lists, and setupUI then starts the request. The response fills departmentList,
 * builds DepartmentListAdapter over it, and only then attaches the click listener. A tap passes
 * that department's users and the template ids on to UserListingActivity.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.DepartmentListAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.listeners.OnItemSelectedListener;
import com.beltatix.auditapp.models.output.getuserslistunderdepartment.GetUsersListUnderDepartmentResponse;
import com.beltatix.auditapp.models.output.getuserslistunderdepartment.ResultList;
import com.beltatix.auditapp.models.output.getuserslistunderdepartment.Userlst;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;

public class DepartmentListActivity extends AppCompatActivity implements OnItemSelectedListener {

    private RecyclerView recyclerView;
    private CheckBox checkBoxSelectAll;
    private DepartmentListAdapter departmentListAdapter;
    /**
     * Holds the users of the last tapped department, replaced on each tap.
     */
    private ArrayList<Userlst> userList;
    /**
     * This same list instance is given to the adapter, so the rows show whatever it holds.
     */
    private ArrayList<ResultList> departmentList;
    /**
     * Taken from the "hide_checkbox" extra, false if absent. When true, the select-all checkbox is
     * removed from the layout.
     */
    private boolean hideCheckbox;
    /**
     * Taken from the "ids" extra and passed through unchanged to UserListingActivity.
     */
    private String templateIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);

        // Read before setupUI, which uses hideCheckbox and starts the request.
        hideCheckbox = getIntent().getBooleanExtra("hide_checkbox", false);
        templateIds = getIntent().getStringExtra("ids");

        setupToolbar();
        setupUI();
    }

    private void setupToolbar() {
        // The lists are created here, before setupUI starts the request, so the callback can add
        // to departmentList.
        departmentList = new ArrayList<>();
        userList = new ArrayList<>();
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
        tv_title.setText("Choose Department");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupUI() {
        recyclerView = findViewById(R.id.recycler_view);
        checkBoxSelectAll = findViewById(R.id.cb_select_all);
        // GONE removes the checkbox from the layout entirely rather than just hiding it.
        if(hideCheckbox) {
            checkBoxSelectAll.setVisibility(View.GONE);
        }
        getDepartmentList();
    }

    private void getDepartmentList() {
        WebServiceClient.getUsersListUnderDepartment(this, GetUsersListUnderDepartmentResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object result, WebServiceClient.WebError error) {
                if (error == null) {
                    GetUsersListUnderDepartmentResponse response = (GetUsersListUnderDepartmentResponse) result;
                    if (response != null) {
                        // Only the code string "200" counts as success; any other code, or a null
                        // result list, shows the server's message instead.
                        if (response.getGetUsersListUnderDepartmentResult().getCode().equals("200")) {
                            if (response.getGetUsersListUnderDepartmentResult().getResultList() != null) {
                                // Results are appended to the existing list, which starts empty
                                // because it is created once per activity.
                                departmentList.addAll(response.getGetUsersListUnderDepartmentResult().getResultList());
                                recyclerView.setLayoutManager(new LinearLayoutManager(DepartmentListActivity.this));
                                // Turning off nested scrolling makes the list scroll together with
                                // any scrolling parent instead of on its own.
                                recyclerView.setNestedScrollingEnabled(false);
                                departmentListAdapter = new DepartmentListAdapter(DepartmentListActivity.this, departmentList);
                                recyclerView.setAdapter(departmentListAdapter);
                                recyclerView.addItemDecoration(new DividerItemDecoration(DepartmentListActivity.this, DividerItemDecoration.VERTICAL));
                                // Must come after the adapter is created, because setClickListener
                                // calls a method on departmentListAdapter.
                                setClickListener();
                            } else {
                                Utilities.showMessage(DepartmentListActivity.this, response.getGetUsersListUnderDepartmentResult().getMessage());
                            }
                        } else {
                            Utilities.showMessage(DepartmentListActivity.this, response.getGetUsersListUnderDepartmentResult().getMessage());

                        }
                    } else {
                        Utilities.showMessage(DepartmentListActivity.this, getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    // Transport failures become messages: internal server error and bad request
                    // get their own text, and anything else gets the generic text.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(DepartmentListActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        case BAD_REQUEST:
                            Utilities.showMessage(DepartmentListActivity.this, "Bad Request");
                            break;
                        default:
                            Utilities.showMessage(DepartmentListActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }

    private void setClickListener() {
        departmentListAdapter.SetOnItemClickListener(new DepartmentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap does nothing when Utilities.checkWIFI returns false.
                if(Utilities.checkWIFI(DepartmentListActivity.this)) {
                    // The position comes from the adapter and indexes the same departmentList it
                    // displays.
                    userList = departmentList.get(position).getUserlst();
                    Intent intent = new Intent(DepartmentListActivity.this, UserListingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", templateIds);
                    bundle.putSerializable("userList", userList);
                    // The ids and the user list travel inside a nested Bundle under the key
                    // "BUNDLE", and the list is sent as a Serializable.
                    intent.putExtra("BUNDLE", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Required by OnItemSelectedListener. Department taps go through the adapter's own
     * OnItemClickListener set in setClickListener, so this does nothing.
     */
    @Override
    public void onItemSelected(int position, Object item) {

    }
}
