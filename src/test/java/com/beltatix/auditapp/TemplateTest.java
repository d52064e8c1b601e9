/*
 * Exercises the template create and edit screens against the in-process service. Each test logs in
 * with a role, fills the name, the type spinner and the HeaderView rows, submits, and then reads
 * back what the service stored. The helpers walk the view tree: the template container holds one
 * HeaderView per header, and each subheader row holds its text field at child 0 and its remove
 * control at child 1. stored flattens the service's template detail into one string, so a whole
 * template is compared in one assertion. Screens are used only after loaded sees the type spinner
 * filled, except in the last test, which holds the replies on purpose.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.activities.AuditorDashboardActivity;
import com.beltatix.auditapp.activities.CreateTemplateActivity;
import com.beltatix.auditapp.activities.DepartmentListActivity;
import com.beltatix.auditapp.activities.EditTemplateActivity;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.customviews.HeaderView;
import com.beltatix.auditapp.fragments.AuditorTemplatesFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class TemplateTest extends AppTestBase {

    /**
     * The user id is also passed as the display name; the screen is returned only once its audit
     * types have loaded.
     */
    private CreateTemplateActivity openCreate(String user, String role) throws Exception {
        loginAs(user, user, role);
        return loaded(start(CreateTemplateActivity.class));
    }

    /**
     * Three spinner entries mark the type list from the service as arrived; a submit before that
     * is refused with "Please select audit type", as the last test shows.
     */
    private static <T extends Activity> T loaded(T activity) throws Exception {
        waitFor(() -> types(activity).getCount() == 3);
        return activity;
    }

    /**
     * Idles after the click so any toast or new row it causes exists before the next check.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static HeaderView header(Activity a, int i) {
        return (HeaderView) ((LinearLayout) a.findViewById(R.id.template_container)).getChildAt(i);
    }

    private static EditText name(Activity a) {
        return a.findViewById(R.id.et_audit_title);
    }

    private static Spinner types(Activity a) {
        return a.findViewById(R.id.sp_audit_type);
    }

    /**
     * Child 0 of the returned row is its text field and child 1 its remove control, as the tests
     * use them.
     */
    private static LinearLayout subRow(HeaderView h, int i) {
        return (LinearLayout) ((LinearLayout) h.findViewById(R.id.container_subheader)).getChildAt(i);
    }

    /**
     * Types into the newest row, which is the one an add click has just created.
     */
    private static void typeLastSub(HeaderView h, String text) {
        LinearLayout rows = h.findViewById(R.id.container_subheader);
        ((EditText) subRow(h, rows.getChildCount() - 1).getChildAt(0)).setText(text);
    }

    /**
     * Uses the header's own add button, so the row goes under this header whatever its position.
     */
    private static void addSub(HeaderView h, String text) {
        h.findViewById(R.id.btn_add_subheader).performClick();
        idle();
        typeLastSub(h, text);
    }

    private static void title(HeaderView h, String text) {
        ((EditText) h.findViewById(R.id.header_title)).setText(text);
    }

    private static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asks the service directly, without the app, so checks see what was saved; JsonParser accepts
     * the unquoted key and single quotes.
     */
    private JsonObject detail(String id) {
        return service.call("GetDetailsOfTempelateById", JsonParser.parseString("{templateId:'" + id + "'}").getAsJsonObject())
                .getAsJsonObject("GetDetailsOfTempelateByIdResult");
    }

    /** The stored template as "name|type id|fixed| Header: sub; sub; Header: sub;". */
    private String stored(String id) {
        // Reads only the first result; Isfixed is appended as the raw JSON element, so a boolean
        // prints as true or false.
        JsonObject t = detail(id).getAsJsonArray("resultList").get(0).getAsJsonObject();
        StringBuilder s = new StringBuilder(t.get("AuditName").getAsString() + "|" + t.get("AuditTypeId").getAsString()
                + "|" + t.get("Isfixed") + "|");
        for (JsonElement h : t.getAsJsonArray("lstHeaders")) {
            s.append(" ").append(h.getAsJsonObject().get("Header").getAsString()).append(":");
            for (JsonElement sub : h.getAsJsonObject().getAsJsonArray("lstSubHeaders")) {
                s.append(" ").append(sub.getAsJsonObject().get("SubHeader").getAsString()).append(";");
            }
        }
        // For Walkways (Clear, Marked) and Exits (Lit), the result after the name, type and fixed
        // fields is " Walkways: Clear; Marked; Exits: Lit;".
        return s.toString();
    }

    @Test
    public void adminCreatesTemplateFromDrawerAndGoesOnToDepartments() throws Exception {
        loginAs("admin", "Anita Rao", "1");
        FilterDashboardActivity dashboard = start(FilterDashboardActivity.class);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_create_template, 0);
        // waitForNextActivity returns the intent the drawer action started, and the create screen
        // is opened with it.
        CreateTemplateActivity create = loaded(start(CreateTemplateActivity.class, waitForNextActivity(dashboard)));

        // The spaces around the name are expected to be gone after saving, as the stored string
        // shows.
        name(create).setText(" Plant safety ");
        // Index 1 is stored as audit type 2, as the final assertion shows.
        types(create).setSelection(1);
        idle();
        click(create, R.id.tv_add_header);
        title(header(create, 0), "Walkways");
        // Only Walkways exists at this point, so the screen-level button gives the new row to it.
        click(create, R.id.tv_add_subheader);
        typeLastSub(header(create, 0), "Clear");
        click(create, R.id.tv_add_header);
        title(header(create, 1), "Exits");
        addSub(header(create, 1), "Lit");
        // Added to header 0 after header 1 exists, Marked still lands after Clear in Walkways.
        addSub(header(create, 0), "Marked");
        click(create, R.id.btn_submit);

        Intent next = waitForNextActivity(create);
        assertEquals(DepartmentListActivity.class.getName(), next.getComponent().getClassName());
        // The test expects the new template to get id 1 and the screen to pass it on in the "ids"
        // extra.
        assertEquals("1", next.getStringExtra("ids"));
        assertTrue(ShadowToast.showedToast("Template Created Successfully"));
        assertEquals("Plant safety|2|false| Walkways: Clear; Marked; Exits: Lit;", stored("1"));
    }

    @Test
    public void submitChecksRunInOrderAndSendNothingUntilTheyPass() throws Exception {
        CreateTemplateActivity create = openCreate("auditor1", "2");
        // Each submit stops at the first failing check, in this order: name, header, subheader,
        // editable.
        click(create, R.id.btn_submit);
        toast("Please enter audit name");
        name(create).setText("Canteen");
        click(create, R.id.btn_submit);
        toast("Please add at least one header");
        click(create, R.id.tv_add_header);
        title(header(create, 0), "Tables");
        click(create, R.id.btn_submit);
        toast("Every header must have at least one subheader");
        // The added subheader row is left blank, so only the editable check remains.
        click(create, R.id.tv_add_subheader);
        click(create, R.id.btn_submit);
        toast("Template should be editable");
        // GetTemplateList answers 404 while no template exists, which proves that none of the
        // refused submits reached the service.
        assertEquals("404", service.call("GetTemplateList", null).getAsJsonObject("GetTemplateListResult").get("code").getAsString());

        // The editable box lets the unfinished template through; an auditor's screen then closes.
        click(create, R.id.cb_is_editable);
        // The blank subheader is saved as empty text, and with no type chosen the template is
        // stored as type 1.
        click(create, R.id.btn_submit);
        waitFor(create::isFinishing);
        toast("Template Created Successfully");
        assertNull(shadowOf(create).getNextStartedActivity());
        assertEquals("Canteen|1|true| Tables: ;", stored("1"));
    }

    @Test
    public void headersAndSubheadersAreAddedAndRemovedByTheirRules() throws Exception {
        CreateTemplateActivity create = openCreate("auditor1", "2");
        // Refused because there is no header yet.
        click(create, R.id.tv_add_subheader);
        toast("Please add header first");
        click(create, R.id.tv_add_header);
        // A second header is refused while the first has no title.
        click(create, R.id.tv_add_header);
        toast("Please enter header title");
        title(header(create, 0), "Old");
        // A header with a title but no subheader still blocks a new header, and no view is added.
        click(create, R.id.tv_add_header);
        toast("Please add at least one subheader");
        assertNull(header(create, 1));
        addSub(header(create, 0), "x");

        click(create, R.id.tv_add_header);
        HeaderView floors = header(create, 1);
        title(floors, "Floors");
        addSub(floors, "Dry");
        addSub(floors, "Clean");
        // Removing a subheader and adding another keeps each row's own text.
        subRow(floors, 0).getChildAt(1).performClick();
        // After Dry is removed, Clean moves to row 0; the new Marked row must not change Clean's
        // text.
        addSub(floors, "Marked");

        // A header goes only once its subheaders are gone.
        HeaderView old = header(create, 0);
        // Old still holds its x row, so the delete is refused and the header count stays at two.
        old.findViewById(R.id.iv_delete).performClick();
        toast("Please remove subviews first");
        assertNull(header(create, 2));
        // With x removed, Old can be deleted, and Floors moves to index 0.
        subRow(old, 0).getChildAt(1).performClick();
        old.findViewById(R.id.iv_delete).performClick();
        assertNull(header(create, 1));
        // A header added after that and removed again takes only itself away.
        click(create, R.id.tv_add_header);
        // Deletes the blank header just added at index 1.
        header(create, 1).findViewById(R.id.iv_delete).performClick();
        assertNull(header(create, 1));
        assertEquals(floors, header(create, 0));

        name(create).setText("Floor check");
        click(create, R.id.btn_submit);
        waitFor(create::isFinishing);
        // Only Floors reaches the service, with its rows in their final order and the default type
        // 1.
        assertEquals("Floor check|1|false| Floors: Clean; Marked;", stored("1"));
    }

    @Test
    public void genericFieldsAndBackPressAskFirst() throws Exception {
        CreateTemplateActivity create = openCreate("admin", "1");
        click(create, R.id.tv_generic_fields);
        // The generic-fields dialog is expected to list Department first.
        assertEquals("Department", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);

        create.onBackPressed();
        // Nothing has been typed, so back closes the form without a dialog.
        assertTrue("an empty form closes at once", create.isFinishing());

        create = openCreate("admin", "1");
        name(create).setText("Unsaved");
        create.onBackPressed();
        idle();
        // A typed name makes back ask first instead of closing.
        assertFalse(create.isFinishing());
        // Saying no keeps the form, and the next back press asks again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        create.onBackPressed();
        idle();
        assertFalse(create.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(create.isFinishing());
    }

    @Test
    public void scheduleKeepsAfternoonHourAndRefusesAPastMoment() throws Exception {
        CreateTemplateActivity create = openCreate("admin", "1");
        EditText date = create.findViewById(R.id.et_date);
        EditText time = create.findViewById(R.id.et_time);
        Calendar day = Calendar.getInstance();
        // The date field is expected to show the picked day as yyyy-MM-dd, the form %tF gives.
        pickDate(create, day);
        assertEquals(String.format("%tF", day), date.getText().toString());

        // Midnight today is already past, so the time is refused with the validation toast and the
        // field stays empty.
        pickTime(create, 0, 0);
        assertEquals(context.getString(R.string.date_time_validation), ShadowToast.getTextOfLatestToast());
        assertEquals("", time.getText().toString());

        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(create, day);
        // Tomorrow at 14:05 lies ahead, so it is accepted in 24-hour form with seconds, and the
        // date field keeps tomorrow.
        pickTime(create, 14, 5);
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("14:05:"));
        assertEquals(String.format("%tF", day), date.getText().toString());
    }

    private static void pickDate(Activity a, Calendar day) {
        click(a, R.id.et_date);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0 like the picker's, so the values pass through unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Presses the dialog's OK, as a user confirms; the idle step lets the date listener fill
        // the field.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(Activity a, int hour, int minute) {
        click(a, R.id.et_time);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is given in 24-hour form, so 14 stays an afternoon hour whatever the picker
        // shows.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void auditorEditsTemplateFromAssignedListAndItKeepsItsId() throws Exception {
        // saveTemplate assigns a new template to its creator when that user's role is 2, so the
        // template shows in the auditor's assigned list.
        service.call("CreateTempelate", JsonParser.parseString("{AuditName:'Kitchen check',AuditTypeId:'2',Isfixed:'0',"
                + "EmpId:'auditor1',RoleId:'2',lstHeaders:[{Header:'Floors',lstSubHeaders:[{SubHeader:'Dry'},{SubHeader:'Clean'}]},"
                + "{Header:'Hands',lstSubHeaders:[{SubHeader:'Washed'}]}]}").getAsJsonObject());
        loginAs("auditor1", "Ravi Kumar", "2");
        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class);
        RecyclerView rows = dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuditorTemplatesFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        // The list fills from the service's reply, so the row is awaited before its status view is
        // clicked to open the edit screen.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status_tv).performClick();
        EditTemplateActivity edit = loaded(start(EditTemplateActivity.class, waitForNextActivity(dashboard)));
        // The template's headers are filled apart from the type list, so the second header is
        // awaited on its own.
        waitFor(() -> header(edit, 1) != null);
        assertEquals("Kitchen check", name(edit).getText().toString());
        // The stored type 2 shows as Hygiene Audit.
        assertEquals("Hygiene Audit", types(edit).getSelectedItem());

        name(edit).setText("Kitchen check v2");
        // Index 2 is saved as type 3, as the final string shows.
        types(edit).setSelection(2);
        title(header(edit, 0), "Floor");
        // Removes Dry, the first subheader of the renamed header.
        subRow(header(edit, 0), 0).getChildAt(1).performClick();
        addSub(header(edit, 1), "Gloves on");
        click(edit, R.id.tv_add_header);
        title(header(edit, 2), "Bins");
        click(edit, R.id.tv_add_subheader);
        typeLastSub(header(edit, 2), "Closed");
        click(edit, R.id.btn_submit);

        waitForToast("Template Updated Successfully");
        waitFor(edit::isFinishing);
        // The edit keeps id 1 and replaces the whole header list: Dry is gone, and Gloves on and
        // the Bins header are added.
        assertEquals("Kitchen check v2|3|false| Floor: Clean; Hands: Washed; Gloves on; Bins: Closed;", stored("1"));
        // No second template exists, so the edit did not create a new one.
        assertEquals("Template not found", detail("2").get("status").getAsString());
    }

    @Test
    public void templateScreensWaitForTheAuditTypesAndShowARefusedEdit() throws Exception {
        // Created through the service so the edit screen below has template 1 to load.
        service.call("CreateTempelate", JsonParser.parseString("{AuditName:'Kitchen check',AuditTypeId:'2',Isfixed:'0',"
                + "EmpId:'auditor1',lstHeaders:[{Header:'Floors',lstSubHeaders:[{SubHeader:'Dry'}]}]}").getAsJsonObject());
        loginAs("auditor1", "Ravi Kumar", "2");
        // The service's replies are held, so each screen is used before or between them.
        List<Runnable> replies = holdCalls();
        // The create screen's type list is held back, so submit stops at the type check even
        // though the rest is filled in.
        CreateTemplateActivity create = start(CreateTemplateActivity.class);
        name(create).setText("Canteen");
        click(create, R.id.tv_add_header);
        title(header(create, 0), "Tables");
        addSub(header(create, 0), "Wiped");
        click(create, R.id.btn_submit);
        toast("Please select audit type");

        EditTemplateActivity edit = start(EditTemplateActivity.class,
                new Intent(context, EditTemplateActivity.class).putExtra("MasterTemplateId", "1"));
        ShadowPausedAsyncTask.reset();
        // Going by the checks that follow, reply 2 is the edit screen's template detail and reply
        // 1 its type list; the detail is delivered first.
        replies.get(2).run();
        idle();
        assertEquals("Kitchen check", name(edit).getText().toString());
        click(edit, R.id.btn_submit);
        // The name has filled, but the types have not arrived, so the edit is refused the same
        // way.
        toast("Please select audit type");
        replies.get(1).run();
        idle();
        // The late type list still selects the template's stored type.
        assertEquals("Hygiene Audit", types(edit).getSelectedItem());

        // With every header removed the service refuses the edit, and the screen says so and stays.
        subRow(header(edit, 0), 0).getChildAt(1).performClick();
        // Deleting the only header after its only subheader leaves no headers; saveTemplate
        // refuses that with "Please add at least one header", which the screen is expected to
        // show.
        header(edit, 0).findViewById(R.id.iv_delete).performClick();
        click(edit, R.id.btn_submit);
        waitForToast("Please add at least one header");
        assertFalse(ShadowToast.showedToast("Template Updated Successfully"));
        // The screen stays open after the refusal, with no success toast.
        assertFalse(edit.isFinishing());
    }
}
