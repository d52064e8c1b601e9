/*
 * Robolectric tests of the completed-audit list that a manager opens from the dashboard drawer, of
 * the forms opened from its rows, and of the PDF report and e-mail sent from the manager's own
 * audit. seedAudits fixes the data: the owner, draft flag and department of each of five audits
 * decide which tab shows it. rows turns a RecyclerView into the strings the user sees, so whole
 * lists can be compared at once. Mail is checked as files that appear in an outbox directory,
 * compared before and after sending. Data must be seeded before openCompletedAudits, because the
 * list loads while it starts.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.activities.CompletedAuditListActivivty;
import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.activities.ReadOnlyFormActivity;
import com.beltatix.auditapp.models.output.getlistofdepartment.Plant;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompletedAuditsTest extends AppTestBase {

    /**
     * Outbox directory, taken from the auditservice.outbox system property or target/outbox; the
     * tests only compare its file list before and after a send.
     */
    private static final File OUTBOX = new File(System.getProperty("auditservice.outbox", "target/outbox"));

    /** Templates 1 (Safety Audit) and 2 (Hygiene Audit), three audits done and two drafts. */
    private void seedAudits() {
        createTemplates();
        saveAudit("manager1", "1", "0", "Mgr Safety", "Yes", "No", "Yes");   // 1: own, completed
        saveAudit("manager1", "2", "1", "Mgr Draft", "Yes", "Yes");          // 2: own draft
        saveAudit("auditor1", "2", "0", "A1 Kitchen", "No", "Yes");          // 3: department, completed
        saveAudit("auditor1", "1", "1", "A1 Draft", "Yes", "Yes", "Yes");    // 4: department draft
        saveAudit("auditor3", "2", "0", "A3 Kitchen", "Yes", "Yes");         // 5: other department
    }

    private void createTemplates() {
        call("CreateTempelate", "{AuditName:'Safety Walk',AuditTypeId:'1',EmpId:'admin',Isfixed:'0',"
                + "lstHeaders:[{Header:'PPE',lstSubHeaders:[{SubHeader:'Helmets worn'},{SubHeader:'Gloves worn'}]},"
                + "{Header:'Exits',lstSubHeaders:[{SubHeader:'Exits clear'}]}]}");
        call("CreateTempelate", "{AuditName:'Kitchen Check',AuditTypeId:'2',EmpId:'admin',Isfixed:'0',"
                + "lstHeaders:[{Header:'Floor',lstSubHeaders:[{SubHeader:'Floor dry'},{SubHeader:'Bins closed'}]}]}");
        // Assigns both templates to all three users in one call, using comma-separated ids.
        call("AssignTemplateToUser", "{EmpIds:'manager1,auditor1,auditor3',TemplateIds:'1,2'}");
    }

    /**
     * Builds the lstHeaders JSON for the chosen template and fills answers in order across all its
     * questions; template 1 needs three answers and template 2 two, and fewer throws an index
     * error.
     */
    private void saveAudit(String emp, String template, String isDraft, String name, String... answers) {
        String[][] questions = "1".equals(template)
                ? new String[][]{{"PPE", "Helmets worn", "Gloves worn"}, {"Exits", "Exits clear"}}
                : new String[][]{{"Floor", "Floor dry", "Bins closed"}};
        StringBuilder headers = new StringBuilder();
        int n = 0;
        for (String[] h : questions) {
            // A comma goes before every header but the first; e.g. template 2 with "No", "Yes"
            // gives {Header:'Floor',lstSubHeaders:[{SubHeader:'Floor
            // dry',Answer:'No',Remarks:'',Images:[]},{SubHeader:'Bins
            // closed',Answer:'Yes',Remarks:'',Images:[]}]}.
            headers.append(headers.length() == 0 ? "" : ",").append("{Header:'").append(h[0]).append("',lstSubHeaders:[");
            for (int i = 1; i < h.length; i++) {
                headers.append(i > 1 ? "," : "").append("{SubHeader:'").append(h[i]).append("',Answer:'")
                        .append(answers[n]).append("',Remarks:'',Images:[]}");
                n++;
            }
            headers.append("]}");
        }
        // manager1 and auditor1 share department "1" and plant "11", while auditor3 is alone in
        // department "2" with plant "21"; this split is what separates the list's tabs.
        String dept = "auditor3".equals(emp) ? "2" : "1";
        String date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date());
        call("SaveAuditTempelate", "{AuditId:'0',IsDraft:'" + isDraft + "',MasterTemplateId:'" + template
                + "',EmpId:'" + emp + "',AuditName:'" + name + "',DepartmentName:'" + dept + "',plant:'" + dept + "1',"
                + "area:'Line 3',Shift:'B',doneBy:'Inspector " + emp + "',Additionalinfo:'TAG-7,,',date:'" + date
                + "',time:'10:30 AM',lstHeaders:[" + headers + "]}");
    }

    /** Runs a service call for the setup and checks that it succeeded. */
    private void call(String name, String request) {
        // The reply is wrapped in a member named after the call plus "Result"; code "200" means
        // success, and a failure prints the whole result.
        com.google.gson.JsonObject result = service.call(name, JsonParser.parseString(request).getAsJsonObject())
                .getAsJsonObject(name + "Result");
        assertEquals(result.toString(), "200", result.get("code").getAsString());
    }

    /** The manager opens "Completed audits" from the dashboard's drawer. */
    private CompletedAuditListActivivty openCompletedAudits() throws Exception {
        loginAs("manager1", "Meera Manager", "3");
        FilterDashboardActivity dashboard = start(FilterDashboardActivity.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The drawer must offer completed audits to this manager before the test opens them.
        assertTrue(nav.getMenu().findItem(R.id.nav_completed_audits).isVisible());
        nav.getMenu().performIdentifierAction(R.id.nav_completed_audits, 0);
        Intent intent = waitForNextActivity(dashboard);
        assertEquals(CompletedAuditListActivivty.class.getName(), intent.getComponent().getClassName());
        return start(CompletedAuditListActivivty.class, intent);
    }

    private static View tab(CompletedAuditListActivivty activity, int position) {
        ViewPager pager = activity.findViewById(R.id.completed_audit_pager);
        // Reaches a tab's fragment through the pager's adapter and returns its root view.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The list's rows as shown: header and item names, and for questions "=Yes"/"=No" as checked. */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out a tall list binds every row; rows that were never laid out have
        // no view holder, and the lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.item_name_tv);
            RadioButton yes = row.findViewById(R.id.yes_radioBtn);
            // Rows without an item name are header rows, read from header_name_tv.
            String text = (name != null ? name : (TextView) row.findViewById(R.id.header_name_tv)).getText().toString();
            // Only question rows have the radio pair, and exactly one of Yes and No must be
            // checked.
            if (yes != null) {
                RadioButton no = row.findViewById(R.id.no_radioBtn);
                assertTrue("one answer checked", yes.isChecked() != no.isChecked());
                text += yes.isChecked() ? "=Yes" : "=No";
            }
            rows.add(text);
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // Called for its layout step, so that the holder at position exists.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The own completed audit, opened from the Self tab, loaded with its menu. */
    private AuditorTemplateFormActivity openOwnCompletedAudit() throws Exception {
        CompletedAuditListActivivty list = openCompletedAudits();
        final RecyclerView self = tab(list, 0).findViewById(R.id.recyclerView);
        waitFor(() -> self.getAdapter() != null);
        // Position 1 is the first audit, under the Self tab's first header.
        row(self, 1).findViewById(R.id.main_layout).performClick();
        final AuditorTemplateFormActivity form = start(AuditorTemplateFormActivity.class, waitForNextActivity(list));
        // The download item appears only once the form has loaded, so the test waits for it before
        // returning.
        waitFor(() -> menu(form).findItem(R.id.action_download_pdf).isVisible());
        return form;
    }

    private static Menu menu(AuditorTemplateFormActivity form) {
        return ((Toolbar) form.findViewById(R.id.toolbar)).getMenu();
    }

    private static void clickMenu(AuditorTemplateFormActivity form, int id) {
        menu(form).performIdentifierAction(id, 0);
        idle();
    }

    private static String text(AuditorTemplateFormActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static File[] pdfs() {
        // Reports are saved under "Audit App" in external storage; listFiles gives null when the
        // folder is missing, which becomes an empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Audit App").listFiles();
        return files == null ? new File[0] : files;
    }

    private static List<File> mails() {
        File[] files = OUTBOX.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** Types an address into the open e-mail dialog and presses Send. */
    private static AlertDialog sendTo(String address) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returns the dialog, so callers can check that it stays open after a rejected address.
        return dialog;
    }

    @Test
    public void completedAuditsListOwnAndDepartmentAuditsAndOpenThem() throws Exception {
        seedAudits();
        CompletedAuditListActivivty list = openCompletedAudits();

        final RecyclerView self = tab(list, 0).findViewById(R.id.recyclerView);
        waitFor(() -> self.getAdapter() != null);
        // Self shows only the manager's completed audit; the manager's draft is left out.
        assertEquals(Arrays.asList("Safety Audit", "Mgr Safety"), rows(self));
        row(self, 1).findViewById(R.id.main_layout).performClick();
        Intent own = waitForNextActivity(list);
        assertEquals(AuditorTemplateFormActivity.class.getName(), own.getComponent().getClassName());
        // The intent names the audit by id, "1" for the first audit saved, and marks it completed.
        assertEquals("1", own.getStringExtra("audit_id"));
        assertEquals("completed", own.getStringExtra("audit_status"));

        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.completed_audit_pager)).getCurrentItem());
        final RecyclerView others = tab(list, 1).findViewById(R.id.recyclerView);
        waitFor(() -> others.getAdapter() != null);
        // The second tab shows only the department colleague's completed audit: auditor1's draft
        // is left out, and so is auditor3's audit from department 2.
        assertEquals(Arrays.asList("Hygiene Audit", "A1 Kitchen"), rows(others));
        row(others, 1).findViewById(R.id.item_name_tv).performClick();
        Intent theirs = waitForNextActivity(list);
        // A colleague's audit opens in the read-only form, not in the form used for the manager's
        // own audit.
        assertEquals(ReadOnlyFormActivity.class.getName(), theirs.getComponent().getClassName());

        final ReadOnlyFormActivity form = start(ReadOnlyFormActivity.class, theirs);
        final RecyclerView answers = form.findViewById(R.id.recycler_view);
        waitFor(() -> answers.getAdapter() != null);
        assertEquals("A1 Kitchen", ((TextView) form.findViewById(R.id.txt_title)).getText().toString());
        // The answers match those saved for "A1 Kitchen": No, then Yes.
        assertEquals(Arrays.asList("Floor", "Floor dry=No", "Bins closed=Yes"), rows(answers));
    }

    @Test
    public void completedAuditIsReadOnlySavesPdfReportAndMailsIt() throws Exception {
        seedAudits();
        AuditorTemplateFormActivity form = openOwnCompletedAudit();
        assertEquals("Mgr Safety", text(form, R.id.txt_title));
        assertEquals("Line 3", text(form, R.id.et_area));
        assertEquals("B", text(form, R.id.et_shift));
        assertEquals("Inspector manager1", text(form, R.id.et_done_by));
        assertEquals("TAG-7", text(form, R.id.et_info1));
        // Upper-casing keeps the check independent of how the form cases AM/PM.
        assertEquals("10:30 AM", text(form, R.id.et_time).toUpperCase(Locale.US));
        assertEquals("Pune Plant", ((Plant) ((Spinner) form.findViewById(R.id.sp_plant)).getSelectedItem()).getPlantName());
        // The form is read-only: selectors disabled, text fields unfocusable, submit and draft
        // buttons hidden, and answer buttons not clickable.
        assertFalse(form.findViewById(R.id.sp_department).isEnabled());
        assertFalse(form.findViewById(R.id.et_area).isFocusable());
        assertEquals(View.GONE, form.findViewById(R.id.submit_btn).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.save_draft_btn).getVisibility());
        RecyclerView questions = form.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("PPE", "Helmets worn=Yes", "Gloves worn=No", "Exits", "Exits clear=Yes"), rows(questions));
        assertFalse(row(questions, 2).findViewById(R.id.yes_radioBtn).isClickable());
        assertTrue(menu(form).findItem(R.id.action_send_email).isVisible());

        // Granted before the click, so the report is written without a permission request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickMenu(form, R.id.action_download_pdf);
        waitForToast("Report Saved Successfully");
        File[] pdfs = pdfs();
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getAbsolutePath());
        StringBuilder pdf = new StringBuilder();
        // PdfReader numbers its pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            pdf.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        String report = pdf.toString();
        assertTrue(report, report.contains("Mgr Safety"));
        // Answers Yes, No, Yes give 3 points, of which 2 comply and 1 does not.
        assertTrue(report, report.contains("Total Points = 3 Compliance = 2 Non-Compliance = 1"));

        List<File> before = mails();
        clickMenu(form, R.id.action_send_email);
        sendTo("plant.head@example.com");
        waitForToast("Audit report has been sent to plant.head@example.com");
        List<File> sent = mails();
        // Removing the earlier files leaves only the mail this send created.
        sent.removeAll(before);
        assertEquals(1, sent.size());
        // The mail file's name ends with the audit id, here 1.
        assertTrue(sent.get(0).getName().endsWith("-audit-1.txt"));
        String mail = new String(Files.readAllBytes(sent.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(mail, mail.startsWith("To: plant.head@example.com\n"));
        assertTrue(mail, mail.contains("Audit: Mgr Safety\n"));
    }

    @Test
    public void pdfWaitsForStoragePermissionAndMailNeedsPdfAndValidAddress() throws Exception {
        seedAudits();
        AuditorTemplateFormActivity form = openOwnCompletedAudit();
        List<File> before = mails();

        // Kept so the test can show later that no new dialog opened.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        clickMenu(form, R.id.action_send_email);
        // E-mail is refused until a PDF has been saved.
        assertEquals("Please download the PDF first", ShadowToast.getTextOfLatestToast());
        assertSame("no e-mail dialog", shown, ShadowAlertDialog.getLatestAlertDialog());

        clickMenu(form, R.id.action_download_pdf);
        // Without the grant, the download only requests storage permission and writes no file.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, pdfs().length);
        // Delivers a denial as the system would; the activity answers with a toast and saves
        // nothing.
        form.onRequestPermissionsResult(2000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to save the report", ShadowToast.getTextOfLatestToast());
        // The shadow's permission is granted too, so the app's state matches the GRANTED answer
        // that follows.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.onRequestPermissionsResult(2000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitForToast("Report Saved Successfully");
        assertEquals(1, pdfs().length);

        clickMenu(form, R.id.action_send_email);
        // An address of spaces counts as empty; the dialog stays open for another try.
        AlertDialog dialog = sendTo("   ");
        assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // An address without a dot after the @ is rejected as invalid.
        sendTo("plant.head@example");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Neither rejected address sent anything, so the outbox is unchanged.
        assertEquals("nothing sent", before, mails());
    }

    @Test
    public void emptyTabsSayNoData() throws Exception {
        // Department 1 has only drafts and auditor3's audit is in another department, so neither
        // tab has anything to show.
        createTemplates(); // the manager and a colleague have drafts only; another department a completed audit
        saveAudit("manager1", "2", "1", "Mgr Draft", "Yes", "Yes");
        saveAudit("auditor1", "2", "1", "A1 Draft", "Yes", "Yes");
        saveAudit("auditor3", "2", "0", "A3 Kitchen", "Yes", "Yes");
        CompletedAuditListActivivty list = openCompletedAudits();
        final View self = tab(list, 0), others = tab(list, 1);
        waitFor(() -> self.findViewById(R.id.noDataText).getVisibility() == View.VISIBLE
                && others.findViewById(R.id.noDataText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, self.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void closingTheListBeforeItsRepliesIgnoresThem() throws Exception {
        seedAudits();
        List<Runnable> held = holdCalls();
        CompletedAuditListActivivty list = openCompletedAudits();
        // One held call comes from the dashboard and one from each tab.
        assertEquals("the dashboard's and both tabs' calls", 3, held.size());
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
        close(list);
        failHeldCalls(held);
        // Only the drawer's dashboard, which is still open, reports its failed call; the closed
        // list ignores both of its own.
        assertEquals("only the dashboard, still open, reports it", 1, ShadowToast.shownToastCount());
    }
}
