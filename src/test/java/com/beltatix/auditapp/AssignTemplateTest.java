/*
 * Tests the admin's template-assignment flows end to end against the service. Templates are seeded
 * through call, and the admin reaches each screen from the dashboard drawer. The tests then walk
 * template list, department list and user list by ticking rows and pressing submit, and check
 * results with pairs, which asks the service directly. Each next screen is built from the intent
 * the previous one requested, because Robolectric does not open it on its own. List rows load
 * asynchronously, so row waits for its view holder before any tap.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.activities.AdminAssignedTemplateActivity;
import com.beltatix.auditapp.activities.CreateTemplateActivity;
import com.beltatix.auditapp.activities.DepartmentListActivity;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.activities.TemplateListActivity;
import com.beltatix.auditapp.activities.UserListingActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssignTemplateTest extends AppTestBase {

    /**
     * JsonParser.parseString reads leniently, so the single-quoted, unquoted-key JSON written in
     * these tests parses.
     */
    private JsonObject call(String name, String json) {
        return service.call(name, JsonParser.parseString(json).getAsJsonObject());
    }

    private void template(String name, String typeId) {
        // Each seeded template has one header with one subheader and is created by admin.
        // Consecutive calls give ids 1, 2 and so on, as the expected pairs in the tests show.
        call("CreateTempelate", "{AuditName:'" + name + "',AuditTypeId:'" + typeId + "',Isfixed:'0',EmpId:'admin',"
                + "lstHeaders:[{Header:'H',lstSubHeaders:[{SubHeader:'S'}]}]}");
    }

    /** The admin's dashboard drawer item; returns the screen it opens. */
    private Intent drawer(int item) throws Exception {
        // Logs in before the dashboard starts, so the dashboard opens with an admin session.
        loginAs("admin", "Anita Rao", "1");
        FilterDashboardActivity dashboard = start(FilterDashboardActivity.class);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return waitForNextActivity(dashboard);
    }

    private static View row(Activity a, int position) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A holder exists only once the adapter has loaded and laid out that row, so this waits up
        // to the base class's ten seconds before returning it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tick(Activity a, int position) throws Exception {
        row(a, position).findViewById(R.id.cb_selected).performClick();
        idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Assigned pairs at the service, as "employee-template". */
    private List<String> pairs() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : service.call("GetListofAssignedUsers", null).getAsJsonObject("GetListofAssignedUsersResult")
                .getAsJsonArray("resultList")) {
            JsonObject p = e.getAsJsonObject();
            // Pairs that come back with IsAssigned false are skipped. After an unassign, the list
            // therefore shrinks rather than showing a false entry, and the pairs stay in the order
            // the service returns them.
            if (p.get("IsAssigned").getAsBoolean()) {
                out.add(p.get("EmpId").getAsString() + "-" + p.get("TemplateId").getAsString());
            }
        }
        return out;
    }

    @Test
    public void adminAssignsTwoTemplatesToTwoUsers() throws Exception {
        template("Fire exits", "1");
        template("Kitchen", "2");
        TemplateListActivity templates = start(TemplateListActivity.class, drawer(R.id.nav_assign_template));
        // Both seeded templates are ticked, so the ids handed to the next screens cover templates
        // 1 and 2.
        tick(templates, 0);
        tick(templates, 1);
        click(templates, R.id.btn_submit);
        DepartmentListActivity departments = start(DepartmentListActivity.class, waitForNextActivity(templates));
        row(departments, 0).performClick();
        UserListingActivity users = start(UserListingActivity.class, waitForNextActivity(departments));
        // Select-all, then a tap on row 2. The expected pairs hold only auditor1 and auditor2,
        // each with both templates.
        click(users, R.id.cb_select_all);
        tick(users, 2);
        click(users, R.id.btn_submit);

        Intent next = waitForNextActivity(users);
        assertEquals(FilterDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Template Assigned Successfully"));
        assertEquals(Arrays.asList("auditor1-1", "auditor1-2", "auditor2-1", "auditor2-2"), pairs());
        String seen = call("GetAssignedTemplates", "{LoginId:'auditor2'}").toString();
        // Checks order as well as presence: each audit type appears before its template name,
        // Safety Audit with Fire exits and Hygiene Audit with Kitchen.
        assertTrue(seen, seen.matches(".*\"Safety Audit\".*\"Fire exits\".*\"Hygiene Audit\".*\"Kitchen\".*"));
    }

    @Test
    public void nothingPickedOnEitherListIsRefused() throws Exception {
        template("Fire exits", "1");
        TemplateListActivity templates = start(TemplateListActivity.class, drawer(R.id.nav_assign_template));
        // Waits for the template row so the refusal below comes from nothing being ticked, not
        // from a list that has not loaded yet.
        row(templates, 0);
        click(templates, R.id.btn_submit);
        assertEquals("Please select at least one template", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(templates).peekNextStartedActivity());

        tick(templates, 0);
        click(templates, R.id.btn_submit);
        DepartmentListActivity departments = start(DepartmentListActivity.class, waitForNextActivity(templates));
        row(departments, 1).performClick();
        UserListingActivity users = start(UserListingActivity.class, waitForNextActivity(departments));
        click(users, R.id.cb_select_all);
        // A second select-all clears every user, so submit has nothing picked and must refuse
        // without reaching the service.
        click(users, R.id.cb_select_all);
        click(users, R.id.btn_submit);
        assertEquals("Please select at least one user", ShadowToast.getTextOfLatestToast());
        assertTrue(pairs().isEmpty());
    }

    @Test
    public void assignmentRefusedByTheServiceIsNotShownAsDone() throws Exception {
        loginAs("admin", "Anita Rao", "1");
        // Template 9 is not held by the service.
        DepartmentListActivity departments = start(DepartmentListActivity.class,
                new Intent(context, DepartmentListActivity.class).putExtra("ids", "9"));
        row(departments, 0).performClick();
        UserListingActivity users = start(UserListingActivity.class, waitForNextActivity(departments));
        tick(users, 0);
        click(users, R.id.btn_submit);
        waitForToast("Template not found");
        assertFalse(ShadowToast.showedToast("Template Assigned Successfully"));
        assertNull(shadowOf(users).peekNextStartedActivity());
    }

    @Test
    public void templateMadeFromTheListMenuClosesAndTheListReloads() throws Exception {
        // Built here instead of through start, because the test needs the controller itself to
        // drive the restart below and the base class keeps its controllers private.
        ActivityController<TemplateListActivity> controller =
                Robolectric.buildActivity(TemplateListActivity.class, drawer(R.id.nav_assign_template)).setup();
        TemplateListActivity templates = controller.get();
        // No template has been seeded, so the list first reports it is empty.
        waitForToast("No template found");
        shadowOf(templates).clickMenuItem(R.id.action_create_template);
        CreateTemplateActivity create = start(CreateTemplateActivity.class, waitForNextActivity(templates));
        // The audit types load asynchronously; filling the form before the spinner holds its three
        // entries would race that load.
        waitFor(() -> ((Spinner) create.findViewById(R.id.sp_audit_type)).getCount() == 3);
        ((EditText) create.findViewById(R.id.et_audit_title)).setText("Boiler room");
        click(create, R.id.tv_add_header);
        ((EditText) create.findViewById(R.id.header_title)).setText("Valves");
        click(create, R.id.tv_add_subheader);
        click(create, R.id.cb_is_editable);
        click(create, R.id.btn_submit);
        waitFor(create::isFinishing);
        // Saving only finishes the create screen and starts nothing, so the template list
        // underneath must refresh on its own.
        assertNull(shadowOf(create).getNextStartedActivity());

        // Takes the list through a stop and restart, as returning from the create screen would.
        // The new template must then be in row 0.
        controller.pause().stop().restart().start().resume();
        assertEquals("Boiler room", ((TextView) row(templates, 0).findViewById(R.id.tv_template_name)).getText().toString());
    }

    @Test
    public void adminUnassignsAfterConfirmingButNotAStartedPair() throws Exception {
        template("Fire exits", "1");
        template("Kitchen", "2");
        // Assigns both templates to auditor1 and starts the audit on template 2. Row 1 is the
        // started pair and row 0 is template 1, which the toggles below act on.
        call("AssignTemplateToUser", "{LoginId:'admin',EmpIds:'auditor1',TemplateIds:'1,2'}");
        call("StartAudit", "{Empid:'auditor1',MasterTemplateId:'2',IsStart:'1'}");
        AdminAssignedTemplateActivity admin = start(AdminAssignedTemplateActivity.class, drawer(R.id.nav_assigned_template));
        // Only waits for the second row to exist before the dialog snapshot is taken.
        row(admin, 1);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        toggle(admin, 1);
        assertEquals("You can not unassign started template", ShadowToast.getTextOfLatestToast());
        // The dialog shown before the toggle must still be the latest, so the started pair was
        // refused without any confirmation.
        assertSame("no confirmation for a started pair", before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(status(admin, 1).isChecked());

        toggle(admin, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling leaves both the switch and the service unchanged.
        assertTrue(status(admin, 0).isChecked());
        assertEquals(Arrays.asList("auditor1-1", "auditor1-2"), pairs());

        toggle(admin, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("auditor1-2"), pairs());
        assertFalse(status(admin, 0).isChecked());

        // Toggling the unassigned row again and confirming reassigns it, so the pair returns and
        // the switch turns back on.
        toggle(admin, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("auditor1-1", "auditor1-2"), pairs());
        assertTrue(status(admin, 0).isChecked());
    }

    private static Switch status(Activity a, int position) throws Exception {
        return row(a, position).findViewById(R.id.status_switch);
    }

    private static void toggle(Activity a, int position) throws Exception {
        status(a, position).performClick();
        idle();
    }

    /** Answers the confirmation and waits until the app has handled the service's answer. */
    private static void answer(int button) throws Exception {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(button).performClick();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog shown after the click closes once the service reply is handled, so
        // waiting on it keeps the following checks from racing that reply.
        waitFor(() -> !progress.isShowing());
    }
}
