/*
 * Hosts the dashboard screen. It sets the toolbar as the action bar, attaches a navigation drawer
 * whose visible items depend on the stored role id, and loads FilterDashboardFragment into the
 * content area. Drawer selections start the matching activity or show the logout alert. Back
 * presses close the drawer first, then pop fragments, and finish the activity when one entry is
 * left. The toolbar is kept in a field for the drawer toggle and for changeToolbarText.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.beltatix.auditapp.R;
import com.beltatix.auditapp.fragments.FilterDashboardFragment;
import com.beltatix.auditapp.listeners.OnItemSelectedListener;
import com.beltatix.auditapp.utils.Alerts;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

public class FilterDashboardActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, OnItemSelectedListener {

    private Toolbar toolbar;
    private Alerts alerts;
    private Menu menu;
    private String roleId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_dashboard);
        // setupToolbar has to run before setupNavigationDrawer, because the drawer toggle is built
        // with the toolbar field.
        setupToolbar();
        alerts = new Alerts(this);
        setupNavigationDrawer();
        setupUI();
    }


    private void setupUI() {
        Utilities.setFragmentManager(new FilterDashboardFragment(), getString(R.string.title_dashboard), getSupportFragmentManager());
    }

    private void setupNavigationDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                FilterDashboardActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string
                .navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        MenuItem completedAudit = menu.findItem(R.id.nav_completed_audits);
        MenuItem assignTemplate = menu.findItem(R.id.nav_assign_template);

        // Kept in a field because onNavigationItemSelected also branches on it.
        roleId = PreferenceHandler.readString(FilterDashboardActivity.this, "ROLE_ID", null);

        // Role "1" hides completed audits, and role "2" hides both completed audits and assign
        // template. Any other non-null role shows completed audits, and a null role leaves the
        // menu as inflated.
        if (roleId != null) {
            if (roleId.equals("1")) {
                completedAudit.setVisible(false);
            } else if (roleId.equals("2")) {
                completedAudit.setVisible(false);
                assignTemplate.setVisible(false);
            } else {
                completedAudit.setVisible(true);
            }
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Dashboard");
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and is only closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When exactly one back-stack entry remains, the activity finishes instead of popping
            // it; otherwise the top entry is popped at once.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_assigned_template) {
            // Role "1" opens the admin list of assigned templates; every other role, or none,
            // opens the auditor dashboard.
            if ("1".equalsIgnoreCase(roleId)) {
                Intent intent = new Intent(FilterDashboardActivity.this, AdminAssignedTemplateActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(FilterDashboardActivity.this, AuditorDashboardActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_assign_template) {
            Intent intent = new Intent(FilterDashboardActivity.this, TemplateListActivity.class);
            // Passes hide_checkbox as true so that TemplateListActivity is told to hide its
            // checkbox.
            intent.putExtra("hide_checkbox", true);
            startActivity(intent);
        } else if (id == R.id.nav_create_template) {
            Intent intent = new Intent(FilterDashboardActivity.this, CreateTemplateActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_completed_audits) {
            Intent intent = new Intent(FilterDashboardActivity.this, CompletedAuditListActivivty.class);
            startActivity(intent);
        } else if (id == R.id.nav_date_filter) {
            startActivity(new Intent(FilterDashboardActivity.this, DateFilterActivity.class));
        } else if (id == R.id.nav_logout) {
            if (alerts == null) {
                alerts = new Alerts(FilterDashboardActivity.this);
            }
            alerts.showLogoutAlert();
        } else if (id == R.id.nav_dashboard) {
            // Restarts this activity and finishes the current one, so the drawer and dashboard
            // fragment are rebuilt from scratch.
            startActivity(new Intent(FilterDashboardActivity.this, FilterDashboardActivity.class));
            finish();
        }
        // The drawer closes after any item. Returning false leaves the tapped item unhighlighted.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Replaces the "Dashboard" title set in setupToolbar.
     */
    public void changeToolbarText(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onItemSelected(int position, Object object) {

    }
}
