package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.beltatix.auditapp.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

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
        login("  ", "secret");
        assertEquals(context.getString(R.string.user_name_error), ShadowToast.getTextOfLatestToast());
        login("admin", "");
        assertEquals(context.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertNull("no request was sent", ShadowDialog.getLatestDialog());
    }
}
