/*
 * The pending-download list shared by ImageCache and its loaders. clean removes, in place, every
 * entry whose weak reference still points to the given view.
 */
package com.vallalia.dangdi.util;

import java.util.ArrayList;
import java.util.List;

class PhotosQueue {
	final ImageCache imageCache;
	public final List<PendingPhoto> photosToLoad;

	PhotosQueue(ImageCache ic) {
		this.imageCache = ic;
		photosToLoad = new ArrayList<PendingPhoto>();
	}

	public void clean(IImageCachable imagecache, String url) {
		for (int i = 0; i < photosToLoad.size();) {
			if ((photosToLoad.get(i).imageView != null)
					&& (photosToLoad.get(i).imageView.get() == imagecache)) {
				photosToLoad.remove(i);
				continue;
			}
			i++;
		}
	}
}
