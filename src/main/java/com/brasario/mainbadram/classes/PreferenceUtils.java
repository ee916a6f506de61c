package com.brasario.mainbadram.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The user's sign-in, kept in the default SharedPreferences (Doureha's log-out clears them). */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void savePassword(String password, Context context) {
        prefs(context).edit().putString(Constants.KEY_PASSWORD, password).apply();
    }

    /** The stored password, or null when nobody has registered on this install. */
    public static String getPassword(Context context) {
        return prefs(context).getString(Constants.KEY_PASSWORD, null);
    }

    public static void firstRunForSettingsTempDevice(boolean firstRun, Context context) {
        prefs(context).edit().putBoolean(Constants.KEY_FIRST_RUN_FOR_DEVICE_TEMP_SETTING, firstRun).apply();
    }
}
