/*
 * Touch handling, the flip flag and the horizontal-scroll flag all go to a FlipActivityHelper
 * built around this activity. This dispatchTouchEvent override does not call BaseFloatActivity's
 * own drag logic. The helper is restored from myBundle in onCreate and writes into the saved state
 * before the base classes do. Back first tries to pop the fragment back stack and only finishes
 * the page when nothing was popped.
 */
package com.vallalia.sight.utils;

import android.os.Bundle;
import android.view.MotionEvent;

import com.vallalia.sight.R;
import com.vallalia.sight.compat.ActivityHelper;

/**
 * Float page that goes back on a swipe to the right (FlipActivityHelper) instead of being dragged.
 */
public abstract class BaseFlipActivity extends BaseFloatActivity {
    /**
     * The helper is built with this activity during construction, before onCreate, and gets its
     * state only later in onCreate.
     */
    public FlipActivityHelper mFlipHelper = new FlipActivityHelper(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mFlipHelper.dispatchTouchEvent(ev);
    }

    public boolean isCanFlip() {
        return mFlipHelper.isCanFlip();
    }

    @Override
    public boolean isTouchOnHScroll() {
        return mFlipHelper.isTouchOnHScroll();
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns true when a fragment transaction was popped, and then the
        // page stays open.
        if (!getSupportFragmentManager().popBackStackImmediate()) { // 如果当前无堆栈，则退出
            finish();
            // This runs after finish(), whose BaseFloatActivity override already asks for
            // push_right_in, so the slide_out_right request comes last.
            ActivityHelper.overridePendingTransition(BaseFlipActivity.this, 0, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses myBundle once super.onCreate has run, not savedInstanceState directly.
        mFlipHelper.onCreate(myBundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mFlipHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void setCanFlip(boolean canFlip) {
        this.mFlipHelper.setCanFlip(canFlip);
    }

    @Override
    public void setTouchOnHScroll(boolean touchOnHScroll) {
        mFlipHelper.setTouchOnHScroll(touchOnHScroll);
    }
}
