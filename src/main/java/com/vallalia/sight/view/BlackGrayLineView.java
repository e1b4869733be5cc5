/*
 * Inflates the blackgrayline layout directly into this LinearLayout. The one-argument constructor
 * delegates with null attributes.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallalia.dangdi.R;

public class BlackGrayLineView extends LinearLayout {

    public BlackGrayLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(1);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this with attachToRoot true adds the inflated views as children here.
        inflater.inflate(R.layout.blackgrayline, this, true);
    }

    public BlackGrayLineView(Context context) {
        this(context, null);
    }

}
