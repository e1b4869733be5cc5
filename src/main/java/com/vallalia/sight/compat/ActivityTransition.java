/*
 * Lets callers override an activity's enter and exit animations through interchangeable
 * implementations.
 */
package com.vallalia.sight.compat;

import android.app.Activity;

interface ActivityTransition {
  void overridePendingTransition(Activity activity, int enterAnim, int exitAnim);
}
