/*
 * Inflates the common_line layout into itself and starts INVISIBLE, so it keeps its space but
 * shows nothing until a caller makes it visible.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallalia.sight.R;

public class LineView extends LinearLayout {

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.common_line, this, true);
    }

}
