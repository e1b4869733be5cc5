package com.vallalia.sight.utils.slidemenu;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.sight.view.slidemenu.SlidingMenu;

/**
 * Operations an activity offers to drive its sliding menu. SlidingActivity implements each one by
 * delegating to its helper.
 */
public interface SlidingActivityBase {

    /**
     * Gets the SlidingMenu associated with this activity.
     *
     * @return the SlidingMenu associated with this activity.
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Sets the behind view content.
     *
     * @param layoutResID The desired content to display.
     */
    public void setBehindContentView(int layoutResID);

    /**
     * Sets the behind view content.
     *
     * @param view The desired content to display.
     */
    public void setBehindContentView(View view);

    /**
     * Sets the behind view content.
     *
     * @param view The desired content to display.
     * @param layoutParams Layout parameters for the view.
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * Enable slide the action bar
     *
     * @param b slide the action bar
     */
    public void setSlidingActionBarEnabled(boolean b);

    /**
     * Shows the content above, hiding any open menu.
     */
    public void showContent();
    /**
     * Opens the primary menu behind the content.
     */
    public void showMenu();
    /**
     * Opens the secondary menu.
     */
    public void showSecondaryMenu();

    /**
     * Switches between the menu and the content.
     */
    public void toggle();
}
