/*
 * Snaps the list so its first visible item sits at the top, then animates a scroll from there to
 * the requested position.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.widget.ListView;

@TargetApi(8)
final class SmoothListScroller implements ListScroller {

  @Override
  public final void scrollToPosition(final ListView listView, final int position) {
    listView.setSelection(listView.getFirstVisiblePosition());
    listView.smoothScrollToPosition(position);
  }
}
