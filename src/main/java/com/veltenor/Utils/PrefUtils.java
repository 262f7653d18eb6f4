/*
 * Stores and reads three cached strings in the app's default SharedPreferences, one per ad kind.
 * Each getter returns an empty string when nothing was saved, and each setter writes
 * synchronously.
 */
package com.veltenor.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static final String PREF_BANNERDATA = "pref_bannerdata";
    public static final String PREF_FEATURED = "pref_featuredappdata";
    public static final String PREF_TOPAPP = "pref_topappdata";

    
    /**
     * Interstitial data lives under the key named PREF_BANNERDATA, so match stored data by key
     * rather than by method name.
     */
    public static String getInterstitialData(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sp.getString(PREF_BANNERDATA, "");
        return value;
    }

    /**
     * The parameter is a String stored as given despite its name.
     */
    public static void setInterstitialData(Context context, String bytes) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // commit blocks until the write finishes and returns success, but that boolean is
        // discarded here.
        sp.edit().putString(PREF_BANNERDATA, bytes).commit();
    }    
    /*grid ad*/
    public static String getGridAdAppData(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sp.getString(PREF_TOPAPP, "");
        return value;
    }

    public static void setGridAdAppData(Context context, String bytes) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sp.edit().putString(PREF_TOPAPP, bytes).commit();
    }
    /*Native ad*/
    public static String getNativeAdAppData(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sp.getString(PREF_FEATURED, "");
        return value;
    }

    public static void setNativeAdAppData(Context context, String bytes) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sp.edit().putString(PREF_FEATURED, bytes).commit();
    }
}
