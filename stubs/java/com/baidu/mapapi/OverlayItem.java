// Stand-in for the Baidu map SDK's com.baidu.mapapi.OverlayItem: a plain stand-in, a point with a
// title, a snippet and an optional marker of its own.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	/** The item's own marker, or null when the overlay's default marker is to be drawn. */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
}
