/*
 * Builds a contact-pick intent and reads a chosen contact's cursor row into a string array.
 */
package com.vallalia.sight.compat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

interface ContactPicker {
  Intent createPickIntent();

  String[] parseContact(Context context, Cursor c);
}
