/*
 * Opens a ZBar camera preview, waits for one decoded barcode and hands its text back to the
 * calling activity as a result. On API levels above 21 the camera starts only once the camera
 * permission is held, and the permission is requested under code 1000 if needed. Older levels
 * start the camera straight away. The decoded value is kept in a field and returned through
 * setResult after a one-second delay, and then the activity finishes.
 */
package com.beltatix.auditapp.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.beltatix.auditapp.R;
import com.beltatix.auditapp.utils.Utilities;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SimpleScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;
    private String barCodeValue;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_simple_scanner);
        mScannerView = (ZBarScannerView) findViewById(R.id.scanner_view);
        // API 21 and below skip the runtime check, so the result handler is attached and the
        // camera starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            checkForCameraPermissions();
        } else {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The camera let go in onStop is taken again on return, once it may be used.
        if (Utilities.isCameraPermitted(this)) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In the background the camera is let go, so that other apps can open it.
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera, which was started either in onCreate or after the permission was
        // granted.
        mScannerView.stopCamera();
    }

    private void checkForCameraPermissions() {
        if (Utilities.isCameraPermitted(this)) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        } else {
            Utilities.requestCameraPermission(this, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1000 matches the request made in checkForCameraPermissions. The camera starts only
        // after a grant; a denial closes the screen, which has nothing to scan with.
        if (requestCode == 1000) {
            if (Utilities.verifyPermissions(grantResults)) {
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
            } else {
                Utilities.showMessage(this, "Camera permission is needed to scan");
                finish();
            }
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Stored in a field so the delayed runnable can read it. The caller gets it back with
        // RESULT_OK under barCodeValue, along with fromScannerActivity set to true.
        barCodeValue = rawResult.getContents();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("barCodeValue", barCodeValue);
                intent.putExtra("fromScannerActivity", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 1000);
    }
}
