/*
 * A Gallery whose fling handling receives zero horizontal velocity, while the vertical velocity
 * and both motion events pass through unchanged.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class QGallery extends Gallery {
	public QGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Ignore horizontal velocity so a fling moves at most one item
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return super.onFling(e1, e2, 0, velocityY);
	}
}
