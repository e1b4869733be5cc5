package com.vallalia.dangdi.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.vallalia.dangdi.util.ImageUtils;

class HImageView$AsyncBitmapResize extends AsyncTask<Bitmap, Void, Bitmap> {
    final HImageView imageView;

    @Override
    protected Bitmap doInBackground(Bitmap bitmaps[])
    {
        // A negative size means unset. The first resize stores a value in the view, and later
        // resizes reuse it.
        if (imageView.thumbnailSize < 0)
            imageView.thumbnailSize = (int)imageView.getContext().getResources().getDimension(HImageView.defaultThumbSize);
        // Width and height are the same, so the result is square.
        return ImageUtils.bitmapToExactFit(bitmaps[0], imageView.thumbnailSize, imageView.thumbnailSize);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        // Runs on the UI thread. Passing true lets a null result fall back to the placeholder.
        imageView.setImageBitmap(bitmap, true);
        if(imageView._listener != null && bitmap != null)
            imageView._listener.onBitmapSet();
    }

    HImageView$AsyncBitmapResize(HImageView view)
    {
        super();
        imageView = view;
    }
}
