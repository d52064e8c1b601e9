/*
 * Robolectric tests of the auditor dashboard. Each test seeds the fake service with templates and
 * audits through service.call, logs in, and starts the activity. It then follows each click by
 * starting the next activity from the intent the click produced. Data must be seeded before
 * loginAs and start, because the dashboard loads its tabs while it is being created. The tests
 * cover the templates tab with its Edit link, the filter screen's checks and results, refreshing
 * while a filter is active, a recreated screen, and replies that arrive after the dashboard has
 * closed.
 */
package com.beltatix.auditapp;

import static com.beltatix.auditapp.AuditFormTest.HEADERS;
import static com.beltatix.auditapp.AuditFormTest.click;
import static com.beltatix.auditapp.AuditFormTest.holder;
import static com.beltatix.auditapp.AuditFormTest.json;
import static com.beltatix.auditapp.AuditFormTest.page;
import static com.beltatix.auditapp.AuditFormTest.pickDate;
import static com.beltatix.auditapp.AuditFormTest.pickTime;
import static com.beltatix.auditapp.AuditFormTest.text;
import static com.beltatix.auditapp.AuditFormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatix.auditapp.activities.AuditorDashboardActivity;
import com.beltatix.auditapp.activities.CreateTemplateActivity;
import com.beltatix.auditapp.activities.EditTemplateActivity;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.activities.FilterFieldsActivity;
import com.beltatix.auditapp.fragments.AuditorAuditsFragment;
import com.beltatix.auditapp.fragments.AuditorTemplatesFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AuditorDashboardTest extends AppTestBase {
    /**
     * Reads the name text of the row bound at adapter position row; positions count every row of
     * the list, so in these tests the audit and template names sit at odd positions such as 1 and
     * 3.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) holder(list, row).itemView.findViewById(R.id.item_name_tv)).getText().toString();
    }

    /**
     * Saves a completed audit (IsDraft '0') on template 1 for the given owner; the date must
     * already be in the MM-dd-yyyy form the callers format, and every other field is fixed.
     */
    private void audit(String empId, String name, String date, String area) {
        service.call("SaveAuditTempelate", json("{AuditId:'0',IsDraft:'0',MasterTemplateId:'1',EmpId:'" + empId + "',AuditName:'" + name
                + "',DepartmentName:'1',plant:'11',area:'" + area + "',Shift:'A',date:'" + date + "',time:'10:00 AM',doneBy:'x',lstHeaders:" + HEADERS + "}"));
    }

    @Test
    public void drawerOpensTheDashboardWhoseTemplatesOfferEditAndWhoseAddButtonCreatesATemplate() throws Exception {
        // Template 1 is editable (Isfixed '0') and belongs to auditor1, while template 2 is fixed,
        // made by admin, and reaches auditor1 only through the assignment below.
        service.call("CreateTempelate", json("{AuditName:'Boiler check',AuditTypeId:'1',Isfixed:'0',EmpId:'auditor1',lstHeaders:" + HEADERS + "}"));
        service.call("CreateTempelate", json("{AuditName:'Canteen check',AuditTypeId:'2',Isfixed:'1',EmpId:'admin',lstHeaders:" + HEADERS + "}"));
        service.call("AssignTemplateToUser", json("{EmpIds:'auditor1',TemplateIds:'2'}"));
        loginAs("auditor1", "Ravi Kumar", "2");
        FilterDashboardActivity home = start(FilterDashboardActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_assigned_template, 0);
        Intent opened = waitForNextActivity(home);
        assertEquals(AuditorDashboardActivity.class.getName(), opened.getComponent().getClassName());

        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class, opened);
        RecyclerView list = page(dashboard, AuditorTemplatesFragment.class);
        // The list fills asynchronously, so the test waits for the count; with the two templates
        // at positions 1 and 3, the other two rows are not template rows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Boiler check", name(list, 1));
        assertEquals("Canteen check", name(list, 3));
        // Only the fixed template leaves its status text empty; the editable one offers "Edit".
        assertEquals("a fixed template has no Edit", "", ((TextView) holder(list, 3).itemView.findViewById(R.id.status_tv)).getText().toString());
        TextView edit = holder(list, 1).itemView.findViewById(R.id.status_tv);
        assertEquals("Edit", edit.getText().toString());
        edit.performClick();
        Intent editing = waitForNextActivity(dashboard);
        assertEquals(EditTemplateActivity.class.getName(), editing.getComponent().getClassName());
        // The edit intent carries the template id as a string extra, "1" for the first template
        // created.
        assertEquals("1", editing.getStringExtra("MasterTemplateId"));

        // On the templates tab the same add button starts template creation instead of filtering.
        dashboard.findViewById(R.id.add_button).performClick();
        assertEquals(CreateTemplateActivity.class.getName(), waitForNextActivity(dashboard).getComponent().getClassName());
    }

    @Test
    public void filterNeedsAFieldRefusesAFutureTimeKeepsOnlyMatchingAuditsAndClearsBackToAll() throws Exception {
        // A future time must still fall today: in the day's last two minutes, wait for the next day.
        Calendar ahead = Calendar.getInstance();
        // Adding two minutes to the clock must keep the time inside today, or it would wrap to
        // just after midnight and no longer count as future.
        if (ahead.get(Calendar.HOUR_OF_DAY) == 23 && ahead.get(Calendar.MINUTE) >= 58) {
            // Sleeps until midnight: at 23:58:30.000 it waits 120000 − 0 − 30000 − 0 = 90000 ms,
            // and at 23:59:10.500 it waits 120000 − 60000 − 10000 − 500 = 49500 ms.
            Thread.sleep(120000 - (ahead.get(Calendar.MINUTE) - 58) * 60000 - ahead.get(Calendar.SECOND) * 1000 - ahead.get(Calendar.MILLISECOND));
        }
        service.call("CreateTempelate", json("{AuditName:'Boiler check',AuditTypeId:'1',Isfixed:'0',EmpId:'auditor1',lstHeaders:" + HEADERS + "}"));
        // Audit dates go to the service as MM-dd-yyyy, while the filter screen shows dates as
        // dd/MM/yyyy (checked further down).
        SimpleDateFormat sent = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Calendar day = Calendar.getInstance();
        String today = sent.format(day.getTime());
        // From here day holds yesterday, and it is reused later as the date picked on the filter
        // screen.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = sent.format(day.getTime());
        // Of auditor1's three audits, two are in the Boiler room, on different days; auditor2's
        // audit must never show on auditor1's list.
        audit("auditor1", "Boiler yesterday", yesterday, "Boiler room");
        audit("auditor1", "Store yesterday", yesterday, "Store");
        audit("auditor1", "Boiler today", today, "Boiler room");
        audit("auditor2", "Boiler by another", yesterday, "Boiler room");
        loginAs("auditor1", "Ravi Kumar", "2");
        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class);
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = page(dashboard, AuditorAuditsFragment.class);
        assertEquals(4, list.getAdapter().getItemCount());

        dashboard.findViewById(R.id.add_button).performClick();
        Intent filtering = waitForNextActivity(dashboard);
        FilterFieldsActivity filter = start(FilterFieldsActivity.class, filtering);
        // Applying with every field empty is refused with a toast, and the filter screen stays
        // open.
        click(filter, R.id.apply_filter_btn);
        assertEquals("Please fill at least one field", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());

        ahead = Calendar.getInstance();
        ahead.add(Calendar.MINUTE, 2);
        // With no date picked the time counts as today's, so a time two minutes ahead is rejected
        // and the field stays empty.
        pickTime(filter, ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE));
        assertEquals("you can not select future time", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(filter, R.id.et_time));

        pickDate(filter, day);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime()), text(filter, R.id.et_date));
        // On the picked earlier day, a time after the clock's is past.
        pickTime(filter, ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE));
        // %tR formats as 24-hour HH:mm, e.g. "14:07", which is how the field shows the accepted
        // time.
        assertEquals(String.format(Locale.US, "%tR", ahead), text(filter, R.id.et_time));
        // Clearing the time leaves yesterday's date and the area "boiler" as the filter, so only
        // "Boiler yesterday" matches: "Store yesterday" fails on area, "Boiler today" on date, and
        // auditor2's audit on owner.
        type(filter, R.id.et_time, "");
        type(filter, R.id.et_area, "boiler");
        click(filter, R.id.apply_filter_btn);
        assertTrue(filter.isFinishing());
        // The two activities were started separately, so the filter's result code and data are
        // handed to the dashboard by hand, as the answer to the filtering intent.
        shadowOf(dashboard).receiveResult(filtering, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Boiler yesterday", name(list, 1));

        // While a filter is active the add button clears it instead of opening the filter screen,
        // which the last assertion checks.
        click(dashboard, R.id.add_button);
        assertEquals("filters cleared", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertNull("clearing opens no filter screen", shadowOf(dashboard).peekNextStartedActivity());
    }

    /** On the audits tab: the add button opens the filter screen, which comes back with the area. */
    private void filterByArea(AuditorDashboardActivity dashboard, String area) throws Exception {
        click(dashboard, R.id.add_button);
        Intent filtering = waitForNextActivity(dashboard);
        FilterFieldsActivity filter = start(FilterFieldsActivity.class, filtering);
        type(filter, R.id.et_area, area);
        click(filter, R.id.apply_filter_btn);
        // Delivers the filter result to the dashboard, then waits for the service reply to the
        // reload it triggers, so callers can read the list at once.
        shadowOf(dashboard).receiveResult(filtering, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        DashboardTest.awaitReply();
    }

    @Test
    public void filteredListRefreshesWithoutAStuckSpinnerAndAFilterMatchingNothingShowsNoData() throws Exception {
        service.call("CreateTempelate", json("{AuditName:'Boiler check',AuditTypeId:'1',Isfixed:'0',EmpId:'auditor1',lstHeaders:" + HEADERS + "}"));
        audit("auditor1", "Boiler audit", new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime()), "Boiler room");
        loginAs("auditor1", "Ravi Kumar", "2");
        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class);
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = page(dashboard, AuditorAuditsFragment.class);
        // The fragment itself is needed to call onRefresh directly and to reach its own views.
        AuditorAuditsFragment audits = (AuditorAuditsFragment) dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuditorAuditsFragment).findFirst().get();
        filterByArea(dashboard, "boiler");
        assertEquals(2, list.getAdapter().getItemCount());

        audits.onRefresh(); // the pull-to-refresh gesture
        idle();
        DashboardTest.awaitReply();
        // A refresh made while a filter is active must still end with the spinner off.
        assertFalse("spinner stopped", ((SwipeRefreshLayout) audits.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        click(dashboard, R.id.add_button); // clears the filter
        DashboardTest.awaitReply();
        // No audit is in a "canteen" area, so the empty-state text shows and the list is hidden.
        filterByArea(dashboard, "canteen");
        assertEquals(View.VISIBLE, audits.getView().findViewById(R.id.noDataText).getVisibility());
        assertEquals("the boiler rows are not shown", View.GONE, list.getVisibility());
    }

    @Test
    public void aRecreatedDashboardFiltersTheAuditsItShows() throws Exception {
        service.call("CreateTempelate", json("{AuditName:'Boiler check',AuditTypeId:'1',Isfixed:'0',EmpId:'auditor1',lstHeaders:" + HEADERS + "}"));
        String today = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        audit("auditor1", "Boiler audit", today, "Boiler room");
        audit("auditor1", "Store audit", today, "Store");
        loginAs("auditor1", "Ravi Kumar", "2");
        // The screen is rebuilt, as on a rotation, before the audits tab is used.
        AuditorDashboardActivity dashboard = Robolectric.buildActivity(AuditorDashboardActivity.class).setup().recreate().get();
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = page(dashboard, AuditorAuditsFragment.class);
        // After recreation the audits tab must still load, with three rows, before the filter is
        // applied.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        filterByArea(dashboard, "boiler");
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the Boiler room audit survives the filter, which shows that the recreated screen's
        // filter reaches the list the user sees.
        assertEquals("Boiler audit", name(list, 1));
    }

    @Test
    public void closingTheDashboardBeforeItsRepliesIgnoresThem() throws Exception {
        loginAs("auditor1", "Ravi Kumar", "2");
        // From here service calls are held instead of answered; the returned runnables stand for
        // the held calls.
        List<Runnable> held = holdCalls();
        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class);
        assertEquals("each tab loads on creation and on resume", 4, held.size());
        click(dashboard, R.id.iv_back);
        assertTrue(dashboard.isFinishing());
        close(dashboard);
        // The held calls fail only after the dashboard is closed; no toast means the closed
        // screen's callbacks did nothing.
        failHeldCalls(held);
        assertEquals("no screen is left to report it", 0, ShadowToast.shownToastCount());
    }
}
