/*
 * Hosts a two-tab dashboard, with a templates page and an audits page held in a ViewPager; the tab
 * strip and the pager are kept in step in both directions. The selected tab index, stored in
 * currentPostion, decides what the add button does. On the templates tab it opens template
 * creation, and on the audits tab it toggles filtering. Filters are chosen in
 * FilterFieldsActivity, whose result comes back through onActivityResult and is forwarded to the
 * audits fragment. The static isFiltersApplied flag records whether a filter is active.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.AuditorViewPagerAdapter;
import com.beltatix.auditapp.fragments.AuditorAuditsFragment;
import com.beltatix.auditapp.fragments.AuditorTemplatesFragment;
import com.beltatix.auditapp.utils.Alerts;

public class AuditorDashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    public FloatingActionButton floatingActionButton;
    private Alerts alerts;
    AuditorAuditsFragment auditsFragment;
    /**
     * Index of the selected tab; it starts at 0, the templates tab, until a tab is selected.
     */
    int currentPostion;
    AuditorTemplatesFragment templatesFragment;
    /**
     * Static, so the value is shared by every instance of this activity in the process; it is
     * reset when the activity is created anew, not when it is recreated.
     */
    public static boolean isFiltersApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dashboard opened anew starts with no filter; a recreated one keeps its state.
        if (savedInstanceState == null) {
            isFiltersApplied = false;
        }
        setContentView(R.layout.activity_auditor_dashboard);
        setupToolbar();
        setUpUI();
        alerts = new Alerts(this);
    }

    private void setUpUI() {

        floatingActionButton = findViewById(R.id.add_button);
        floatingActionButton.setOnClickListener(this);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab order must match the order in which fragments are added to the adapter below: index
        // 0 is templates and index 1 is audits.
        tabLayout.addTab(tabLayout.newTab().setText("Assigned Templates"));
        tabLayout.addTab(tabLayout.newTab().setText("Current Audits"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorHeight(10);

        auditsFragment = new AuditorAuditsFragment();
        templatesFragment = new AuditorTemplatesFragment();
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The tab count, 2 at this point, is read after both tabs are added, so the tabs must be
        // created before the adapter.
        final AuditorViewPagerAdapter adapter = new AuditorViewPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        adapter.addFrag(templatesFragment, "");
        adapter.addFrag(auditsFragment, "");
        viewPager.setAdapter(adapter);
        // After a recreation the pager shows the fragments the system restored, so the fields
        // point at those.
        adapter.startUpdate(viewPager);
        templatesFragment = (AuditorTemplatesFragment) adapter.instantiateItem(viewPager, 0);
        auditsFragment = (AuditorAuditsFragment) adapter.instantiateItem(viewPager, 1);
        adapter.finishUpdate(viewPager);
        // Swiping the pager selects the matching tab, which in turn fires onTabSelected below, so
        // currentPostion follows swipes as well as taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                currentPostion = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.txt_title);
        ImageView iv_back_to_dashboard = findViewById(R.id.iv_back);
        iv_back_to_dashboard.setVisibility(View.VISIBLE);

        iv_back_to_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuditorDashboardActivity.this.finish();
            }
        });


        textViewTitle.setText("Assigned Templates");
        setSupportActionBar(toolbar);
        // Hides the built-in title so only the custom txt_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.add_button:
                // Tab 0 is the templates tab, so there the button starts a new template instead of
                // touching filters.
                if (currentPostion == 0) {
                    startActivity(new Intent(this, CreateTemplateActivity.class));
                    return;
                }

                // On the audits tab the button is a toggle: if a filter is active, it clears it
                // and restores the filter icon; otherwise it asks for new filters.
                if (isFiltersApplied) {
                    isFiltersApplied = false;
                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                    auditsFragment.clearAllFilters();
                } else {
                    // 234 is the request code that onActivityResult checks to recognise this
                    // result.
                    startActivityForResult(new Intent(this, FilterFieldsActivity.class), 234);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result marks filters as applied; a cancelled filter screen leaves the
        // flag and the icon unchanged.
        if (requestCode == 234 && resultCode == RESULT_OK) {
            isFiltersApplied=true;
            // Forwards the same request code, result and data so that the audits fragment receives
            // the chosen filter values.
            auditsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
