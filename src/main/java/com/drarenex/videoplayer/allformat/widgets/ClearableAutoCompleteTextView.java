/*
 * Shows a clear icon at the right end of an autocomplete field whenever the field holds text, and
 * empties the field when a touch is released over that icon. A text watcher adds or removes the
 * icon after each edit. The touch handler first checks that the icon is present and only then
 * tests the touch position, so a field with no icon passes every touch to the normal handler.
 */
package com.drarenex.videoplayer.allformat.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.drarenex.videoplayer.allformat.R;

/**
 * An AutoCompleteTextView with a clear button at its end while it holds text; a tap on the
 * button clears the text.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    private final Drawable clearButton;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearButton = getResources().getDrawable(R.drawable.ic_clear);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed here once, to the icon's own size.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the right slot is used. An empty field gets null there, and the touch check
                // reads null as no button.
                setCompoundDrawables(null, null, s.length() > 0 ? clearButton : null, null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The button area starts at the icon's left edge: with width 400, right padding 16 and a
        // 48-pixel icon, a release past x 336 clears the field, and every other event goes to the
        // normal handler.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
