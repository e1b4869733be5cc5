/*
 * Callback for a click on a map pop-up bubble, given the item it last showed.
 */
package com.vallalia.sight.utils.map;

import com.baidu.mapapi.OverlayItem;

public interface OnPopViewClickListener {
	public void onPopViewClick(OverlayItem item);

}
