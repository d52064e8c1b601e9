/*
 * Tests the auditor's audit form against the service. Each test seeds one template created by and
 * assigned to auditor1, logs auditor1 in, and reaches the form from the auditor dashboard:
 * startNewAudit from the first tab, openAudit from the second. It fills spinners, text fields,
 * date and time dialogs, per-subheader answers, remarks and images, then saves a draft or submits.
 * The stored audit is checked field by field through stored. Images are picked through a content
 * address, uploaded to the service's FTP server, and checked both on disk and by fetching them
 * back over HTTP.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.auditapp.activities.AuditorDashboardActivity;
import com.beltatix.auditapp.activities.AuditorTemplateFormActivity;
import com.beltatix.auditapp.activities.ManageUplaodImagesActivity;
import com.beltatix.auditapp.activities.SimpleScannerActivity;
import com.beltatix.auditapp.fragments.AuditorAuditsFragment;
import com.beltatix.auditapp.fragments.AuditorTemplatesFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zbar.Result;

public class AuditFormTest extends AppTestBase {
    /**
     * Two headers holding three subheaders in all. In the form's list, positions 0 and 3 are the
     * headers and positions 1, 2 and 4 are Guards fitted, Exits clear and Extinguisher charged, as
     * the expected answers below show.
     */
    static final String HEADERS = "[{Header:'Safety',lstSubHeaders:[{SubHeader:'Guards fitted'},{SubHeader:'Exits clear'}]},"
            + "{Header:'Fire',lstSubHeaders:[{SubHeader:'Extinguisher charged'}]}]";
    /** The template's headers with, per subheader, the answer, remark and images to fill in. */
    private static final String ANSWERED = "[{Header:'Safety',lstSubHeaders:[{SubHeader:'Guards fitted',Answer:'%s',Remarks:'%s',Images:[%s]},"
            + "{SubHeader:'Exits clear',Answer:'%s',Remarks:'%s',Images:[%s]}]},"
            + "{Header:'Fire',lstSubHeaders:[{SubHeader:'Extinguisher charged',Answer:'%s',Remarks:'%s',Images:[%s]}]}]";

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Template "1", made by auditor1 and so assigned to them; auditor1 logged in. */
    private void templateForAuditor1() {
        // Created with EmpId auditor1 and AuditTypeId 1. The form shows that type as Safety Audit,
        // and the template gets id 1, which stored("1") reads back.
        service.call("CreateTempelate", json("{AuditName:'Boiler check',AuditTypeId:'1',Isfixed:'0',EmpId:'auditor1',lstHeaders:" + HEADERS + "}"));
        loginAs("auditor1", "Ravi Kumar", "2");
    }

    private JsonObject stored(String auditId) {
        // Only the first entry of the result list is read; each test stores a single audit under
        // the asked id.
        return service.call("GetReportDetailsOfTempelateById", json("{templateId:'" + auditId + "'}"))
                .getAsJsonObject("GetReportDetailsOfTempelateByIdResult").getAsJsonArray("resultList").get(0).getAsJsonObject();
    }

    /** Each field of the expected JSON has that value in the stored audit. */
    private static void assertFields(String expected, JsonObject audit) {
        JsonObject fields = json(expected);
        // Only keys named in the expected JSON are compared, so extra stored fields do not fail a
        // test. Each mismatch reports its key, and Gson compares whole nested arrays and objects
        // by value.
        for (String key : fields.keySet()) {
            assertEquals(key, fields.get(key), audit.get(key));
        }
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A RecyclerView has no holder for a row it has not laid out. Measuring and laying it out
        // at a fixed 1080 by 8000 px makes every row of these short lists exist before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static RecyclerView page(AuditorDashboardActivity dashboard, Class<? extends Fragment> type) throws Exception {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // Waits for more than one item, so position 1, used by the callers, is present.
                // The dashboard loads both tabs from the service asynchronously.
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
                return list;
            }
        }
        // No fragment of that type is attached, so the test fails naming the missing type.
        throw new AssertionError(type);
    }

    /** Taps the template on the dashboard's first tab and opens the form it starts; waits for the audit to start. */
    private AuditorTemplateFormActivity startNewAudit() throws Exception {
        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class);
        holder(page(dashboard, AuditorTemplatesFragment.class), 1).itemView.findViewById(R.id.item_name_tv).performClick();
        AuditorTemplateFormActivity form = start(AuditorTemplateFormActivity.class, waitForNextActivity(dashboard));
        // The submit button is used as the sign that the audit has started and the form is ready
        // to fill.
        waitFor(() -> form.findViewById(R.id.submit_btn).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Taps an audit on the dashboard's second tab and opens the form it starts; waits for its plant to be chosen. */
    private AuditorTemplateFormActivity openAudit(int row) throws Exception {
        AuditorDashboardActivity dashboard = start(AuditorDashboardActivity.class);
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        holder(page(dashboard, AuditorAuditsFragment.class), row).itemView.performClick();
        AuditorTemplateFormActivity form = start(AuditorTemplateFormActivity.class, waitForNextActivity(dashboard));
        // A reopened audit sets its plant only after departments and plants have loaded, so a
        // position above 0 (the placeholder) means the saved values are in place.
        waitFor(() -> ((Spinner) form.findViewById(R.id.sp_plant)).getSelectedItemPosition() > 0);
        return form;
    }

    /** Where the service serves an uploaded image. */
    private String imageAddress(String name) {
        // Swaps the service path segment of the base URL for uploads/. For example, a base ending
        // in AuditAppNew.svc/ gives …/uploads/a1.jpg for a1.jpg.
        return service.baseUrl().replace("AuditAppNew.svc/", "uploads/") + name;
    }

    /** Opens the images screen of the form's first checklist item. */
    private ManageUplaodImagesActivity openImages(AuditorTemplateFormActivity form) throws Exception {
        // Row 1 is the first subheader, Guards fitted, so images picked here belong to it.
        row(form, 1, R.id.img_upload_btn).performClick();
        return start(ManageUplaodImagesActivity.class, waitForNextActivity(form));
    }

    /** Hands each picture over as the device's picker does (a content address) and waits for its upload. */
    private static void pickPictures(ManageUplaodImagesActivity images, byte[]... pictures) throws Exception {
        RecyclerView grid = images.findViewById(R.id.recycler_view);
        for (byte[] picture : pictures) {
            int count = grid.getAdapter().getItemCount();
            // Numbering from 100 plus the current item count gives each picture its own address.
            // The second picture gets media/101 after the first added one.
            Uri uri = Uri.parse("content://media/external/images/media/" + (100 + count));
            // The content resolver serves these bytes for that address, as the gallery would.
            shadowOf(images.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
            click(images, R.id.btn_add_image);
            Intent pick = waitForNextActivity(images);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Returns the picked address as the picker's result. The grid growing by one marks
            // that the upload finished and the image was added.
            shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
        }
    }

    /** Leaves the images screen and returns the image addresses it hands back. */
    private static ArrayList<String> leave(ManageUplaodImagesActivity images) {
        // Leaving the screen sets its result intent, whose result extra lists the current image
        // addresses.
        images.onBackPressed();
        return shadowOf(images).getResultIntent().getStringArrayListExtra("result");
    }

    private static byte[] fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads a byte at a time until the stream ends with -1; the images here are a few
            // bytes long.
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
            return bytes.toByteArray();
        }
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        idle();
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static String text(Activity activity, int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    private static View row(Activity form, int position, int view) {
        return holder(form.findViewById(R.id.recyclerView), position).itemView.findViewById(view);
    }

    static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        idle();
    }

    static void pickTime(Activity activity, int hour, int minute) {
        click(activity, R.id.et_time);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the dialog's time and presses OK, as a user would, so the form's own time check
        // runs on the picked value.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickDate(Activity activity, Calendar day) {
        click(activity, R.id.et_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based in both Calendar and DatePickerDialog, so the month
        // passes through unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A later day whose dd-MM-yyyy text read as MM-dd-yyyy is past (else tomorrow): its times must all be allowed. */
    private static Calendar futureDay() {
        Calendar today = Calendar.getInstance();
        // A copy, so today stays fixed for the comparisons while day moves forward.
        Calendar day = (Calendar) today.clone();
        for (int i = 0; i < 366; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            int d = day.get(Calendar.DAY_OF_MONTH);
            // Only days up to 12 can be read as a month. Swapping gives a date whose month is d
            // and whose day is the real month: for example, with today 20 March 2026, 1 April 2026
            // becomes 4 January 2026, which is before today, so 1 April is returned.
            // GregorianCalendar months start at 0, hence d - 1.
            if (d <= 12 && new GregorianCalendar(day.get(Calendar.YEAR), d - 1, day.get(Calendar.MONTH) + 1).before(today)) {
                return day;
            }
        }
        // No day in the next 366 matched, so tomorrow is used.
        today.add(Calendar.DAY_OF_MONTH, 1);
        return today;
    }

    @Test
    public void auditStartedAnsweredRemarkedAndSubmittedIsStoredWithEveryField() throws Exception {
        templateForAuditor1();
        AuditorTemplateFormActivity form = startNewAudit();
        assertEquals("Safety Audit", text(form, R.id.et_audit_type));

        // Department position 1 and plant position 2 are stored as DepartmentName 1 and Plant 12
        // in the expected fields below.
        select(form, R.id.sp_department, 1);
        select(form, R.id.sp_plant, 2);
        type(form, R.id.et_area, "Boiler room");
        type(form, R.id.et_shift, "B");
        type(form, R.id.et_info1, "M-100");
        type(form, R.id.et_info3, "L-7");
        Calendar day = futureDay();
        pickDate(form, day);
        pickTime(form, 9, 30);

        // Rows 1 and 4 answered Yes. Row 2 is left unanswered and given a remark, and is expected
        // stored as No.
        row(form, 1, R.id.yes_radioBtn).performClick();
        row(form, 4, R.id.yes_radioBtn).performClick();
        row(form, 2, R.id.remark_btn).performClick();
        idle();
        AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(remark).getView()).setText("Exit door blocked ");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        click(form, R.id.submit_btn);
        waitForToast("Audit submitted successfully");
        assertTrue(form.isFinishing());
        // Date joins the picked day in M/dd/yyyy with 9:30 in 12-hour form. For example, 1 April
        // 2027 gives 4/01/2027 09:30:00 AM. The empty middle info field is stored as an empty
        // entry, so all three stay in order.
        assertFields("{IsCompleted:'true',AuditTypeId:'1',AuditName:'Boiler check',DepartmentName:'1',Plant:'12',Area:'Boiler room',"
                + "Shift:'B',Doneby:'Ravi Kumar',Date:'" + new SimpleDateFormat("M/dd/yyyy", Locale.US).format(day.getTime()) + " 09:30:00 AM',"
                + "lstAdditionalInfo:[{AdditionalInfo:'M-100'},{AdditionalInfo:''},{AdditionalInfo:'L-7'}],"
                + "lstHeaders:" + String.format(ANSWERED, "Yes", "", "", "No", "Exit door blocked", "", "Yes", "", "") + "}", stored("1"));
        // Submitting must also mark the assigned template as started at the service.
        assertTrue(service.call("GetAssignedTemplates", json("{LoginId:'auditor1'}")).toString().contains("\"IsStarted\":true"));
    }

    @Test
    public void draftReopensWithItsValuesIsSavedAgainAndSubmittedUnderTheSameId() throws Exception {
        templateForAuditor1();
        // Seeds a draft through the service with a date of 03-05-2027, a 2:30 PM time, an image
        // a1.jpg on the first subheader and a remark on the second. It is read back as audit 1.
        service.call("SaveAuditTempelate", json("{AuditId:'0',IsDraft:'1',MasterTemplateId:'1',EmpId:'auditor1',AuditTypeId:'1',"
                + "AuditName:'Boiler check',DepartmentName:'1',plant:'12',area:'Boiler room',Shift:'B',date:'03-05-2027',time:'02:30 PM',"
                + "doneBy:'Ravi Kumar',Additionalinfo:'M-100,,L-7',lstHeaders:"
                + String.format(ANSWERED, "Yes", "", "{ImageName:'a1.jpg'}", "No", "Exit door blocked", "", "Yes", "", "") + "}"));
        String before = stored("1").toString();

        AuditorTemplateFormActivity form = openAudit(1);
        assertEquals(1, ((Spinner) form.findViewById(R.id.sp_department)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) form.findViewById(R.id.sp_plant)).getSelectedItemPosition());
        int[] fields = {R.id.txt_title, R.id.et_date, R.id.et_time, R.id.et_area, R.id.et_shift, R.id.et_info1, R.id.et_info2, R.id.et_info3};
        // The form shows the seeded 03-05-2027 as 05-03-2027; the empty middle info entry of
        // M-100,,L-7 shows as an empty field.
        String[] shown = {"Boiler check", "05-03-2027", "02:30 PM", "Boiler room", "B", "M-100", "", "L-7"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(form, fields[i]));
        }
        assertTrue(((RadioButton) row(form, 1, R.id.yes_radioBtn)).isChecked());
        assertTrue(((RadioButton) row(form, 2, R.id.no_radioBtn)).isChecked());
        // An image or a remark on a subheader shows as a visible marker on its row.
        assertEquals(View.VISIBLE, row(form, 1, R.id.imageShowing).getVisibility());
        assertEquals(View.VISIBLE, row(form, 2, R.id.remarkShowing).getVisibility());

        click(form, R.id.save_draft_btn);
        waitForToast("Audit saved as draft");
        // Saving the reopened draft without changes must update audit 1 in place, leaving its
        // stored JSON identical to the seeded one.
        assertEquals("saved again unchanged, under the same id", before, stored("1").toString());

        form = openAudit(1);
        type(form, R.id.et_area, "Boiler room 2");
        row(form, 4, R.id.no_radioBtn).performClick();
        click(form, R.id.submit_btn);
        waitForToast("Audit submitted successfully");
        // After submitting, the date comes back as 3/05/2027 02:30:00 PM and the bare a1.jpg comes
        // back as its full uploads address. Only the changed area and the last answer differ from
        // the draft.
        assertFields("{IsCompleted:'true',Area:'Boiler room 2',Date:'3/05/2027 02:30:00 PM',lstHeaders:"
                + String.format(ANSWERED, "Yes", "", "{ImageName:'" + imageAddress("a1.jpg") + "'}", "No", "Exit door blocked", "", "No", "", "") + "}", stored("1"));
        // Counts occurrences of auditId: one audit gives two split pieces, so 2 - 1 = 1.
        assertEquals("no second audit", 1, service.call("GetAuditList", json("{loginId:'auditor1'}")).toString().split("auditId").length - 1);
    }

    @Test
    public void saveRefusesPlaceholdersAndTimePickerRefusesAPastMoment() throws Exception {
        templateForAuditor1();
        AuditorTemplateFormActivity form = startNewAudit();
        // With every field still on its placeholder, the first check to refuse is the department.
        click(form, R.id.submit_btn);
        assertEquals("Please select Department Name", ShadowToast.getTextOfLatestToast());
        select(form, R.id.sp_department, 1);
        click(form, R.id.save_draft_btn);
        assertEquals("Please select Plant", ShadowToast.getTextOfLatestToast());
        // Going back to the department placeholder also hides the plant spinner.
        select(form, R.id.sp_department, 0);
        assertEquals(View.GONE, form.findViewById(R.id.sp_plant).getVisibility());

        String now = text(form, R.id.et_time);
        Calendar thisMinute = Calendar.getInstance();
        // The current minute is refused as a past moment. The field must keep the time it showed
        // before, and nothing is sent to the service.
        pickTime(form, thisMinute.get(Calendar.HOUR_OF_DAY), thisMinute.get(Calendar.MINUTE));
        assertEquals(context.getString(R.string.date_time_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(now, text(form, R.id.et_time));
        // The service answers 404 when the auditor has no audits.
        assertEquals("nothing stored", "404", service.call("GetAuditList", json("{loginId:'auditor1'}"))
                .getAsJsonObject("GetAuditListResult").get("code").getAsString());
    }

    @Test
    public void scannedCodeFillsTheInfoFieldWhoseIconWasTapped() throws Exception {
        templateForAuditor1();
        AuditorTemplateFormActivity form = startNewAudit();
        View info2 = form.findViewById(R.id.et_info2);
        // An up event one pixel in from the field's right edge taps the icon at that end of the
        // field, not the text.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, info2.getRight() - 1, 5, 0);
        info2.dispatchTouchEvent(up);
        Intent scan = waitForNextActivity(form);
        assertEquals(SimpleScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Without the camera the scanner asks for it; a denial closes the scanner.
        SimpleScannerActivity denied = start(SimpleScannerActivity.class, scan);
        // The denial is delivered straight to the scanner rather than through a permission dialog.
        denied.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        // With the permission granted, a second scanner opens from the same intent without asking.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        SimpleScannerActivity scanner = start(SimpleScannerActivity.class, scan);
        Result result = new Result();
        result.setContents("PUMP-0042");
        scanner.handleResult(result);
        // Runs main-looper tasks due within the next second, which the scanner needs before it is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scanner.isFinishing());
        // Activities built separately do not pass results to each other, so the scanner's code and
        // intent are handed to the form by hand.
        shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        assertEquals("PUMP-0042", text(form, R.id.et_info2));
        // Only the field whose icon was tapped receives the code.
        assertEquals("", text(form, R.id.et_info1));
        assertEquals(context.getString(R.string.barcode_scanned_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesPickedAreUploadedKeptInADraftAndServedAgainFromTheirAddresses() throws Exception {
        templateForAuditor1();
        AuditorTemplateFormActivity form = startNewAudit();
        ManageUplaodImagesActivity images = openImages(form);
        // Both pictures start with the bytes 0xFF 0xD8 and differ after that, so each stored file
        // can be told apart when compared.
        byte[][] pictures = {{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}, {(byte) 0xFF, (byte) 0xD8, 9, 8}};
        pickPictures(images, pictures);
        ArrayList<String> addresses = leave(images);
        assertEquals(2, addresses.size());
        for (int i = 0; i < 2; i++) {
            // Each address is the uploads address followed by IMG_, two digit groups and .jpg;
            // Pattern.quote keeps the address's dots and slashes literal.
            assertTrue(addresses.get(i), addresses.get(i).matches(Pattern.quote(imageAddress("")) + "IMG_\\d+_\\d+\\.jpg"));
            String name = addresses.get(i).substring(addresses.get(i).lastIndexOf('/') + 1);
            // The FTP server writes uploads under target/ftp/uploads, and each file must hold the
            // exact picked bytes.
            assertArrayEquals(pictures[i], Files.readAllBytes(new File("target/ftp/uploads", name).toPath()));
        }
        // Hands the images screen's result back to the form, as closing it would, so the addresses
        // travel with the draft.
        shadowOf(form).receiveResult(images.getIntent(), Activity.RESULT_OK, shadowOf(images).getResultIntent());
        idle();
        select(form, R.id.sp_department, 2);
        select(form, R.id.sp_plant, 1);
        click(form, R.id.save_draft_btn);
        waitForToast("Audit saved as draft");

        // Reopening the draft from the second tab must bring back the same two addresses in the
        // same order.
        images = openImages(openAudit(1));
        assertEquals(2, ((RecyclerView) images.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(addresses, leave(images));
        for (int i = 0; i < 2; i++) {
            // The same bytes must also come back over HTTP from each address.
            assertArrayEquals(pictures[i], fetch(addresses.get(i)));
        }
    }

    @Test
    public void aPictureThatCannotBeUploadedShowsTheErrorAndIsNotAdded() throws Exception {
        templateForAuditor1();
        ManageUplaodImagesActivity images = openImages(startNewAudit());
        // With FTP stopped, the upload fails and the error text shown comes from that failure.
        service.stopFtp();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(images.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2}));
        click(images, R.id.btn_add_image);
        shadowOf(images).receiveResult(waitForNextActivity(images), Activity.RESULT_OK, new Intent().setData(uri));
        waitForToast("Connection refused");
        // The failed picture is not added, and leaving returns an empty list.
        assertEquals(0, ((RecyclerView) images.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(leave(images).isEmpty());
    }

    @Test
    public void imagesAddedAndOneDeletedComeBackToTheFormAndAreReadOnlyOnceCompleted() throws Exception {
        templateForAuditor1();
        AuditorTemplateFormActivity form = startNewAudit();
        ManageUplaodImagesActivity images = openImages(form);
        pickPictures(images, new byte[]{1}, new byte[]{2});
        RecyclerView grid = images.findViewById(R.id.recycler_view);
        // Deleting the first image leaves only the second, which is the one kept.
        holder(grid, 0).itemView.findViewById(R.id.deleteImage).performClick();
        ArrayList<String> kept = leave(images);
        assertEquals(1, kept.size());
        shadowOf(form).receiveResult(images.getIntent(), shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        idle();

        select(form, R.id.sp_department, 2);
        select(form, R.id.sp_plant, 1);
        click(form, R.id.submit_btn);
        waitForToast("Audit submitted successfully");
        // No answer was picked, so all three subheaders are stored as No. The kept address is
        // stored as the first subheader's image.
        assertFields("{lstHeaders:" + String.format(ANSWERED, "No", "", "{ImageName:'" + kept.get(0) + "'}", "No", "", "", "No", "", "") + "}", stored("1"));

        images = openImages(openAudit(1));
        // Once the audit is completed, the images screen hides the add button and makes each
        // delete icon invisible, so the images can no longer change.
        assertEquals(View.GONE, images.findViewById(R.id.btn_add_image).getVisibility());
        grid = images.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, holder(grid, 0).itemView.findViewById(R.id.deleteImage).getVisibility());
    }
}
