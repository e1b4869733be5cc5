/*
 * Activity base that joins the sliding menu helper and a flip helper to a location-aware activity.
 * onCreate creates both helpers. Touch dispatch, findViewById, key-up, back and save-state all
 * delegate to them, so they rely on onCreate having run. A content view goes to the activity as
 * usual and is also registered with the menu helper as the view above the menu. Behind views go
 * only to the helper.
 */
package com.vallalia.sight.utils.slidemenu;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.sight.R;
import com.vallalia.sight.compat.ActivityHelper;
import com.vallalia.sight.utils.BaseLocationActivity;
import com.vallalia.sight.utils.FlipActivityHelper;
import com.vallalia.sight.view.slidemenu.SlidingMenu;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SlidingActivity extends BaseLocationActivity implements SlidingActivityBase {

    private SlidingActivityHelper mHelper;
    private FlipActivityHelper flipActivityHelper;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The flip helper receives every touch event, and its return value is the result of the
        // dispatch.
        return flipActivityHelper.dispatchTouchEvent(event);
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // If the activity's own hierarchy has no view with this id, the menu helper is asked
        // instead.
        return (v != null) ? v :  mHelper.findViewById(id);
    }

    public SlidingMenu getSlidingMenu() {
        return mHelper.getSlidingMenu();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The right-slide exit animation is applied only while flipping is enabled, which onCreate
        // turns on.
        if (flipActivityHelper.isCanFlip())
            ActivityHelper.overridePendingTransition(this, 0, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SlidingActivityHelper(this);
        mHelper.onCreate(savedInstanceState);

        flipActivityHelper = new FlipActivityHelper(this);
        // The flip helper is restored from myBundle, which the base activity provides, not from
        // savedInstanceState.
        flipActivityHelper.onCreate(myBundle);
        flipActivityHelper.setCanFlip(true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu helper gets the key-up first; the default handling runs only when it returns
        // false.
        boolean b = mHelper.onKeyUp(keyCode, event);
        if (!b)
            b = super.onKeyUp(keyCode, event);
        return b;
    }

    public void onMyLocationChanged(Location location, ArrayList<Integer> error) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);

        flipActivityHelper.onSaveInstanceState(outState);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        mHelper.setBehindContentView(view, layoutParams);
    }

    @Override
    public void setContentView(int id) {
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        // The same view is also registered with the menu helper at full width and height as the
        // content above the menu.
        mHelper.registerAboveContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSlidingActionBarEnabled(boolean b) {
        mHelper.setSlidingActionBarEnabled(b);
    }

    public void showContent() {
        mHelper.showContent();
    }

    public void showMenu() {
        mHelper.showMenu();
    }

    public void showSecondaryMenu() {
        mHelper.showSecondaryMenu();
    }

    public void toggle() {
        mHelper.toggle();
    }

}
