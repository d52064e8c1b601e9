/*
 * Opens the completed-audits date filter through the dashboard drawer and checks both what it
 * lists for a range and how it refuses a bad range. Audits are seeded with DashboardTest's static
 * helpers. openFromDrawer logs in through DashboardTest.dashboard, fires the drawer item, and
 * starts the activity from the intent it produced, since Robolectric records the intent rather
 * than launching it.
 */
package com.beltatix.auditapp;

import static com.beltatix.auditapp.DashboardTest.Y;
import static com.beltatix.auditapp.DashboardTest.audit;
import static com.beltatix.auditapp.DashboardTest.day;
import static com.beltatix.auditapp.DashboardTest.pickDate;
import static com.beltatix.auditapp.DashboardTest.requestsSent;
import static com.beltatix.auditapp.DashboardTest.row;
import static com.beltatix.auditapp.DashboardTest.rowText;
import static com.beltatix.auditapp.DashboardTest.template;
import static com.beltatix.auditapp.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.activities.DateFilterActivity;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.activities.ReadOnlyFormActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 13: completed audits by a date range, opened from the dashboard's drawer. */
public class DateFilterTest extends AppTestBase {

    private DateFilterActivity openFromDrawer() throws Exception {
        FilterDashboardActivity dash = DashboardTest.dashboard(this, "3");
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_date_filter, 0);
        idle();
        Intent intent = waitForNextActivity(dash);
        assertEquals(DateFilterActivity.class.getName(), intent.getComponent().getClassName());
        return start(DateFilterActivity.class, intent);
    }

    private static String title(DateFilterActivity activity, int position) {
        // Lays the list out through row() and reads the title of the row at the position.
        return rowText(row(activity, R.id.recycler_view, position), R.id.tv_audit_title);
    }

    @Test
    public void listsCompletedAuditsInTheRangeAndOpensOneReadOnly() throws Exception {
        String safety = template(this, "Safety Walk", "1");
        String hygiene = template(this, "Hygiene Round", "2");
        audit(this, safety, false, day(5, 10, Y), "1", "11");
        String round = audit(this, hygiene, false, day(5, 31, Y), "2", "21");
        audit(this, safety, true, day(5, 15, Y), "1", "11");   // a draft
        audit(this, safety, false, day(6, 1, Y), "1", "11");   // after the range
        DateFilterActivity filter = openFromDrawer();

        pickDate(filter, R.id.tv_start_date, day(5, 10, Y));
        // Both end days count: audits on 05-10 and 05-31 are listed, while the draft on 05-15 and
        // the 06-01 audit are not.
        pickDate(filter, R.id.tv_end_date, day(5, 31, Y));
        filter.findViewById(R.id.btn_get_data).performClick();
        idle();
        RecyclerView list = filter.findViewById(R.id.recycler_view);
        // The list has no adapter until the reply arrives, so the wait is on the adapter being
        // set.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Here the earlier audit comes first.
        assertEquals("Safety Walk", title(filter, 0));
        assertEquals("Hygiene Round", title(filter, 1));

        // The title view itself takes the tap that opens the audit.
        row(filter, R.id.recycler_view, 1).findViewById(R.id.tv_audit_title).performClick();
        Intent intent = waitForNextActivity(filter);
        assertEquals(round, intent.getStringExtra("audit_id"));
        ReadOnlyFormActivity form = start(ReadOnlyFormActivity.class, intent);
        // The read-only form is ready once its title shows the audit's template name.
        waitFor(() -> "Hygiene Round".equals(text(form, R.id.txt_title)));
    }

    @Test
    public void refusesAMissingOrReversedRangeAndSendsNothing() throws Exception {
        DateFilterActivity filter = openFromDrawer();
        long sent = requestsSent();
        // With neither date chosen, the missing start date is reported first.
        filter.findViewById(R.id.btn_get_data).performClick();
        idle();
        assertEquals("Please select start date", ShadowToast.getTextOfLatestToast());

        pickDate(filter, R.id.tv_start_date, day(6, 1, Y));
        filter.findViewById(R.id.btn_get_data).performClick();
        idle();
        assertEquals("Please select end date", ShadowToast.getTextOfLatestToast());

        // An end before the start is refused as reversed.
        pickDate(filter, R.id.tv_end_date, day(5, 1, Y));
        filter.findViewById(R.id.btn_get_data).performClick();
        idle();
        assertEquals("Please choose start date and end date correctly", ShadowToast.getTextOfLatestToast());
        assertEquals("no request was sent", sent, requestsSent());
        // No request means no reply, so the list never gets an adapter.
        assertNull(((RecyclerView) filter.findViewById(R.id.recycler_view)).getAdapter());
    }
}
