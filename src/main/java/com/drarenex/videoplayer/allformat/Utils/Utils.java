/*
 * Holds the Context passed to its constructor in a private field.
 */
package com.drarenex.videoplayer.allformat.Utils;

import android.content.Context;

public class Utils {
    private Context mContext;

    public Utils(Context context) {
        this.mContext = context;
    }
}
