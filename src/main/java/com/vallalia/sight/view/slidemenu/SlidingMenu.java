package com.vallalia.sight.view.slidemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the content and shows when the content slides aside. In LEFT mode the
 * menu is on the left and the content slides right; in RIGHT mode the other way round; LEFT_RIGHT
 * has a menu on each side (the right one being the secondary menu). The content can be dragged
 * open as the touch mode allows (TOUCHMODE_MARGIN: from the edge, TOUCHMODE_FULLSCREEN: anywhere,
 * TOUCHMODE_NONE: not at all); while a menu is open, a tap or drag on the content closes it.
 */
public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private static final int ANIMATION_DURATION = 250;
    private static final int MARGIN_THRESHOLD_DP = 48;

    /**
     * Called when a menu has finished closing.
     */
    public interface OnClosedListener {
        public void onClosed();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mBehindSecondary;
    private final FrameLayout mAbove;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mBehindScrollScale = 0.33f;
    private boolean mFadeEnabled = true;
    private float mFadeDegree = 0.33f;
    private Drawable mShadowDrawable;
    private int mShadowWidth;
    private final Paint mFadePaint = new Paint();

    /**
     * How far the content has slid: negative shows the right menu, positive the left one.
     */
    private float mOffset;
    private ValueAnimator mAnimator;
    private OnClosedListener mOnClosedListener;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMarginThreshold;
    private VelocityTracker mVelocityTracker;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private boolean mTrackingTouch;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehind = new FrameLayout(context);
        mBehindSecondary = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehindSecondary.setVisibility(View.GONE);
        // Menus without a background of their own still hide the window behind them.
        mBehind.setBackgroundColor(Color.WHITE);
        mBehindSecondary.setBackgroundColor(Color.WHITE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBehindSecondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mMarginThreshold = (int) (MARGIN_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        mFadePaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's content (SLIDING_CONTENT) or its whole window below the decor
     * (SLIDING_WINDOW) into this menu's content and puts this menu in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        final ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        final View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            setContent(content);
        }
    }

    public void setContent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent(false);
    }

    public void setMenu(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mBehindSecondary.removeAllViews();
        mBehindSecondary.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        mMode = mode;
        showContent(false);
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        mTouchModeAbove = touchMode;
    }

    /**
     * How much of the content stays in sight while a menu is open.
     */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset((int) getResources().getDimension(resId));
    }

    /**
     * How far the menu moves along with the content: 0 keeps it still, 1 moves it as far.
     */
    public void setBehindScrollScale(float scale) {
        if (scale < 0 || scale > 1) {
            throw new IllegalStateException("ScrollScale must be between 0 and 1");
        }
        mBehindScrollScale = scale;
        applyOffset();
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    /**
     * How dark the menu is while it is still covered (0 to 1).
     */
    public void setFadeDegree(float degree) {
        if (degree > 1.0f || degree < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getResources().getDrawable(resId));
    }

    public void setShadowDrawable(Drawable drawable) {
        mShadowDrawable = drawable;
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth((int) getResources().getDimension(resId));
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    // ------------------------------------------------------------------ opening and closing

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    /**
     * The offset that opens the primary menu: the left one, except in RIGHT mode.
     */
    private int primaryOpenOffset() {
        return mMode == RIGHT ? -menuWidth() : menuWidth();
    }

    public boolean isMenuShowing() {
        return mOffset != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return mMode == LEFT_RIGHT && mOffset < 0;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        smoothTo(primaryOpenOffset(), animate);
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    /**
     * Opens the right menu in LEFT_RIGHT mode, otherwise the only menu.
     */
    public void showSecondaryMenu(boolean animate) {
        smoothTo(mMode == LEFT_RIGHT ? -menuWidth() : primaryOpenOffset(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        smoothTo(0, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    private void smoothTo(final float target, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        final boolean wasOpen = mOffset != 0;
        if (!animate || getWidth() == 0 || mOffset == target) {
            setOffset(target);
            completed(wasOpen);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    mAnimator = null;
                    setOffset(target);
                    completed(wasOpen);
                }
            }
        });
        mAnimator.start();
    }

    private void completed(boolean wasOpen) {
        if (mOffset == 0 && wasOpen && mOnClosedListener != null) {
            mOnClosedListener.onClosed();
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        final int width = menuWidth();
        mAbove.setTranslationX(mOffset);
        mBehind.setVisibility(mOffset > 0 || (mOffset < 0 && mMode == RIGHT) ? View.VISIBLE : View.INVISIBLE);
        mBehindSecondary.setVisibility(mOffset < 0 && mMode == LEFT_RIGHT ? View.VISIBLE : View.GONE);
        if (width > 0) {
            // The menu trails the content by the scroll scale: still at 0, in step at 1.
            final float closed = 1f - Math.abs(mOffset) / width;
            final float shift = closed * width * mBehindScrollScale;
            mBehind.setTranslationX(mMode == RIGHT ? shift : -shift);
            mBehindSecondary.setTranslationX(shift);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menus take the width the content leaves free, on their own side.
        final int width = right - left;
        final int height = bottom - top;
        final int menuWidth = Math.max(0, width - mBehindOffset);
        if (mMode == RIGHT) {
            layoutChild(mBehind, width - menuWidth, menuWidth, height);
        } else {
            layoutChild(mBehind, 0, menuWidth, height);
        }
        layoutChild(mBehindSecondary, width - menuWidth, menuWidth, height);
        if (mOffset != 0 && mAnimator == null) {
            // Keeps an open menu open across a size change.
            mOffset = mOffset > 0 ? menuWidth : -menuWidth;
        }
        applyOffset();
    }

    private static void layoutChild(View child, int left, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        child.layout(left, 0, left + width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        final int width = menuWidth();
        final int height = getHeight();
        final float aboveLeft = mAbove.getLeft() + mOffset;
        final float aboveRight = mAbove.getRight() + mOffset;
        if (mFadeEnabled && width > 0) {
            // The part of the menu still close to the content is darker.
            final float closed = 1f - Math.abs(mOffset) / width;
            mFadePaint.setAlpha((int) (mFadeDegree * 255 * closed));
            if (mOffset > 0) {
                canvas.drawRect(0, 0, aboveLeft, height, mFadePaint);
            } else {
                canvas.drawRect(aboveRight, 0, getWidth(), height, mFadePaint);
            }
        }
        if (mShadowDrawable != null && mShadowWidth > 0) {
            if (mOffset > 0) {
                mShadowDrawable.setBounds((int) aboveLeft - mShadowWidth, 0, (int) aboveLeft, height);
            } else {
                mShadowDrawable.setBounds((int) aboveRight, 0, (int) aboveRight + mShadowWidth, height);
            }
            mShadowDrawable.draw(canvas);
        }
    }

    // ------------------------------------------------------------------ dragging

    private boolean canOpen(float x) {
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                if (mMode == LEFT) {
                    return x <= mMarginThreshold;
                } else if (mMode == RIGHT) {
                    return x >= getWidth() - mMarginThreshold;
                }
                return x <= mMarginThreshold || x >= getWidth() - mMarginThreshold;
            default:
                return false;
        }
    }

    private boolean onContent(float x) {
        return x >= mAbove.getLeft() + mOffset && x < mAbove.getRight() + mOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    return false;
                }
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTrackingTouch = isMenuShowing() ? onContent(mDownX) : canOpen(mDownX);
                // A touch on the content of an open menu belongs to the menu: it closes it.
                return isMenuShowing() && mTrackingTouch;
            case MotionEvent.ACTION_MOVE:
                if (mTrackingTouch && !mDragging) {
                    final float dx = ev.getX() - mDownX;
                    final float dy = Math.abs(ev.getY() - mDownY);
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy && allowedDirection(dx)) {
                        mDragging = true;
                        mLastX = ev.getX();
                        return true;
                    } else if (dy > mTouchSlop) {
                        mTrackingTouch = false;
                    }
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    /**
     * Whether a drag this way moves towards a menu this mode has, or back to the content.
     */
    private boolean allowedDirection(float dx) {
        if (isMenuShowing()) {
            return mOffset > 0 ? dx < 0 : dx > 0;
        }
        if (mMode == LEFT) {
            return dx > 0;
        } else if (mMode == RIGHT) {
            return dx < 0;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTrackingTouch) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop && allowedDirection(x - mDownX)) {
                    mDragging = true;
                }
                if (mDragging) {
                    setOffset(clampOffset(mOffset + x - mLastX));
                }
                mLastX = x;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000);
                final float velocity = mVelocityTracker.getXVelocity();
                if (mDragging) {
                    settle(velocity);
                } else if (isMenuShowing()) {
                    showContent();
                }
                endTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(0);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private float clampOffset(float offset) {
        final int width = menuWidth();
        final float max = mMode == RIGHT ? 0 : width;
        final float min = mMode == LEFT ? 0 : -width;
        return Math.max(min, Math.min(max, offset));
    }

    private void settle(float velocity) {
        final int width = menuWidth();
        final boolean open;
        if (Math.abs(velocity) > mMinFlingVelocity) {
            open = mOffset > 0 ? velocity > 0 : mOffset < 0 && velocity < 0;
        } else {
            open = Math.abs(mOffset) > width / 2f;
        }
        if (!open) {
            showContent(true);
        } else if (mOffset > 0) {
            smoothTo(width, true);
        } else {
            smoothTo(-width, true);
        }
    }

    private void endTouch() {
        mDragging = false;
        mTrackingTouch = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
