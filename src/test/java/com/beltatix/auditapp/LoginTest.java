/*
 * Drives the login screen under Robolectric against the in-process audit service, then checks the
 * toasts, stored preferences and started activities that follow. Each test types an id and
 * password through the login helper, which lets the main looper run after the click. Replies from
 * the service can arrive after that idle step, so results that depend on a reply are awaited with
 * waitForToast or waitForNextActivity rather than read at once. The logout test carries the device
 * login id from the first half to the last, to ask the service itself whether that login still
 * exists.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.activities.LoginActivity;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Calls start for each login, so a test that logs in twice works on a second screen; the idle
     * step runs the click's handler before the caller reads toasts or dialogs.
     */
    private LoginActivity login(String id, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        return activity;
    }

    @Test
    public void blankIdOrPasswordIsRefusedAndNothingSent() {
        // The test expects an id made only of spaces to be refused like an empty one, before the
        // password is looked at.
        login("  ", "secret");
        assertEquals(context.getString(R.string.user_name_error), ShadowToast.getTextOfLatestToast());
        login("admin", "");
        assertEquals(context.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // No dialog after both refusals is taken as proof that neither attempt sent a login
        // request.
        assertNull("no request was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPairShowsTheServiceTextAndStoresNoSession() throws Exception {
        login("auditor1", "wrong");
        // The toast text is the failure status the service's login gives for an unknown id or
        // wrong password, so it appears only after the reply and must be awaited.
        waitForToast("Invalid User Id or Password");
        assertNull(PreferenceHandler.readString(context, "USERID", null));
    }

    @Test
    public void logInThenLogOutFromTheDrawer() throws Exception {
        // The name and role 3 come from the service's login reply, which the app is expected to
        // store in preferences before moving on.
        LoginActivity loginActivity = login("manager1", "manage123");
        Intent next = waitForNextActivity(loginActivity);
        assertEquals(FilterDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("manager1", PreferenceHandler.readString(context, "USERID", null));
        assertEquals("Vikram Patil", PreferenceHandler.readString(context, "empName", null));
        assertEquals("3", PreferenceHandler.readString(context, "ROLE_ID", null));
        // Kept so the end of the test can ask the service about this login after the app has
        // cleared its own copy.
        String deviceLogin = PreferenceHandler.readString(context, "DEVICE_INFO_ID", null);

        FilterDashboardActivity dashboard = start(FilterDashboardActivity.class, next);
        com.google.android.material.navigation.NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Calls the drawer's handler directly instead of opening the drawer; logout first asks for
        // confirmation, which the next steps accept.
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = waitForNextActivity(dashboard);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must start with the task cleared, so the dashboard is not left beneath
        // it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(PreferenceHandler.readString(context, "USERID", null));
        assertNull(PreferenceHandler.readString(context, "DEVICE_INFO_ID", null));

        // the service has ended that device login: a second logout of it is refused
        JsonObject again = new JsonObject();
        again.addProperty("DeviceInfoID", deviceLogin);
        // The service's logout removes the DeviceInfoID from its sessions and answers OutputCode
        // 404 when there is none, so a 404 here proves the app's logout reached the service.
        assertEquals("404", service.call("UserLogout", again).getAsJsonArray("UserLogoutResult")
                .get(0).getAsJsonObject().get("OutputCode").getAsString());
    }
}
