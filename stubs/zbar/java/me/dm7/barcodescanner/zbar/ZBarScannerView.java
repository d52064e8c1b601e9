/*
 * Stand-in for the ZBar camera scanner view, which no registry serves. It opens no camera: on a
 * device a decoded code reaches the result handler; here whoever plays the device hands a Result
 * to the handler.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    private ResultHandler resultHandler;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * No camera here: nothing to open.
     */
    public void startCamera() {
    }

    public void stopCamera() {
    }
}
