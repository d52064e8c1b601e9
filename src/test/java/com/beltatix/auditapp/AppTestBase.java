package com.beltatix.auditapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beltatix.auditapp.utils.PreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import auditservice.AuditService;

/**
 * Runs each test against a fresh stand-in service and its FTP server, each on one loopback port
 * (the base URL and FTP settings point the app at them), with the device on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AuditService service;
    protected Context context;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startService() {
        System.setProperty("http.keepAlive", "false");
        String url = System.getProperty("auditapp.baseUrl");
        if (url == null) {
            service = AuditService.start(0);
            System.setProperty("auditapp.baseUrl", service.baseUrl());
            System.setProperty("auditapp.ftpUrl", service.ftpUrl());
        } else {
            service = AuditService.start(port(url), port(System.getProperty("auditapp.ftpUrl")));
        }
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static int port(String url) {
        return Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1"));
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Stores a session as the login screen does. */
    protected void loginAs(String userId, String name, String roleId) {
        PreferenceHandler.writeString(context, "USERID", userId);
        PreferenceHandler.writeString(context, "empName", name);
        PreferenceHandler.writeString(context, "ROLE_ID", roleId);
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(context, activityClass));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The system's part once a screen has finished: it is paused, stopped and destroyed. */
    protected void close(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
        idle();
    }

    /** Holds the service calls sent from now on, as a slow network would. */
    protected static List<Runnable> holdCalls() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Lets the held calls go on with the service stopped, so that each fails, and handles their replies. */
    protected void failHeldCalls(List<Runnable> held) {
        ShadowPausedAsyncTask.reset();
        service.stop();
        for (Runnable call : held) {
            call.run();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (service calls run on a background thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the activity has started another screen, and returns that intent. */
    protected static Intent waitForNextActivity(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
