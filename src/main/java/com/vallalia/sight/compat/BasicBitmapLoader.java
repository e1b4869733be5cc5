/*
 * Handles bitmaps without regard to screen density: both unit conversions return their input
 * unchanged, and every decode goes straight to BitmapFactory with default options.
 */
package com.vallalia.sight.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BasicBitmapLoader implements BitmapDecoderCompat {

	/**
	 * Treats one dp as one pixel, so 48 px converts to 48 and back again.
	 */
	@Override
    public float pxToDp(final Context context, final float pixel) {
        return pixel;
    }

    @Override
    public final float dpToPx(final Context context, final float dp) {
        return dp;
    }

    @Override
    public final Bitmap decodeStream(final InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Decodes exactly as decodeStream does, so the bitmap keeps the source's own pixel size
     * whatever sampleSize is passed.
     */
    @Override
    public final Bitmap decodeStreamScaled(final InputStream inputStream, final float sampleSize) {
        return decodeStream(inputStream);
    }

    @Override
    public final Bitmap decodeFile(final String pathName, final float sampleSize) {
        return BitmapFactory.decodeFile(pathName);
    }
}
