/*
 * Supplies the click listener to attach to a given view.
 */
package com.vallalia.sight.compat;

import android.view.View;

interface ClickListenerProvider {
  View.OnClickListener getOnClickListener(final View rateView);
}
