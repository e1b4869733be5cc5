/*
 * Replaces the activity's touch dispatch with one that watches for a swipe to the right. A down
 * records where and when the touch started, and arms tracking when flipping is allowed. Each move
 * then either drops the gesture or takes it over; from then on the views get a cancel and no more
 * events. On the up, distance and speed decide whether to press back. Events not taken go to the
 * window and then to the activity's onTouchEvent.
 */
package com.vallalia.sight.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Swipe-back for an activity: a mostly horizontal drag to the right, longer than a third of the
 * screen or ended with a fling, presses back. The activity hands every touch event to
 * dispatchTouchEvent, which delivers it to the window as Activity.dispatchTouchEvent would.
 * Drags that start on a horizontally scrolling child (setTouchOnHScroll) are left to it.
 */
public class FlipActivityHelper {

    /**
     * Key under which canFlip survives recreation of the activity.
     */
    private static final String KEY_CAN_FLIP = "FlipActivityHelper.canFlip";

    private final Activity mActivity;
    private boolean canFlip = true;
    /**
     * Checked on every move while tracking and never reset here, so the child that sets it must
     * clear it again.
     */
    private boolean touchOnHScroll;

    private float mDownX, mDownY;
    private long mDownTime;
    private boolean mTracking;
    private boolean mFlipping;

    public FlipActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Without a saved value, the current canFlip is kept.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            canFlip = savedInstanceState.getBoolean(KEY_CAN_FLIP, canFlip);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CAN_FLIP, canFlip);
    }

    public boolean isCanFlip() {
        return canFlip;
    }

    public void setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;
    }

    public boolean isTouchOnHScroll() {
        return touchOnHScroll;
    }

    public void setTouchOnHScroll(boolean touchOnHScroll) {
        this.touchOnHScroll = touchOnHScroll;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Done here because Activity.dispatchTouchEvent, which this replaces, calls it on
                // each down.
                mActivity.onUserInteraction();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                // A later change to canFlip leaves the gesture already under way as it is.
                mTracking = canFlip;
                mFlipping = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends tracking; during a flip the extra pointer is swallowed.
                mTracking = false;
                if (mFlipping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mFlipping) {
                    final float dx = ev.getX() - mDownX;
                    final float dy = Math.abs(ev.getY() - mDownY);
                    final int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                    // With a slop of 8 px, a leftward move past 8 px or a vertical move past 16 px
                    // drops the gesture. A rightward move past 16 px that is more than twice the
                    // vertical one takes it over.
                    if (touchOnHScroll || dx < -slop || dy > slop * 2) {
                        mTracking = false;
                    } else if (dx > slop * 2 && dx > dy * 2) {
                        // From here the drag is ours; the views see it end as a cancel.
                        mFlipping = true;
                        final MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        mActivity.getWindow().superDispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mFlipping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mFlipping) {
                    mFlipping = false;
                    mTracking = false;
                    final float dx = ev.getX() - mDownX;
                    // At least 1 ms, so the speed below never divides by zero.
                    final long time = Math.max(1, ev.getEventTime() - mDownTime);
                    final float velocity = dx * 1000f / time;
                    final int width = mActivity.getWindow().getDecorView().getWidth();
                    // On a 1080 px wide window, a drag past 360 px is enough. So is a short, fast
                    // one: 200 px in 100 ms is 2000 px/s, compared with four times the minimum
                    // fling velocity.
                    if (dx > width / 3f || velocity > ViewConfiguration.get(mActivity).getScaledMinimumFlingVelocity() * 4) {
                        mActivity.onBackPressed();
                    }
                    // The window already got a cancel, so the up is kept from it even when no back
                    // press follows.
                    return true;
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mFlipping) {
                    mFlipping = false;
                    return true;
                }
                break;
            default:
                if (mFlipping) {
                    return true;
                }
                break;
        }
        // Same order as Activity.dispatchTouchEvent: the window's views first, then the activity.
        if (mActivity.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return mActivity.onTouchEvent(ev);
    }
}
