package com.beltatix.auditapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's stored values (session and login details) in its SharedPreferences.
 */
public class PreferenceHandler {
    private static final String PREFERENCES_NAME = "AuditAppPreferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so a later read gets the default again.
     */
    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
