/*
 * Shows completed audits on two tabs, self and others, each backed by its own fragment in a
 * ViewPager. The tab strip and the pager are linked in both directions, and the selected index is
 * stored in currentPostion. The toolbar carries a custom title and a back icon that closes the
 * screen.
 */
package com.beltatix.auditapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltatix.auditapp.R;
import com.beltatix.auditapp.adapters.CompletedAuditsPagerAdapter;
import com.beltatix.auditapp.fragments.OthersAuditReportFragment;
import com.beltatix.auditapp.fragments.SelfAuditsReportFragment;

public class CompletedAuditListActivivty extends AppCompatActivity {

    private OthersAuditReportFragment othersAuditReportFragment;
    private SelfAuditsReportFragment selfAuditsReportFragment;
    private int currentPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_audit_list_activivty);
        // Toolbar setup and setUpUI both look up views in the inflated layout, so they must run
        // after setContentView.
        setupToolbar();

        setUpUI();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textViewTitle = toolbar.findViewById(R.id.txt_title);
        ImageView iv_back_to_dashboard = findViewById(R.id.iv_back);
        // Made visible here; tapping it finishes this activity and returns to whatever started it.
        iv_back_to_dashboard.setVisibility(View.VISIBLE);

        iv_back_to_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompletedAuditListActivivty.this.finish();
            }
        });
        textViewTitle.setText("Completed Audits");
        setSupportActionBar(toolbar);
        // Disables the action bar's own title so it does not appear alongside the custom
        // txt_title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setUpUI() {

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab positions 0 and 1 map to the self and others fragments, in the order they are added
        // to the adapter below.
        tabLayout.addTab(tabLayout.newTab().setText("Self"));
        tabLayout.addTab(tabLayout.newTab().setText("Others"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorHeight(10);

        selfAuditsReportFragment = new SelfAuditsReportFragment();
        othersAuditReportFragment = new OthersAuditReportFragment();
        final ViewPager viewPager = (ViewPager) findViewById(R.id.completed_audit_pager);
        final CompletedAuditsPagerAdapter adapter = new CompletedAuditsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        adapter.addFrag(selfAuditsReportFragment, "");
        adapter.addFrag(othersAuditReportFragment, "");
        viewPager.setAdapter(adapter);
        // Page swipes move the tab indicator, and tab taps move the pager through onTabSelected,
        // so both stay on the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Records the index of the shown tab: 0 for self and 1 for others.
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

}
