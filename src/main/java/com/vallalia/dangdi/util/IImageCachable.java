/*
 * Callback contract for image caching: supplies a URL and context, receives bitmaps flagged as
 * cached.
 */
package com.vallalia.dangdi.util;

import android.content.Context;
import android.graphics.Bitmap;

public interface IImageCachable {
	void setBitmap(Bitmap bitmap, boolean bFromCache);
	void setUrl(String url);
	String getUrl();
	Context getViewContext();
}
