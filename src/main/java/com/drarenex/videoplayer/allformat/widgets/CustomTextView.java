/*
 * Adds no behaviour to TextView: both constructors only pass their arguments on, so it lays out
 * and draws like one.
 */
package com.drarenex.videoplayer.allformat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the app's layouts use.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
