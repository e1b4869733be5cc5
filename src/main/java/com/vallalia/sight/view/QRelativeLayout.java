/*
 * Watches its own height changes to guess whether a soft keyboard has opened, and hides a
 * registered view while the height is reduced, showing it again otherwise.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class QRelativeLayout extends RelativeLayout {

	/**
	 * Compared with raw pixel heights, not dp.
	 */
	private static final int SOFTKEYPAD_MIN_HEIGHT = 50;

	View view = null;
	private final Handler uiHandler = new Handler();

	public QRelativeLayout(Context context) {
		super(context);
	}

	public QRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 当键盘弹出的时候，整个view的大小会发生变化，这样的话，就会触发该函数，这样，我们就能够进行相关的判断了。
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (view != null) {
					// Example: oldh 1200 and h 700 give 500 > 50, so GONE; any growth, or a shrink
					// of 50 or less, gives VISIBLE.
					if (oldh - h > SOFTKEYPAD_MIN_HEIGHT) {// 键盘弹出
						view.setVisibility(View.GONE);
					} else { // 键盘被隐藏
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	public void setGoneView(View view) {
		this.view = view;
	}
}
