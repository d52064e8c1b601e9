/*
 * Checks where the splash screen leads: to login, to the stored user's dashboard, or to the update
 * screen when the service reports a higher version code. It also checks that the splash shows an
 * error and stays put when the service cannot be reached. Tests that stop the service start a new
 * one on the same port before they finish, so later calls in the run still find it there.
 */
package com.beltatix.auditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beltatix.auditapp.activities.FilterDashboardActivity;
import com.beltatix.auditapp.activities.LoginActivity;
import com.beltatix.auditapp.activities.SplashActivity;
import com.beltatix.auditapp.activities.UpdateActivity;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import auditservice.AuditService;

public class StartTest extends AppTestBase {

    /**
     * Steps the main looper 100 ms at a time until an activity is started, so the splash delay
     * passes in looper time; peek leaves the intent in place for the final get.
     */
    private Intent splashThen() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // the version check answers, then the splash waits 2.5 s
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sameVersionOpensLoginOrTheStoredUsersDashboard() throws Exception {
        assertEquals(LoginActivity.class.getName(), splashThen().getComponent().getClassName());
        // Once loginAs has stored a user, the same splash path goes to the dashboard instead of
        // login.
        loginAs("auditor1", "Ravi Kumar", "2");
        assertEquals(FilterDashboardActivity.class.getName(), splashThen().getComponent().getClassName());
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() throws Exception {
        // Copies the seed with versionCode 1 changed to 2; AuditService.start reads the
        // auditservice.seed property only while starting, so it is cleared right after.
        File seed = File.createTempFile("seed", ".json");
        String text = new String(Files.readAllBytes(new File("stubs/service/seed.json").toPath()), StandardCharsets.UTF_8);
        Files.write(seed.toPath(), text.replace("\"versionCode\": \"1\"", "\"versionCode\": \"2\"").getBytes(StandardCharsets.UTF_8));
        int port = service.port();
        // The running service has to be stopped first to free the port the app calls.
        service.stop();
        System.setProperty("auditservice.seed", seed.getPath());
        try {
            service = AuditService.start(port);
        } finally {
            System.clearProperty("auditservice.seed");
        }
        Intent update = splashThen();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity screen = start(UpdateActivity.class, update);
        screen.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button is expected to open the store listing for this package.
        assertEquals("market://details?id=com.beltatix.auditapp", store.getDataString());
    }

    @Test
    public void serviceDownShowsTheErrorAndTheSplashStays() throws Exception {
        int port = service.port();
        service.stop();
        SplashActivity splash = start(SplashActivity.class);
        waitForToast(context.getString(R.string.internal_server_error));
        // Three seconds is longer than the splash delay, so no started activity means the failed
        // version check stopped the flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Started again on the old port for whatever runs after this test.
        service = AuditService.start(port);
    }
}
