/*
 * A background worker that drains the shared photosToLoad list. It waits while the list is empty,
 * takes the oldest request, and fetches it through getBitmap. It stores the result, or the
 * failed-image bitmap, in limitedCache, and delivers it only if the view still shows that URL.
 */
package com.vallalia.dangdi.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class PhotosLoader extends Thread {
	final ImageCache imageCache;
	ImageCache pImageCache = null;
	PhotosLoader(ImageCache ic) {
		this.imageCache = ic;
	}
	PhotosLoader(ImageCache ic,ImageCache picnew) {
		this.imageCache = ic;
		pImageCache = picnew;
	}

	public void run() {
		while (true) {

			synchronized (imageCache.photoQueue.photosToLoad) {
				if (imageCache.photoQueue.photosToLoad.size() == 0) {
					try {
						// queuePhoto's notifyAll wakes this wait; an interrupt ends the thread.
						imageCache.photoQueue.photosToLoad.wait();
						if (Thread.interrupted()) {
							return;
						}
					} catch (InterruptedException e) {
						break;
					}
					continue;
				}
			}

			PendingPhoto previews;
			synchronized (imageCache.photoQueue.photosToLoad) {
				// Checked again because another loader may have taken the last item between the
				// two locked blocks. An empty list then ends this thread, and ThreadPool.start
				// will not restart it.
				if (imageCache.photoQueue.photosToLoad.size() == 0) {
					return;
				}
				previews = imageCache.photoQueue.photosToLoad.get(0);
				imageCache.photoQueue.photosToLoad.remove(previews);
				if (previews.imageView == null) {
					return;
				}
			}

			IImageCachable iv = previews.imageView.get();
			Bitmap b = imageCache.getBitmap(previews.url);
			if (b != null) {
				imageCache.limitedCache.put(previews.url, b);
			} else {
			    // use the failed image when loading fails
			    if(imageCache.m_bFailedImg == null && iv != null && iv.getViewContext() != null)
			    {
				    try {
				        imageCache.m_bFailedImg = BitmapFactory.decodeResource(iv.getViewContext().getResources(), imageCache.m_failedres);
				    } catch (OutOfMemoryError e) {}
			    }
			    if(imageCache.m_bFailedImg != null)
			    {
			        imageCache.limitedCache.put(previews.url, imageCache.m_bFailedImg);
			    }
			}
			// The URL check keeps a recycled view from getting an image it no longer shows.
			if (iv != null && iv.getUrl() != null && iv.getUrl().equals(previews.url)) {
				if (iv.getViewContext() != null) {
					((Activity) iv.getViewContext())
							.runOnUiThread(new MyRunable(imageCache, iv, previews.url, b));
				} else {
					if (iv.getUrl().equals(previews.url)) {
						iv.setBitmap(b, false);
					}
				}
			}
		}
	}
}
