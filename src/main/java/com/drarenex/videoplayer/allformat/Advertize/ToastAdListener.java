/*
 * Supplies an ad listener that keeps the given context but reacts to no ad event, since every
 * callback body is empty.
 */
package com.drarenex.videoplayer.allformat.Advertize;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }


    @Override
    public void onAdLoaded() {

    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Each of the four listed error codes only breaks, and any other code matches no case, so
        // a failed load has no effect either way.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                break;

        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {
    }


    @Override
    public void onAdLeftApplication() {
    }

}
