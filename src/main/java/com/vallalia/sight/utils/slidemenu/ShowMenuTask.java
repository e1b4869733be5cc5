/*
 * Runnable that moves the sliding menu to a state without animation. When open is true it shows
 * the secondary or the primary menu; when open is false it shows the content and ignores
 * secondary.
 */
package com.vallalia.sight.utils.slidemenu;

class ShowMenuTask implements Runnable {

    final boolean open;
    final boolean secondary;
    final SlidingActivityHelper helper;

    ShowMenuTask(final SlidingActivityHelper helper, boolean open, boolean secondary) {
        this.helper = helper;
        this.open = open;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        if (open) {
            if (secondary)
                helper.mSlidingMenu.showSecondaryMenu(false);
            else
                helper.mSlidingMenu.showMenu(false);
        }
        else {
            helper.mSlidingMenu.showContent(false);
        }
    }
 
}
