package com.vallalia.sight.utils.slidemenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.vallalia.sight.R;
import com.vallalia.sight.utils.dlg.AlertDialog;

/**
 * Slide-out menu screens: prepare takes a picture of the calling screen, and the menu activity
 * shows that picture as a cover over its own content, slides it aside (open) to uncover the menu
 * and slides it back (close) before it finishes, so the caller seems to move.
 */
@SuppressWarnings("deprecation")
public class SlideHelper {

    private static final int DURATION_MS = 300;
    /**
     * The part of the screen width the menu takes.
     */
    private static final float MENU_WIDTH = 0.8f;

    private static Bitmap sCoverBitmap;
    private static int sGravity = Gravity.LEFT;

    final Activity mActivity;
    private final boolean mConfirm;
    View mCover;
    Animation mStartAnimation;
    Animation mStopAnimation;

    /**
     * Takes the picture of the view with this id in the calling activity; gravity is the side the
     * menu comes from (Gravity.LEFT or Gravity.RIGHT).
     */
    public static void prepare(Activity activity, int id, int gravity) {
        if (sCoverBitmap != null) {
            sCoverBitmap.recycle();
            sCoverBitmap = null;
        }
        final View v = activity.findViewById(id);
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            sCoverBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            v.draw(new Canvas(sCoverBitmap));
        }
        sGravity = gravity;
    }

    /**
     * @param confirm whether closing asks first, when the activity is a BaseSlideMenuActivity
     *            that needs it
     */
    public SlideHelper(Activity activity, boolean confirm) {
        mActivity = activity;
        mConfirm = confirm;
    }

    /**
     * Lays the cover over the activity's content, which must sit in the comon_frame layout.
     */
    public void activate() {
        final View container = mActivity.findViewById(R.id.common_frame_container);
        final ViewGroup frame = (ViewGroup) container.getParent();
        final ImageView cover = new ImageView(mActivity);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        if (sCoverBitmap != null) {
            cover.setImageBitmap(sCoverBitmap);
        }
        cover.setOnClickListener(new CloseClickListener(this));
        frame.addView(cover, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        mCover = cover;
        initAnimations();
    }

    public void open() {
        mCover.startAnimation(mStartAnimation);
    }

    public void close() {
        if (mConfirm && mActivity instanceof BaseSlideMenuActivity && ((BaseSlideMenuActivity) mActivity).needConfirm()) {
            new AlertDialog.Builder(mActivity).setTitle(R.string.notice).setMessage(R.string.slide_menu_close_confirm)
                    .setPositiveButton(R.string.sure, new StartAnimationDialogListener(this))
                    .setNegativeButton(R.string.cancel, new NoOpDialogListener(this)).show();
        } else {
            mCover.startAnimation(mStopAnimation);
        }
    }

    private void initAnimations() {
        final int displayWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        final int menuWidth = (int) (displayWidth * MENU_WIDTH);
        // A menu on the right pushes the cover to the left.
        final int offset = sGravity == Gravity.RIGHT ? menuWidth : -menuWidth;
        mStartAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -offset,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        mStartAnimation.setDuration(DURATION_MS);
        mStartAnimation.setFillAfter(true);
        mStartAnimation.setAnimationListener(new CoverLayoutAnimationListener(this, offset));

        mStopAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, offset,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        mStopAnimation.setDuration(DURATION_MS);
        mStopAnimation.setFillAfter(true);
        mStopAnimation.setAnimationListener(new SlideOutAnimationListener(this));
    }
}
