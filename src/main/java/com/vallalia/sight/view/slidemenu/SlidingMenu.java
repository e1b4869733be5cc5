package com.vallalia.sight.view.slidemenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts an activity's screen above a menu: the screen slides aside to uncover the menu, and slides
 * back over it. While the menu shows, a tap on the part of the screen still in sight closes it.
 */
public class SlidingMenu extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final int SLIDE_MS = 250;

    /**
     * Told when the menu is covered again.
     */
    public interface OnClosedListener {
        public void onClosed();
    }

    private final FrameLayout mMenu;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private final Paint mFadePaint = new Paint();

    /**
     * 1 when the menu lies on the left, so the screen slides right; -1 when it lies on the right.
     */
    private int mSide = 1;
    private int mBehindOffset;
    private boolean mSwipeOpens = true;
    private float mScrollScale;
    private boolean mFadeEnabled;
    private float mFadeDegree;
    private Drawable mShadow;
    private int mShadowWidth;
    private OnClosedListener mOnClosedListener;

    /**
     * How much of the menu is uncovered, 0 to 1.
     */
    private float mShown;
    private ValueAnimator mAnimator;
    private float mDownX, mDownY;
    private boolean mCloseOnUp;

    public SlidingMenu(Context context) {
        super(context);
        mMenu = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mMenu.setVisibility(View.INVISIBLE);
        addView(mMenu);
        addView(mAbove);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFadePaint.setColor(Color.BLACK);
    }

    /**
     * Takes the place of the activity's content, or of its whole window (title too), and shows
     * that above the menu.
     */
    public void attachToActivity(Activity activity, boolean wholeWindow) {
        final ViewGroup parent = (ViewGroup) (wholeWindow ? activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content));
        final View screen = parent.getChildAt(0);
        parent.removeView(screen);
        mAbove.addView(screen);
        parent.addView(this);
    }

    public void setMenu(View menu) {
        mMenu.removeAllViews();
        mMenu.addView(menu);
    }

    /**
     * 1 puts the menu on the right, any other mode on the left.
     */
    public void setMode(int mode) {
        mSide = mode == 1 ? -1 : 1;
        placeMenu();
    }

    /**
     * 0 lets a swipe towards the menu open it; 2 (or any other mode) does not.
     */
    public void setTouchModeAbove(int touchMode) {
        mSwipeOpens = touchMode == 0;
    }

    /**
     * The width of the screen that stays in sight beside the open menu.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        placeMenu();
    }

    /**
     * How far the menu moves along with the screen: 0 not at all, 1 as far.
     */
    public void setBehindScrollScale(float scale) {
        mScrollScale = scale;
        show(mShown);
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    /**
     * How dark the menu is when it starts to show, 0 to 1; it lightens as it opens.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    /**
     * The shadow the screen casts on the menu at its edge.
     */
    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mShown > 0;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        slideTo(1, animate);
    }

    /**
     * There is one menu, so this shows it too.
     */
    public void showSecondaryMenu() {
        showMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        showMenu(animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        slideTo(0, animate);
    }

    public void toggle() {
        slideTo(isMenuShowing() ? 0 : 1, true);
    }

    private void placeMenu() {
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mSide > 0) {
            params.rightMargin = mBehindOffset;
        } else {
            params.leftMargin = mBehindOffset;
        }
        mMenu.setLayoutParams(params);
        show(mShown);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slideTo(float shown, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate || getWidth() == 0) {
            show(shown);
        } else if (shown != mShown) {
            mAnimator = ValueAnimator.ofFloat(mShown, shown);
            mAnimator.setDuration(SLIDE_MS);
            mAnimator.addUpdateListener(this);
            mAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        show((Float) animation.getAnimatedValue());
    }

    private void show(float shown) {
        final boolean closed = shown == 0 && mShown > 0;
        mShown = shown;
        final int width = menuWidth();
        mAbove.setTranslationX(mSide * shown * width);
        mMenu.setTranslationX(-mSide * (1 - shown) * width * mScrollScale);
        mMenu.setVisibility(shown > 0 ? View.VISIBLE : View.INVISIBLE);
        invalidate();
        if (closed && mOnClosedListener != null) {
            mOnClosedListener.onClosed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        show(mShown);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == mMenu && mShown > 0) {
            // Over the menu, under the screen: the fade, then the shadow at the screen's edge.
            final float outer = mSide > 0 ? 0 : getWidth();
            final float edge = outer + mAbove.getTranslationX();
            if (mFadeEnabled) {
                mFadePaint.setAlpha((int) (255 * mFadeDegree * (1 - mShown)));
                canvas.drawRect(Math.min(outer, edge), 0, Math.max(outer, edge), getHeight(), mFadePaint);
            }
            if (mShadow != null) {
                final int x = (int) edge;
                mShadow.setBounds(mSide > 0 ? x - mShadowWidth : x, 0, mSide > 0 ? x : x + mShadowWidth, getHeight());
                mShadow.draw(canvas);
            }
        }
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            final float left = mAbove.getTranslationX();
            mCloseOnUp = isMenuShowing() && mDownX >= left && mDownX < left + getWidth();
            return mCloseOnUp;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeOpens(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            swipeOpens(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mCloseOnUp) {
            showContent();
        }
        // Only a touch that can still open or close the menu is kept.
        return mCloseOnUp || (mSwipeOpens && !isMenuShowing());
    }

    /**
     * Opens the closed menu on a mostly sideways move towards it, if swipes may open it.
     */
    private boolean swipeOpens(MotionEvent ev) {
        final float dx = ev.getX() - mDownX;
        if (mSwipeOpens && !isMenuShowing() && dx * mSide > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            showMenu();
            return true;
        }
        return false;
    }
}
