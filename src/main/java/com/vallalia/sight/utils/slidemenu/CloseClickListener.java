/*
 * Closes the helper's slide menu whenever the view it is attached to is clicked.
 */
package com.vallalia.sight.utils.slidemenu;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SlideHelper helper;

    CloseClickListener(final SlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.close();
    }
}
