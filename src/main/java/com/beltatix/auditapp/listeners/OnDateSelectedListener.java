/*
 * Callback that passes a selected date string and the view it belongs to.
 */
package com.beltatix.auditapp.listeners;

import android.view.View;

public interface OnDateSelectedListener {
    public void onDateSelected(String date, View view);
}
