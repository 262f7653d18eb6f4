// Stand-in for the Google Mobile Ads SDK's AdSize (an ad service, not served here).
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Drops both sizes; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
