/*
 * Every call writes under the tag AuditApp; String.valueOf prints a null message as "null", and
 * e(Exception) adds the stack trace.
 */
package com.beltatix.auditapp.controllor;

/**
 * The app's logging, handed to android.util.Log under one tag.
 */
public class Log {
    private static final String TAG = "AuditApp";

    public static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    /**
     * Label and message are joined with one space.
     */
    public static void d(String label, String message) {
        android.util.Log.d(TAG, label + " " + message);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void e(Exception e) {
        android.util.Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
