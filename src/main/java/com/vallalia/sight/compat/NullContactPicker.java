/*
 * Contact picker that returns null from both methods, so callers must check before starting the
 * intent or using the parsed result.
 */
package com.vallalia.sight.compat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

final class NullContactPicker implements ContactPicker {

  @Override
  public Intent createPickIntent() {
    return null;
  }

  @Override
  public String[] parseContact(Context context, Cursor c) {
    return null;
  }
}
