// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView (an ad service, not served here).
// An empty view: there is no ad server, so loadAd fetches and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }
}
