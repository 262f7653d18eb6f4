/*
 * Typed getters and setters over one private SharedPreferences file. Each getter supplies its own
 * default when the key is absent, and each setter writes with apply(). Callers pair a get and a
 * save by passing the same key string.
 */
package com.drarenex.videoplayer.allformat.Extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The list settings and the last played video, kept in the Constant.SHARED_PREFS file.
 * The defaults agree with the fields "0:1:5": thumbnail (0), length (1) and size (5) are shown;
 * extension and resolution hold a value other than their index, so rows hide them.
 */
public class preferences {

    /**
     * Every accessor opens the same file by name in MODE_PRIVATE, so all keys share one namespace
     * and a string key cannot also hold an int.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a read
     * right after already sees the new value.
     */
    public static void saveToUserDefaults(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static String getSettings(Context context, String key) {
        // An unset string reads back as the empty string, not null.
        return get(context).getString(key, "");
    }

    /** -1, no order chosen yet, leaves the list in the order of the scan. */
    public static int getSelectedIndex(Context context, String key) {
        // Returns the stored int, or -1 when the key is unset.
        return get(context).getInt(key, -1);
    }

    public static void saveSelectedIndex(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static String getMultiSelectedIndex(Context context, String key) {
        // The default lists field indexes joined by colons, here 0, 1 and 5, which the thumbnail,
        // length and size defaults below repeat.
        return get(context).getString(key, "0:1:5");
    }

    public static void saveMultiSelectedIndex(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getThumbnail(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void saveThumbnail(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getLength(Context context, String key) {
        return get(context).getInt(key, 1);
    }

    public static void saveLength(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getFileExtention(Context context, String key) {
        // The default of 30 for extension, like 40 for resolution, is not that field's index, so
        // the field stays hidden until a value is saved.
        return get(context).getInt(key, 30);
    }

    public static void saveFileExtention(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getResolution(Context context, String key) {
        return get(context).getInt(key, 40);
    }

    public static void saveResolution(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void saveLocation(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getSize(Context context, String key) {
        return get(context).getInt(key, 5);
    }

    public static void saveSize(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
