/*
 * Slides its whole content sideways with scrollTo to reveal or hide a menu area that is offset
 * pixels wide. onInterceptTouchEvent watches each gesture and takes it over once the finger moves
 * mostly horizontally; later events reach onTouchEvent, which feeds a GestureDetector whose
 * listener scrolls the layout as the finger moves. On release after a drag, proccesSlide picks
 * open or closed, and dragSide animates there from the current scroll position, records mShowMenu
 * and notifies an optional Handler. mShowMenu, mIsDragging and slideFlag are shared between the
 * touch methods and both inner classes.
 */
package com.vallalia.dangdi.widget;

import com.vallalia.dangdi.R;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;

public class InterceptRelativeLayout extends RelativeLayout {
	private GestureDetector mGestureDetector;

	private final int swipe_min_distance = 20;
	private final int swipe_max_off_path = 50;
	private final int swipe_threshold_veloicty = 100;
	/**
	 * Full open scroll distance, five sixths of the width from DeviceUtil at construction; a width
	 * of 1080 gives 900.
	 */
	int offset = (int) (DeviceUtil.getScreenWidth() * 5.f / 6);
	boolean mIsDragging = false;
	boolean mShowMenu = false;

	public InterceptRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public InterceptRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InterceptRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
    private Handler handler;

    public void setHandler(Handler handler){
        this.handler = handler;
    }

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context,
				new FlingGestureDetector(this));
		// slideAnim is a field initializer, which runs before this constructor body calls init, so
		// it is already set here.
		slideAnim.setDuration(250);
		slideAnim.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.decelerate_interpolator));
	}

	private boolean onSlideEvent(MotionEvent event) {
		boolean retValue = mGestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mIsDragging) {
				proccesSlide();
			}
		}
		return retValue;
	}

	private void proccesSlide() {
		mIsDragging = false;
        float scrollX = getScrollX();
		QLog.d("--", "proccesSlide "
				+ scrollX);
		if (!mShowMenu) {
			// Snap thresholds differ by state: with offset 900, a closed menu opens past 225,
			// while an open menu stays open only past 675.
			if (scrollX > offset / 4) {
				dragSide(true);
			} else {
				dragSide(false);
			}
		} else {
			if (scrollX > 3 * offset / 4) {
				dragSide(true);
			} else {
				dragSide(false);
			}
		}
	}

	public void dragSide(boolean bshow) {
		QLog.d("dragSide", " " + bshow);
		mShowMenu = bshow;
		slideAnim.prepareAnimation(getScrollX(), mShowMenu);
		startAnimation(slideAnim);
        if(handler != null){
            // Message 1 reports the menu opened, 0 closed.
            handler.sendEmptyMessage(bshow ? 1 : 0);
        }
	}

    
    private boolean enableDrad = true;
    
    /**
     * When false, onInterceptTouchEvent never records a down or takes over a gesture.
     */
    public void enableDrad(boolean enabled){
        enableDrad = enabled;
    }

	public boolean isShowMenu() {
		return mShowMenu;
	}

	float keydown_x;
	float keydown_y;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		QLog.d("onInterceptTouchEvent --",
				" " + event.getAction() + " " + event.getX() + " " + event.getY());
		if (enableDrad) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                keydown_x = event.getX();
                keydown_y = event.getY();
                slideFlag = false;
                // The detector must see the down event so that later onScroll and onFling calls
                // get it as their first argument.
                onSlideEvent(event);
            }
            // A horizontal move over 10 pixels and more than twice the vertical move counts as a
            // slide.
            if (event.getAction() == MotionEvent.ACTION_MOVE &&slideFlag == false&& Math.abs(event.getX() - keydown_x) > 10 && Math.abs(event.getX() - keydown_x) > 2*Math.abs(event.getY() - keydown_y)) {
                slideFlag = true;
            }
            // A release while the menu is open closes it and takes the event from the children,
            // which then get ACTION_CANCEL.
            if (event.getAction() == MotionEvent.ACTION_UP&&mShowMenu) {
                dragSide(false);
                return true;
            }
            if (slideFlag == true) {
                // Returning true routes the rest of the gesture to onTouchEvent.
                return true;
            }
        }
		return super.onInterceptTouchEvent(event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return onSlideEvent(event);
	}

	SlideAnimation slideAnim = new SlideAnimation(this);
	boolean slideFlag = false;

	class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener {
		final InterceptRelativeLayout layout;

		FlingGestureDetector(InterceptRelativeLayout sliderView) {
			super();
			layout = sliderView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false makes onTouchEvent report ACTION_DOWN as unhandled.
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e, float arg2,
				float arg3) {
			if (e.getAction() == MotionEvent.ACTION_MOVE) {
				if (!layout.mIsDragging) {
					layout.mIsDragging = true;
				}
				// Positive when the finger has moved left; with offset 900 and the menu open, a
				// 300 pixel move right gives difx -300 and scrolls to 600.
				int difx = Math.round(e1.getX() - e.getX());
				QLog.d("onScroll", e.getAction() + " " + arg2 + " scrollOffset" + difx);
				if (layout.mShowMenu && difx < 0) {
					layout.scrollTo(difx + layout.offset, 0);
				} else if (!layout.mShowMenu && difx > 0) {
					layout.scrollTo(difx, 0);
				}
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float arg3) {
			QLog.d("onFling", e2.getAction() + " " + velocityX );
			// Check movement along the Y-axis. If it exceeds swipe_max_off_path,
			// then dismiss the swipe.
			if (Math.abs(e1.getY() - e2.getY()) <= layout.swipe_max_off_path) {

				// Swipe from left to right.
				// The swipe needs to exceed a certain distance (swipe_min_distance)
				// and a certain velocity (swipe_threshold_veloicty).
				if (((e2.getX() - e1.getX()) > layout.swipe_min_distance)
						&& (Math.abs(velocityX) > layout.swipe_threshold_veloicty)) {

					// Unlike dragSide, both fling branches leave mShowMenu and the handler
					// unchanged; if this release also ends a drag, proccesSlide then re-prepares
					// and restarts the same animation.
					layout.slideAnim.prepareAnimation((int) layout.offset, false);
					layout.startAnimation(layout.slideAnim);
				}

				// Swipe from right to left.
				// The swipe needs to exceed a certain distance (swipe_min_distance)
				// and a certain velocity (swipe_threshold_veloicty).
				if ((e1.getX() - e2.getX()) > layout.swipe_min_distance
						&& Math.abs(velocityX) > layout.swipe_threshold_veloicty) {
					layout.slideAnim.prepareAnimation(0, true);
					layout.startAnimation(layout.slideAnim);
				}
			}
			return false;
		}
	}

	/**
	 * Provides Animator for slider view.
	 */
	class SlideAnimation extends Animation {
		final InterceptRelativeLayout layout;

		SlideAnimation(InterceptRelativeLayout layout) {
			this.layout = layout;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// The transformation t is unused; the effect comes only from scrolling the layout.
			if (interpolatedTime > 1.0f) {
				interpolatedTime = 1.0f;
			}
			if (slide) {
				// Moves linearly from startX to offset: startX 300, offset 900 and time 0.5 give
				// 600.
				layout.scrollTo(
						(int) (startX + (layout.offset - startX) * interpolatedTime),
						0);
			} else {
				// Moves from startX back to 0.
				layout.scrollTo((int) (startX * (1.0f - interpolatedTime)), 0);
			}
		}

		int startX;
		boolean slide;

		public void prepareAnimation(int startFromX, boolean slideIn) {
			startX = startFromX;
			slide = slideIn;
		}

	}
}
