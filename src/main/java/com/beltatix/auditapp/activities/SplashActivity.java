/*
 * Shows the splash screen and asks the server for the current app version. Depending on the
 * answer, it opens the update screen or, after a 2.5-second pause, the dashboard or the login
 * screen. The server's version code and version name are compared with this build's fixed values 1
 * and 1.0. Every path that navigates also finishes this activity, so Back does not return here. A
 * network error only shows a message, and a result code other than 200 does nothing, so in both
 * cases the splash stays on screen.
 */
package com.beltatix.auditapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.controllor.ResponsehandlerListener;
import com.beltatix.auditapp.controllor.WebServiceClient;
import com.beltatix.auditapp.models.output.appversion.AppVersionResponse;
import com.beltatix.auditapp.utils.PreferenceHandler;
import com.beltatix.auditapp.utils.Utilities;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getAppVersion();
    }

    /**
     * The target is chosen when the delay ends. Any stored USERID value routes to
     * FilterDashboardActivity, and a missing one (null default) routes to LoginActivity.
     */
    public void startSplash() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceHandler.readString(SplashActivity.this, "USERID", null) != null) {
                    Intent intent = new Intent(SplashActivity.this, FilterDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2500);
    }
    private void getAppVersion() {

        WebServiceClient.getCurrentAppVersion(this, AppVersionResponse.class, new ResponsehandlerListener() {
            @Override
            public void onComplete(Object response, WebServiceClient.WebError error) {
                if (error == null) {

                    AppVersionResponse appVersionResponse = (AppVersionResponse) response;

                    // Any code other than "200" is ignored, with no message and no navigation.
                    if (appVersionResponse.getGetApplicationVersionResult().getCode().equalsIgnoreCase("200")) {
                        String code = appVersionResponse.getGetApplicationVersionResult().getResult().getCurrentVersion();
                        String codeName = appVersionResponse.getGetApplicationVersionResult().getResult().getCurrentVersionName();
                        // Compare the server's version code, then its version name, with this build's (1 and "1.0").
                        if (1 != Integer.parseInt(code)) {
                            if (1 < Integer.parseInt(code)) {
                                startActivity(new Intent(SplashActivity.this, UpdateActivity.class));
                                finish();
                            } else {
                                startSplash();
                            }
                        } else if (Float.parseFloat("1.0") < Float.parseFloat(codeName)) {
                            startActivity(new Intent(SplashActivity.this, UpdateActivity.class));
                            finish();
                        } else {
                            startSplash();
                        }
                    }
                } else {
                    // Only INTERNAL_SERVER_ERROR gets its own text. Every other WebError shares
                    // the generic message, and no navigation follows in either case.
                    switch (error) {
                        case INTERNAL_SERVER_ERROR:
                            Utilities.showMessage(SplashActivity.this, getResources().getString(R.string.internal_server_error));
                            break;
                        default:
                            Utilities.showMessage(SplashActivity.this, getResources().getString(R.string.something_went_wrong_error));
                            break;
                    }
                }
            }
        });
    }
}
