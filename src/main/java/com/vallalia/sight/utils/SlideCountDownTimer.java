/*
 * Count-down timer that slides mRoot by moving its left margin on each tick and setting the final
 * margin when finished; the right margin mirrors it, so left plus right stays default_margin.
 */
package com.vallalia.sight.utils;

import android.os.CountDownTimer;

@SuppressWarnings({ "FieldCanBeLocal" })
class SlideCountDownTimer extends CountDownTimer {

    final int mDistance;
    final long mDuration;
    final BaseFloatActivity mActivity;
    final int mEndMargin;

    SlideCountDownTimer(final BaseFloatActivity baseFloatActivity, long millisInFuture,
            long countDownInterval, int distance, long duration, int endMargin) {
        super(millisInFuture, countDownInterval);
        mActivity = baseFloatActivity;
        mDistance = distance;
        mDuration = duration;
        mEndMargin = endMargin;
    }

    @Override
    public void onFinish() {
        // Snaps to mEndMargin, since the last tick may fall short of the full distance.
        mActivity.mRootLp.leftMargin = mEndMargin;
        mActivity.mRootLp.rightMargin = -mEndMargin + BaseFloatActivity.default_margin;
        mActivity.mRoot.requestLayout();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Linear progress: with mLastMarginLeft 0, distance 300, duration 300 and 100 ms left,
        // margin = 0 + (int)(300 * 200/300) = 200.
        final int margin = mActivity.mLastMarginLeft
                + (int) (mDistance * ((mDuration - millisUntilFinished) * 1.0f / mDuration));
        mActivity.mRootLp.leftMargin = margin;
        mActivity.mRootLp.rightMargin = -margin + BaseFloatActivity.default_margin;
        mActivity.mRoot.requestLayout();
    }
}
