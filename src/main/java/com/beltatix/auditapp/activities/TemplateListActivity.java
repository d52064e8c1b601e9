/*
 * Loads the template list from the server and shows it as a checkable list, so the user can pick
 * templates. The chosen ones go to DepartmentListActivity as a comma-separated ids extra. The list
 * is fetched again each time the activity resumes, which builds a new adapter in place of the old
 * one. A select-all checkbox drives the adapter and swaps its own label, and it can be hidden
 * through the hide_checkbox extra. The options menu opens CreateTemplateActivity, and coming back
 * from there reloads the list through onResume.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.TemplateListAdapter;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.GetTemplateListResponse;
import com.beltatix.auditapp.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TemplateListActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CheckBox checkBoxSelectAll;
    private TemplateListAdapter templateListAdapter;
    /**
     * Set from the hide_checkbox extra and false when that extra is absent.
     */
    private boolean hideCheckbox = false;
    private String userIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        hideCheckbox = getIntent().getBooleanExtra("hide_checkbox", false);
        userIds = getIntent().getStringExtra("ids");
        setupToolbar();
        setupUI();

    }

    /**
     * The back arrow simply finishes the activity. The support action bar title is turned off so
     * that only the custom txt_title text shows.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.txt_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateListActivity.this.finish();
            }
        });
        tvTitle.setText("Choose Templates");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here rather than in onCreate means templates made in
        // CreateTemplateActivity appear on return. Each successful reload also replaces
        // templateListAdapter, which onClick and the checkbox read.
        getTempalteList();
    }

    private void setupUI() {
        recyclerView = findViewById(R.id.recycler_view);
        checkBoxSelectAll = findViewById(R.id.cb_select_all);

        // Only hides the checkbox; its listener below is still attached.
        if (hideCheckbox) {
            checkBoxSelectAll.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_submit).setOnClickListener(this);

        checkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the first successful load templateListAdapter is null, so only the label
                // changes.
                if (isChecked) {
                    if (templateListAdapter != null) {
                        templateListAdapter.selectAllTemplates();
                    }
                    checkBoxSelectAll.setText("Deselect All");
                } else {
                    if (templateListAdapter != null) {
                        templateListAdapter.deselectAllTemplates();
                    }
                    checkBoxSelectAll.setText("Select All");
                }
            }
        });
    }

    private void getTempalteList() {
        WebServiceClient.getTemplateListAdmin(this, GetTemplateListResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                // Success is checked in layers: a null body, then a code other than "200", then a
                // null result list. Each failure shows a message and leaves whatever list was
                // already on screen.
                if (error == null) {
                    GetTemplateListResponse getTemplateListResponse = (GetTemplateListResponse) response;
                    if (getTemplateListResponse != null) {
                        if (getTemplateListResponse.getGetTemplateListResult().getCode().equals("200")) {
                            if (getTemplateListResponse.getGetTemplateListResult().getResultList() != null) {
                                // Flatten the templates of every result group into one list
                                List<GetTemplateListResponse.Template> list = new ArrayList<GetTemplateListResponse.Template>();
                                // For example, two groups holding 2 and 3 templates give one list
                                // of 5, kept in group order.
                                for (GetTemplateListResponse.Result resultList : getTemplateListResponse.getGetTemplateListResult().getResultList()) {
                                    list.addAll(resultList.getTemplatename());
                                }
                                // The layout manager and adapter are set on every successful load.
                                // The adapter built here is the one the submit button and the
                                // select-all box act on.
                                templateListAdapter = new TemplateListAdapter(TemplateListActivity.this, list);
                                recyclerView.setLayoutManager(new LinearLayoutManager(TemplateListActivity.this));
                                recyclerView.setAdapter(templateListAdapter);
                                // The divider goes on once; a reload keeps it.
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(new DividerItemDecoration(TemplateListActivity.this, DividerItemDecoration.VERTICAL));
                                }
                            } else {
                                Utilities.showMessage(TemplateListActivity.this, getTemplateListResponse.getGetTemplateListResult().getMessage());
                            }
                        } else {
                            Utilities.showMessage(TemplateListActivity.this, getTemplateListResponse.getGetTemplateListResult().getMessage());
                        }
                    } else {
                        Utilities.showMessage(TemplateListActivity.this, getResources().getString(R.string.something_went_wrong_error));
                    }
                } else {
                    // BAD_REQUEST gets a fixed text, INTERNAL_SERVER_ERROR a resource string, and
                    // every other WebError the generic error string.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(TemplateListActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        case BAD_REQUEST:
                            Utilities.showMessage(TemplateListActivity.this, "Bad Request");
                            break;
                        default:
                            Utilities.showMessage(TemplateListActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Taps before the first successful load do nothing, because there is no adapter yet.
        if (templateListAdapter != null) {
            if (!templateListAdapter.isSelectedTemplates()) {
                Utilities.showMessage(this, "Please select at least one template");
                return;
            }
            // TextUtils.join writes each selected entry's toString with commas between them, so
            // entries 4 and 9 give "4,9".
            String assignedtemplates = TextUtils.join(",",templateListAdapter.getSelectedTemplates());
            Intent intent = new Intent(TemplateListActivity.this, DepartmentListActivity.class);
            intent.putExtra("ids", assignedtemplates);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_template, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so every menu item opens CreateTemplateActivity, with
        // from_where set to TemplateList.
        Intent intent = new Intent(this, CreateTemplateActivity.class);
        intent.putExtra("from_where", "TemplateList");
        startActivity(intent);
        return true;
    }
}
