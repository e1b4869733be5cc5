/*
 * A Runnable that PhotosLoader posts to the UI thread; it hands the finished bitmap to the view
 * with the cached flag set to true.
 */
package com.vallalia.dangdi.util;

import android.graphics.Bitmap;

class MyRunable implements Runnable {
	final ImageCache imageCache;
    String _url;
    Bitmap _bitmap;
    IImageCachable _imagecache;
    MyRunable(ImageCache ic, IImageCachable imagecache, String url, Bitmap b) {
    	this.imageCache = ic;
        this._imagecache = imagecache;
        this._url = url;
        _bitmap = b;
    }
    public void run() {
        _imagecache.setBitmap(_bitmap, true);
    }
}
