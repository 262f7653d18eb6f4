// Stand-in for the maker's interstitial-ad library (an ad service, not served here).
// There is no ad server here: nothing is fetched or saved, and no ad is shown.
package com.veltenor;

import android.app.Activity;

public class FllickerAdsLibrary {

    public static void SaveIndustrialAds(Activity activity) {
    }

    public static void OpenInterstitialADs(Activity activity) {
    }
}
