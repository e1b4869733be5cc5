/*
 * Moves a list view to a given position, either instantly or animated depending on the
 * implementation.
 */
package com.vallalia.sight.compat;

import android.widget.ListView;

interface ListScroller {
  void scrollToPosition(ListView listView, int position);
}
