/*
 * Jumps a list straight to a position without animation.
 */
package com.vallalia.sight.compat;

import android.widget.ListView;

final class InstantListScroller implements ListScroller {

  @Override
  public final void scrollToPosition(final ListView listView, final int position) {
    listView.setSelection(position);
  }
}
