/*
 * Wraps an activity so callers can ask the bundled ad library for a full-screen ad, either every
 * time or on about half of calls.
 */
package com.drarenex.videoplayer.allformat.Advertize;

import android.app.Activity;

import com.veltenor.FllickerAdsLibrary;

import java.util.Random;

public class LoadAds {
    private Activity context;

    public LoadAds(Activity context) {
        this.context = context;
    }

    public void AdGoogleLoard() {

         FllickerAdsLibrary.OpenInterstitialADs(context);
    }


    public void LoadFullScreenVideoAd() {
        Random rand = new Random();
        // nextInt(2) returns 0 or 1, so the ad request fires with roughly even odds.
        int randomNo = rand.nextInt(2);
        if (randomNo == 1) {
            AdGoogleLoard();
        }
    }
}
