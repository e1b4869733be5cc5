package com.vallalia.sight.utils.slidemenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.sight.view.slidemenu.SlidingMenu;

/**
 * Does the SlidingMenu work for SlidingActivity: the menu is made in onCreate, filled by
 * setBehindContentView, and put around the content in onPostCreate, where the open state saved
 * by onSaveInstanceState comes back. Back closes an open menu.
 */
public class SlidingActivityHelper {

    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private final Activity mActivity;
    SlidingMenu mSlidingMenu;
    private boolean mEnableSlide = false;

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSlidingMenu = new SlidingMenu(mActivity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        mSlidingMenu.attachToActivity(mActivity, mEnableSlide);

        final boolean open = savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN);
        // After the first layout, when the menu knows its width.
        new Handler().post(new ShowMenuTask(this, open, false));
    }

    /**
     * Slides the whole window, title included, instead of the content only; takes effect when
     * called before onPostCreate.
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        mEnableSlide = slidingActionBarEnabled;
    }

    /**
     * Finds views of the menus, which are not in the activity's content.
     */
    public View findViewById(int id) {
        return mSlidingMenu != null ? mSlidingMenu.findViewById(id) : null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, mSlidingMenu.isMenuShowing());
    }

    /**
     * The content stays where setContentView put it until onPostCreate moves it above the menu.
     */
    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        mSlidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        mSlidingMenu.showSecondaryMenu();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return false;
    }
}
