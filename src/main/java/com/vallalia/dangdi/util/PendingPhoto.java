/*
 * One queued download: its URL and a weak reference to the requesting view, which is empty for
 * prefetches.
 */
package com.vallalia.dangdi.util;

import java.lang.ref.WeakReference;

class PendingPhoto {
	final ImageCache imageCache;
	public PendingPhoto(ImageCache ic, String url, IImageCachable imageview) {
		this.imageCache = ic;
		this.url = url;
		imageView = new WeakReference<IImageCachable>(imageview);
	}

	public String url;
	public WeakReference<IImageCachable> imageView;
}
