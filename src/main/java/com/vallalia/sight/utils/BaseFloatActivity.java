/*
 * Moves an activity's root view sideways by rewriting its left and right margins, so the page can
 * be dragged right and released. A gesture detector turns horizontal drags into margin changes in
 * onScroll and records in mType whether release should snap back or finish; dispatchTouchEvent
 * acts on that at ACTION_UP. Launching another BaseFloatActivity plays a slide animation on the
 * root and sets startNewFloat, which swallows touches until onResume slides the page back to
 * default_margin. Margin writes do nothing until setContentView has captured mRootLp.
 * startNewFloat and canMove go into the saved state and are read back from myBundle in onCreate.
 */
package com.vallalia.sight.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.R;
import com.vallalia.sight.compat.ActivityHelper;
import com.vallalia.sight.compat.BitmapHelper;

/**
 * 可平移进出效果的Activity
 */
public abstract class BaseFloatActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    // 默认左边距
    static int default_margin;
    /**
     * Release modes: onDown resets to TYPE_OTHERS, onScroll picks RESUME or FINISH, and ACTION_UP
     * in dispatchTouchEvent reads the result.
     */
    private static final int TYPE_OTHERS = 0;
    private static final int TYPE_FINISH = 1;
    private static final int TYPE_RESUME = 2;
    /**
     * Set when another float page is launched or read back from saved state; while true,
     * dispatchTouchEvent drops every event, and onResume clears it unless fromRestore is set.
     */
    private boolean startNewFloat = false;
    /**
     * Left margin at the moment an animated slide starts, used to work out the distance still to
     * travel.
     */
    protected int mLastMarginLeft;
    private GestureDetectorCompat mDetector;

    private int mType;
    /**
     * When false, touches take the ordinary dispatch path and the page cannot be dragged.
     */
    private boolean canMove = true;
    /**
     * While true, ACTION_MOVE events bypass the drag logic so horizontally scrolling children get
     * them.
     */
    private boolean touchOnHScroll;
    /**
     * The running slide timer; every margin write cancels it first so an old animation cannot
     * overwrite the new value.
     */
    protected CountDownTimer mCdt;
    /**
     * The root's own layout params, changed in place and applied with requestLayout.
     */
    protected ViewGroup.MarginLayoutParams mRootLp;


    /**
     * Static, so all float pages share one value; each onCreate sets it again to 20dp in pixels.
     */
    public static int getDefaultMargin() {
        return default_margin;
    }

    /**
     * Falls back to default_margin until setContentView has captured the root's params.
     */
    private int getMarginLeft() {
        if (mRootLp != null && mRoot != null) {
            return mRootLp.leftMargin;
        }

        return default_margin;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch starts as TYPE_OTHERS, so a tap with no scroll makes ACTION_UP animate back
        // to the default margin.
        mType = TYPE_OTHERS;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first event can be null when the detector has no stored down event.
        if (e1 != null && e2 != null) {
            // 纵向滑动为主且页面尚未被拖出时直接中断，防止出现滑动异常
            if (Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                // Mostly vertical drags are ignored while the page sits within touch slop of its
                // default spot. For example, with default 40px, slop 16 and margin 50, 50-40=10 <
                // 16, so the drag is ignored.
                if (getMarginLeft() - default_margin < ViewConfiguration.get(this).getScaledTouchSlop()) {
                    return false;
                }
            }

            // Uses the total distance from the down point, not the incremental distanceX. For
            // example, default 40, down at x=100 and now at x=500 gives 440.
            final int marginLeft = (int) (default_margin + e2.getX() - e1.getX());
            // With screenWidth 1080, margin 440 gives 640 > 440, so RESUME; margin 600 gives 480 <
            // 600, so FINISH. Exactly half the width (540) counts as FINISH.
            if (QunarApp.screenWidth - marginLeft > marginLeft) { // 未过屏幕一半时恢复原页面，否则关闭
                mType = TYPE_RESUME;
            } else {
                mType = TYPE_FINISH;
            }
            // Drags that put the margin at zero or below are ignored, and values from 1 up to the
            // default are clamped to default_margin.
            if (marginLeft > 0) {
                // 最小为默认距离
                setMarginLeft(marginLeft < default_margin ? default_margin : marginLeft);
            }
        }

        // Always returns false, so the detector never consumes the event and normal dispatch still
        // runs.
        return false;
    }

    @SuppressLint("Recycle")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Horizontal-scroll moves skip the detector entirely, so onScroll never sees them.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && touchOnHScroll) {
            return super.dispatchTouchEvent(ev);
        }
        if (!canMove) {
            return super.dispatchTouchEvent(ev);
        } else if (startNewFloat) { //如果已经有了新的页面
            // Swallows every event while a newly launched float page is taking over.
            return false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Snaps back over 100 ms and sends children an ACTION_CANCEL copy instead of
                    // the up, so the drag cannot end as a click.
                    if (mType == TYPE_RESUME) {
                        setMarginLeft(default_margin, 100);
                        // 这里直接把事件全部干掉
                        final MotionEvent obtain = MotionEvent.obtain(ev);
                        obtain.setAction(MotionEvent.ACTION_CANCEL);
                        return super.dispatchTouchEvent(obtain);
                    } else if (mType == TYPE_OTHERS) {
                        // Snaps back as well, but the up still reaches the detector and the
                        // children.
                        setMarginLeft(default_margin, 100);
                        break;
                    } else if (mType == TYPE_FINISH) {
                        // Past half the screen, the page closes and the up is consumed.
                        finish();
                        return true;
                    }
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
            // Every listener method here returns false, so in practice the event then goes on to
            // normal dispatch.
            return mDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 20dp to pixels and stores it statically for every float page.
        setDefaultMargin((int) BitmapHelper.dip2px(this, 20.0F));
        this.mDetector = new GestureDetectorCompat(this, this);
        // Reads the flags from myBundle, which the save method below fills.
        Bundle args = myBundle;
        if (args != null) {
            startNewFloat = args.getBoolean("startNewFloat", false);
            canMove = args.getBoolean("canMove", true);
        }

    }

    /**
     * Must run after the base setContentView has set mRoot. The cast assumes the root's params are
     * MarginLayoutParams.
     */
    private void initFloat() {
        setTitleBarBackgroundColor(Color.TRANSPARENT);
        mRootLp = (ViewGroup.MarginLayoutParams) mRoot.getLayoutParams();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A page restored while a newer float page was on top starts at margin 0; otherwise it
        // starts at the default inset.
        if (startNewFloat) {
            setMarginLeft(0);
        } else {
            setMarginLeft(default_margin);
        }
    }

    @Override
    protected void onResume() {
        if (startNewFloat) {
            // Coming back from the newer page: jump to 0, clear the slide animation left over from
            // launching it, then animate to default_margin over 100 ms.
            if (!fromRestore) {
                startNewFloat = false;
                setMarginLeft(0);
                mRoot.clearAnimation();
                setMarginLeft(default_margin, 100);
            }
        }

        super.onResume();
    }

    /**
     * Immediate, with no animation, and only once mRootLp and mRoot exist.
     */
    final void setMarginLeft(int marginLeft) {
        if (mRootLp != null && mRoot != null) {
            if (mCdt != null) { //防止动画位置影响到该值
                mCdt.cancel();
            }

            mRootLp.leftMargin = marginLeft;
            // rightMargin = default_margin - leftMargin keeps the width constant. With default 40,
            // left 440 gives right -400, so the view shifts instead of shrinking.
            mRootLp.rightMargin = -marginLeft + default_margin;
            mRoot.requestLayout();
        }
    }

    /**
     * Animated version. It hands SlideCountDownTimer the total duration, a 10 ms tick, the signed
     * distance and the target. For example, going from 440 to 40 gives a distance of -400.
     */
    private void setMarginLeft(int marginLeft, long duration) {
        if (mRootLp != null && mRoot != null) {
            if (mCdt != null) { //防止动画位置影响到该值
                mCdt.cancel();
            }
            mLastMarginLeft = mRootLp.leftMargin;
            final int content = marginLeft - mLastMarginLeft;
            mCdt = new SlideCountDownTimer(this, duration, 10L, content, duration, marginLeft);
            mCdt.start();
        }
    }

    public static void setDefaultMargin(int marginLeft) {
        default_margin = marginLeft;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // getComponent is null for implicit intents, and the class may not resolve; any
            // exception just skips the animation, and the launch still happens.
            Class<?> nextClz = Class.forName(intent.getComponent().getClassName());
            // Only launching another float page slides this root and sets startNewFloat.
            if (BaseFloatActivity.class.isAssignableFrom(nextClz)) {
                Animation animation = SlideAnimations.createSlideAnimation(QunarApp.screenWidth, default_margin);
                animation.setAnimationListener(new SlideAnimationListener(this));
                mRoot.startAnimation(animation);
                startNewFloat = true;
            }
        } catch (Exception e) {
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        try {
            // Same check as startActivityForResult, for launches started from a fragment.
            Class<?> nextClz = Class.forName(intent.getComponent().getClassName());
            if (BaseFloatActivity.class.isAssignableFrom(nextClz)) {
                Animation animation = SlideAnimations.createSlideAnimation(QunarApp.screenWidth, default_margin);
                animation.setAnimationListener(new SlideAnimationListener(this));
                mRoot.startAnimation(animation);
                startNewFloat = true;
            }
        } catch (Exception e) {
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Captures the root's params right after inflation, so the margin methods can work.
        initFloat();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initFloat();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish of a float page requests the push_right_in transition.
        ActivityHelper.overridePendingTransition(this, 0, R.anim.push_right_in);
    }

    public boolean isCanMove() {
        return canMove;
    }

    /**
     * 是否可以平移
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that onCreate can restore both flags through myBundle.
        outState.putBoolean("startNewFloat", startNewFloat);
        outState.putBoolean("canMove", canMove);
        super.onSaveInstanceState(outState);
    }

    /**
     * 当前按住的地方是否是可以左右活动的 *
     */
    public boolean isTouchOnHScroll() {
        return touchOnHScroll;
    }

    /**
     * 当前按住的地方是否是可以左右活动的 *
     */
    public void setTouchOnHScroll(boolean touchOnHScroll) {
        this.touchOnHScroll = touchOnHScroll;
    }
}
