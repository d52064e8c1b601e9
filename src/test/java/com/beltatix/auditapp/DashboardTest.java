/*
 * Drives the filter dashboard under Robolectric against the test service. Static helpers store
 * templates and audits through the same service calls the app's screens use, then log in, start
 * the dashboard and wait for each reply by watching its progress dialog close. Each test seeds
 * audits with chosen dates, draft flags, departments and plants, then applies a filter. It checks
 * the total/initiated/completed counts and the fragments reached by tapping through and backing
 * out. The helpers are static so DateFilterTest reuses them, and awaitReply must come straight
 * after the action that sends a request, because it reads the latest dialog.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.activities.AuditorDashboardActivity;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.fragments.AuditReportUnderTypeFragment;
import com.beltatix.auditapp.fragments.AuditTypeListFragment;
import com.beltatix.auditapp.fragments.AuditsCountFragment;
import com.beltatix.auditapp.fragments.DeptDetailFragment;
import com.beltatix.auditapp.fragments.DeptListFragment;
import com.beltatix.auditapp.fragments.FilterDashboardFragment;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Job 3: the dashboard's drawer, filter, audit counts and their drill-down. */
public class DashboardTest extends AppTestBase {
    /** Start year of the current financial year, the first year the filter offers. */
    static final int Y = Integer.parseInt(Utilities.getFinancialYearArray()[1]);

    /**
     * Formats month, day and year with zero padding, e.g. day(5, 10, Y) gives "05-10-" followed by
     * Y. Locale.ROOT keeps the digits ASCII whatever the default locale. The layout must match
     * Utilities.DATE_FORMAT, since tests compare the two strings directly, and pickDate splits
     * this same layout back apart.
     */
    static String day(int month, int day, int year) {
        return String.format(Locale.ROOT, "%02d-%02d-%d", month, day, year);
    }

    /** Stores a template of one header with two items, as the create-template screen sends it. */
    static String template(AppTestBase test, String name, String typeId) {
        JsonObject rq = new JsonObject();
        rq.addProperty("AuditName", name);
        rq.addProperty("AuditTypeId", typeId);
        rq.addProperty("EmpId", "admin");
        rq.addProperty("Isfixed", "0");
        rq.add("lstHeaders", JsonParser.parseString("[{\"Header\":\"Floor\",\"lstSubHeaders\":"
                + "[{\"SubHeader\":\"Clean\"},{\"SubHeader\":\"Marked\"}]}]"));
        // The reply nests the new id under CreateTempelateResult as templateId; it is read as a
        // string because audit() sends it back as MasterTemplateId.
        return test.service.call("CreateTempelate", rq).getAsJsonObject("CreateTempelateResult")
                .get("templateId").getAsString();
    }

    /** Stores a new audit of the template as the audit form sends it (one Yes, one No); returns its id. */
    static String audit(AppTestBase test, String templateId, boolean draft, String date, String dept, String plant) {
        JsonObject rq = new JsonObject();
        rq.addProperty("AuditId", "0");
        rq.addProperty("MasterTemplateId", templateId);
        rq.addProperty("EmpId", "auditor1");
        rq.addProperty("RoleId", "2");
        // Drafts count as initiated audits and non-drafts as completed ones in the dashboard
        // counts, as the tests' totals show.
        rq.addProperty("IsDraft", draft ? "1" : "0");
        rq.addProperty("date", date);
        rq.addProperty("time", "10:30 AM");
        rq.addProperty("DepartmentName", dept);
        rq.addProperty("plant", plant);
        // The area embeds the date, so each seeded audit has a distinct area that a test can wait
        // for when that audit's form loads.
        rq.addProperty("area", "Area " + date);
        rq.addProperty("Shift", "A");
        rq.addProperty("doneBy", "Ravi");
        rq.addProperty("Additionalinfo", "");
        // The Yes and No answers give each submitted audit one compliance and one non-compliance
        // out of two parameters, which the completed drill-down checks.
        rq.add("lstHeaders", JsonParser.parseString("[{\"Header\":\"Floor\",\"lstSubHeaders\":[{\"SubHeader\":"
                + "\"Clean\",\"Answer\":\"Yes\"},{\"SubHeader\":\"Marked\",\"Answer\":\"No\"}]}]"));
        JsonObject r = test.service.call("SaveAuditTempelate", rq).getAsJsonObject("SaveAuditTempelateResult");
        // The whole reply is the failure message, so a refused save shows its reason.
        assertEquals(r.toString(), "200", r.get("code").getAsString());
        return r.get("AuditId").getAsString();
    }

    /** The dashboard for a user of the role, once its department list has arrived. */
    static FilterDashboardActivity dashboard(AppTestBase test, String role) throws Exception {
        test.loginAs("manager1", "Manager One", role);
        FilterDashboardActivity activity = test.start(FilterDashboardActivity.class);
        // Starting the dashboard sends a request for the department list, which is awaited before
        // anything reads the spinner.
        awaitReply();
        // Three spinner entries show the department reply has been applied; callers rely on this
        // before choosing a department.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.sp_department)).getCount());
        return activity;
    }

    /** Taps a date field and sets the day in the date picker it opens; returns the picker. */
    static DatePickerDialog pickDate(Activity activity, int fieldId, String date) {
        // The click opens a DatePickerDialog, and idle() lets it show so it becomes the latest
        // dialog.
        activity.findViewById(fieldId).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = date.split("-");
        // The date holds month-day-year as day() builds it: p[2] is the year, p[0] the month made
        // zero-based for DatePicker, and p[1] the day of month.
        dialog.updateDate(Integer.parseInt(p[2]), Integer.parseInt(p[0]) - 1, Integer.parseInt(p[1]));
        // Pressing the positive button writes the chosen day into the field; the dialog is
        // returned so a caller can read the picker's min and max dates.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** Waits for the reply to the service call just sent (its progress dialog closes when it is handled). */
    static void awaitReply() throws Exception {
        // The latest dialog has to be the request's progress dialog, so this must run straight
        // after the action that sent a request; a date picker or no dialog fails the assertion.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("a request was sent", progress instanceof ProgressDialog);
        // waitFor polls until the dialog is dismissed, which happens once the reply has been
        // handled.
        waitFor(() -> !progress.isShowing());
    }

    /**
     * Counts every progress dialog shown so far in the test, one per request sent; comparing the
     * count before and after an action shows whether it sent anything.
     */
    static long requestsSent() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at the position of the shown list, laid out. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView creates view holders only once measured and laid out, so the list first
        // gets a fixed 1080 by 1920 pixel size. Without it findViewHolderForAdapterPosition
        // returns null, and the position must still fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A department or audit-type row: its name and count. */
    private static String countRow(Activity activity, int position) {
        View row = row(activity, R.id.dept_recycler_view, position);
        // Joins the row's name and count with a space, e.g. "Production 2".
        return rowText(row, R.id.item_name) + " " + rowText(row, R.id.audit_count);
    }

    private static Fragment shown(FilterDashboardActivity activity) {
        // The dashboard swaps its screens as fragments in this container, so the class found here
        // tells which screen is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // idle() runs the spinner's selection listener, which tests rely on before reading
        // dependent views such as the plant spinner.
        idle();
    }

    /** Taps the view and waits for the screen it opens to load from the service. */
    private static void open(FilterDashboardActivity activity, View view, Class<?> screen) throws Exception {
        view.performClick();
        idle();
        // The new fragment is checked before waiting, so awaitReply then reads the dialog of the
        // request that screen sent.
        assertEquals(screen, shown(activity).getClass());
        awaitReply();
    }

    private static String counts(FilterDashboardActivity activity) {
        // Joins the total, initiated and completed counts, e.g. "6/2/4".
        return text(activity, R.id.total_audit_count) + "/" + text(activity, R.id.initiated_audit_count)
                + "/" + text(activity, R.id.completed_audit_count);
    }

    @Test
    public void drawerShowsItemsByRole() throws Exception {
        String[] roles = {"1", "2", "3"};
        // Each row goes with the role at the same index and says whether the completed-audits item
        // and the assign-template item are visible; the date-filter item is checked as shown for
        // all three roles.
        boolean[][] shown = {{false, true}, {false, false}, {true, true}};
        for (int i = 0; i < roles.length; i++) {
            loginAs("manager1", "Manager One", roles[i]);
            NavigationView nav = start(FilterDashboardActivity.class).findViewById(R.id.nav_view);
            assertEquals("completed audits, role " + roles[i], shown[i][0], nav.getMenu().findItem(R.id.nav_completed_audits).isVisible());
            assertEquals("assign template, role " + roles[i], shown[i][1], nav.getMenu().findItem(R.id.nav_assign_template).isVisible());
            assertTrue(nav.getMenu().findItem(R.id.nav_date_filter).isVisible());
        }
        // With no role stored, the assigned-templates item opens the auditor's dashboard.
        PreferenceHandler.writeString(context, "ROLE_ID", null);
        FilterDashboardActivity home = start(FilterDashboardActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_assigned_template, 0);
        assertEquals(AuditorDashboardActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());
    }

    @Test
    public void countsFollowTheFilterYearDatesDepartmentAndPlant() throws Exception {
        String safety = template(this, "Safety Walk", "1");
        audit(this, safety, false, day(5, 10, Y), "1", "11");     // kept by every filter
        audit(this, safety, true, day(6, 20, Y), "1", "11");      // kept by every filter
        audit(this, safety, false, day(6, 15, Y), "1", "12");     // other plant
        audit(this, safety, true, day(6, 1, Y), "2", "21");       // other department
        audit(this, safety, false, day(8, 5, Y), "1", "11");      // after the date range
        audit(this, safety, false, day(5, 10, Y - 1), "1", "11"); // the year before
        FilterDashboardActivity dash = dashboard(this, "3");

        open(dash, dash.findViewById(R.id.btn_get_data), AuditsCountFragment.class);
        // With no filter all six audits count: two drafts are initiated and four submitted, giving
        // 6/2/4.
        assertEquals("no filter", "6/2/4", counts(dash));

        // Back returns to the filter screen, which sends a fresh request, so its reply is awaited
        // before choosing a year.
        dash.onBackPressed();
        awaitReply();
        // Position 1 of the year spinner is the year starting Y.
        select(dash, R.id.spinner_years, 1);
        open(dash, dash.findViewById(R.id.btn_get_data), AuditsCountFragment.class);
        // The year starting Y alone drops only the audit from Y - 1, leaving 5 in total: the two
        // drafts and three submitted.
        assertEquals("financial year only", "5/2/3", counts(dash));

        dash.onBackPressed();
        awaitReply();
        select(dash, R.id.spinner_years, 1);
        // The start picker is kept to read its bounds, which for the year starting Y run from 1
        // April of Y to 31 March of Y + 1.
        DatePickerDialog picker = pickDate(dash, R.id.tv_start_date, day(5, 1, Y));
        SimpleDateFormat format = new SimpleDateFormat(Utilities.DATE_FORMAT, Locale.getDefault());
        assertEquals(day(4, 1, Y), format.format(new Date(picker.getDatePicker().getMinDate())));
        assertEquals(day(3, 31, Y + 1), format.format(new Date(picker.getDatePicker().getMaxDate())));
        pickDate(dash, R.id.tv_end_date, day(6, 30, Y));
        // Picking the end date leaves the chosen start date in place.
        assertEquals(day(5, 1, Y), text(dash, R.id.tv_start_date));
        // Choosing a department reveals the plant spinner with three entries; the result below
        // shows position 1 is the plant "11" used by the audits kept by every filter.
        select(dash, R.id.sp_department, 1);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.sp_plant).getVisibility());
        assertEquals(3, ((Spinner) dash.findViewById(R.id.sp_plant)).getCount());
        select(dash, R.id.sp_plant, 1);
        open(dash, dash.findViewById(R.id.btn_get_data), AuditsCountFragment.class);
        // Only the submitted audit on 05-10 and the draft on 06-20 lie in May to June of Y with
        // department "1" and plant "11", giving 2/1/1.
        assertEquals("year, dates, Production, Pune Plant", "2/1/1", counts(dash));
    }

    @Test
    public void filterRefusesAnIncompleteOrReversedRangeAndSendsNothing() throws Exception {
        FilterDashboardActivity dash = dashboard(this, "3");
        // The number of progress dialogs so far is the baseline that proves no request follows.
        long sent = requestsSent();
        pickDate(dash, R.id.tv_start_date, day(5, 1, Y));
        dash.findViewById(R.id.btn_get_data).performClick();
        idle();
        // A start date without an end date is refused first.
        assertEquals("Please select end date", ShadowToast.getTextOfLatestToast());

        select(dash, R.id.spinner_years, 1);
        assertEquals("a new year clears the dates", "Start Date", text(dash, R.id.tv_start_date));
        pickDate(dash, R.id.tv_end_date, day(6, 1, Y));
        dash.findViewById(R.id.btn_get_data).performClick();
        idle();
        assertEquals("Please select start date", ShadowToast.getTextOfLatestToast());

        pickDate(dash, R.id.tv_start_date, day(7, 1, Y));
        dash.findViewById(R.id.btn_get_data).performClick();
        idle();
        // The start 07-01 falls after the end 06-01, so the reversed range is refused.
        assertEquals("Please choose start date and end date correctly", ShadowToast.getTextOfLatestToast());
        // The filter screen stays shown after each refusal.
        assertEquals(FilterDashboardFragment.class, shown(dash).getClass());
        assertEquals("no request was sent", sent, requestsSent());
    }

    @Test
    public void initiatedCountsDrillDownToTheAuditOpenedWithoutSaveButtonsAndBackStepsOut() throws Exception {
        String safety = template(this, "Safety Walk", "1");
        String hygiene = template(this, "Hygiene Round", "2");
        String walk = audit(this, safety, true, day(6, 20, Y), "1", "11");
        audit(this, safety, false, day(5, 10, Y), "1", "11");
        audit(this, hygiene, true, day(7, 1, Y), "2", "21");
        audit(this, hygiene, true, day(7, 2, Y), "1", "12");
        FilterDashboardActivity dash = dashboard(this, "3");
        open(dash, dash.findViewById(R.id.btn_get_data), AuditsCountFragment.class);
        // Four audits, three of them drafts, give 4/3/1.
        assertEquals("4/3/1", counts(dash));

        // Department "1" has the Safety draft and the plant "12" Hygiene draft, and department "2"
        // one Hygiene draft; rows are checked by position, with Production first.
        open(dash, dash.findViewById(R.id.initiated_audit_view), DeptListFragment.class);
        assertEquals("Quality 1", countRow(dash, 1));
        assertEquals("Production 2", countRow(dash, 0));
        View production = row(dash, R.id.dept_recycler_view, 0);

        open(dash, production, DeptDetailFragment.class);
        // Production holds two initiated audits, both drafts, and one completed audit, shown as
        // 2/1.
        assertEquals("2/1", text(dash, R.id.initiated_audit_count) + "/" + text(dash, R.id.completed_audit_count));

        open(dash, dash.findViewById(R.id.initiated_audit_view), AuditTypeListFragment.class);
        // Within Production's initiated audits, each template type has one draft.
        assertEquals("Hygiene Audit 1", countRow(dash, 1));
        assertEquals("Safety Audit 1", countRow(dash, 0));
        // Tapping an audit-type row shows the audits of that type with no reply awaited, and the
        // list is read at once.
        row(dash, R.id.dept_recycler_view, 0).performClick();
        idle();
        assertEquals(AuditReportUnderTypeFragment.class, shown(dash).getClass());
        View audit = row(dash, R.id.recyclerView, 0);
        assertEquals("Safety Walk", rowText(audit, R.id.item_name_tv));
        audit.performClick();
        // Under Robolectric the tap only records an intent, so the form is started here from that
        // intent with the audit id it carries.
        Intent intent = waitForNextActivity(dash);
        assertEquals(walk, intent.getStringExtra("audit_id"));
        AuditorTemplateFormActivity form = start(AuditorTemplateFormActivity.class, intent);
        // The area field fills once the stored audit has loaded, and its date-based area
        // identifies the right audit.
        waitFor(() -> text(form, R.id.et_area).equals("Area " + day(6, 20, Y)));
        assertEquals("Safety Walk", text(form, R.id.txt_title));
        // The form opened from the dashboard hides both save draft and submit.
        assertEquals(View.GONE, form.findViewById(R.id.save_draft_btn).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.submit_btn).getVisibility());

        // Back retraces every screen in reverse order; each screen shown reloads, so its reply is
        // awaited before the next step.
        Class<?>[] back = {AuditTypeListFragment.class, DeptDetailFragment.class, DeptListFragment.class,
                AuditsCountFragment.class, FilterDashboardFragment.class};
        for (Class<?> screen : back) {
            dash.onBackPressed();
            assertEquals(screen, shown(dash).getClass());
            awaitReply();
        }
        // The filter screen is the first one, so one more back finishes the activity.
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void completedCountsDrillDownToSubmittedAuditsWithTheirCompliance() throws Exception {
        String safety = template(this, "Safety Walk", "1");
        String done = audit(this, safety, false, day(5, 10, Y), "1", "11");
        audit(this, safety, true, day(6, 20, Y), "1", "11");
        audit(this, template(this, "Hygiene Round", "2"), false, day(7, 1, Y), "2", "21");
        FilterDashboardActivity dash = dashboard(this, "3");
        open(dash, dash.findViewById(R.id.btn_get_data), AuditsCountFragment.class);

        // Production has one completed audit and department "2" the other; row 0 is checked.
        open(dash, dash.findViewById(R.id.completed_audit_view), DeptListFragment.class);
        assertEquals("Production 1", countRow(dash, 0));
        open(dash, row(dash, R.id.dept_recycler_view, 0), DeptDetailFragment.class);
        open(dash, dash.findViewById(R.id.completed_audit_view), AuditTypeListFragment.class);
        // Production's completed audits come only from the Safety template, so the type list has
        // one row.
        assertEquals(1, ((RecyclerView) dash.findViewById(R.id.dept_recycler_view)).getAdapter().getItemCount());
        row(dash, R.id.dept_recycler_view, 0).performClick();
        idle();
        View audit = row(dash, R.id.recyclerView, 0);
        assertEquals("Safety Walk", rowText(audit, R.id.item_name_tv));
        // The two answered items, one Yes and one No, give 2 parameters, 1 compliance and 1
        // non-compliance.
        assertEquals("No. of Parameter: 2", rowText(audit, R.id.txt_total_subheaders));
        assertEquals("No. of Compliance: 1", rowText(audit, R.id.txt_total_compliances));
        assertEquals("No. of Non Compliance: 1", rowText(audit, R.id.txt_total_non_compliances));
        audit.performClick();
        Intent intent = waitForNextActivity(dash);
        assertEquals(done, intent.getStringExtra("audit_id"));
        // The intent marks the audit completed along with its id.
        assertEquals("completed", intent.getStringExtra("audit_status"));
    }

    @Test
    public void aScreenLeftBeforeItsReplyIgnoresTheReply() throws Exception {
        audit(this, template(this, "Safety Walk", "1"), true, day(6, 20, Y), "1", "11");
        FilterDashboardActivity dash = dashboard(this, "3");
        open(dash, dash.findViewById(R.id.btn_get_data), AuditsCountFragment.class);
        open(dash, dash.findViewById(R.id.initiated_audit_view), DeptListFragment.class);
        open(dash, row(dash, R.id.dept_recycler_view, 0), DeptDetailFragment.class);

        // each screen on the way back is left before its reply, which then fails
        List<Runnable> held = holdCalls();
        dash.findViewById(R.id.initiated_audit_view).performClick();
        idle();
        Class<?>[] back = {DeptDetailFragment.class, DeptListFragment.class, AuditsCountFragment.class,
                FilterDashboardFragment.class};
        // Each back leaves a screen before its reply and shows the previous one, which sends its
        // own request.
        for (Class<?> screen : back) {
            dash.onBackPressed();
            idle();
            assertEquals(screen, shown(dash).getClass());
        }
        // One held call for the audit-type list plus one for each of the four screens backed into
        // makes five.
        assertEquals(5, held.size());
        // Failing all five reaches every screen's error handling, but only the filter screen still
        // shown puts up a toast.
        failHeldCalls(held);
        assertEquals("only the screen shown reports it", 1, ShadowToast.shownToastCount());
        assertEquals("Unable to reach the server. Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
