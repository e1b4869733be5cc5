/*
 * A TextView whose isFocused always returns true, so any TextView logic that checks focus acts as
 * if the view has focus; the three constructors only delegate to TextView.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终报告处于focused状态的TextView
 */
public class AlwaysFocusedTextView extends TextView {

    public AlwaysFocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysFocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysFocusedTextView(Context context) {
        super(context);
    }

    /**
     * Ignores the real focus state; only this query changes, not how the view gains or loses
     * focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
