package com.quareza.zhuawawa.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quareza.zhuawawa.ResetApplication;

/**
 * Boolean settings in the app's default preferences; works before any activity exists.
 */
public class PrefsUtil {
    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The app's default preferences, which also hold ResetApplication's string settings. */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ResetApplication.getAppContext());
    }
}
