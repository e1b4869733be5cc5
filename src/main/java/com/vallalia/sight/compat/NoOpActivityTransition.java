/*
 * Ignores transition requests, so the activity's default animations stay in effect.
 */
package com.vallalia.sight.compat;

import android.app.Activity;

final class NoOpActivityTransition implements ActivityTransition {
  
  @Override
  public void overridePendingTransition(final Activity activity, final int enterAnim, final int exitAnim) {}
}
