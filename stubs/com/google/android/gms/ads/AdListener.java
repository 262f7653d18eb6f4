// Stand-in for the Google Mobile Ads SDK's AdListener (an ad service, not served here).
// Only the callbacks that the app overrides; nothing ever calls them, since no ad is loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
