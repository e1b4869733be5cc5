package com.vallalia.dangdi.widget;

public interface HImageView$ImageListner
{
    /**
     * Called only after a non-null bitmap has been given to the view.
     */
    public abstract void onBitmapSet();
}
