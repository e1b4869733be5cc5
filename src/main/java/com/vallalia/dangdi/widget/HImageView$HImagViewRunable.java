package com.vallalia.dangdi.widget;

import com.vallalia.dangdi.util.IImageCachable;
import com.vallalia.dangdi.util.ImageCache;

/**
 * Calls loadImage on whatever thread runs it. loadUrlRunnable posts it through runOnUiThread.
 */
class HImageView$HImagViewRunable implements Runnable {
    final HImageView imageView;
    IImageCachable _imagecache;
    String _url;

    public void run()
    {
        ImageCache.instance().loadImage(_imagecache, _url);
    }

    HImageView$HImagViewRunable(HImageView view, IImageCachable imagecache, String url)
    {
        super();
        imageView = view;
        _imagecache = imagecache;
        _url = url;
    }
}
