package com.vallalia.dangdi.widget;

import android.app.Activity;

import com.vallalia.dangdi.util.ImageCache;

/**
 * Runnable for loading a URL. With m_bImage set, it looks up the profile source first and then
 * loads that source on the UI thread.
 */
class HImageView$loadUrlRunnable implements Runnable
{
    final HImageView imageView;
    boolean m_bImage;
    HImageView m_view;
    String url;

    public void run()
    {
        if(m_bImage)
        {
            String profileSrc = ImageCache.instance().getProfileSrc(url);
            ((Activity)m_view.getViewContext()).runOnUiThread(new HImageView$HImagViewRunable(imageView, m_view, profileSrc));
        } else
        {
            ImageCache.instance().loadImage(m_view, url);
        }
    }

    /**
     * Leaves m_bImage false, so run loads the URL directly.
     */
    HImageView$loadUrlRunnable(HImageView owner, HImageView view, String src)
    {
        super();
        imageView = owner;
        url = src;
        m_view = view;
    }

    HImageView$loadUrlRunnable(HImageView owner, HImageView view, String src, boolean bImage)
    {
        super();
        imageView = owner;
        m_bImage = bImage;
        url = src;
        m_view = view;
    }
}
