package com.vallalia.sight.view.zoom;

import android.view.View;

/**
 * Extends OnTouchListener, so implementations can be passed to View.setOnTouchListener.
 */
public interface ZoomTouchListener extends View.OnTouchListener {

	public enum Mode {
		UNDEFINED, // Undefined mode
		PAN, // single touch
		ZOOM // multi touch (pinch)
	}

	public void setZoomControl(ZoomControl zoomControl);
}
