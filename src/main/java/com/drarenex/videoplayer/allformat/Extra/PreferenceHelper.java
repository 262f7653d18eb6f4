package com.drarenex.videoplayer.allformat.Extra;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags in the default SharedPreferences, such as the rating prompt and the settings.
 */
public class PreferenceHelper {

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after it sees the new flag.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
