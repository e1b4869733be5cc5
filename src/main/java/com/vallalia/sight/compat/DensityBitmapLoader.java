/*
 * Handles bitmaps with screen density in mind: it converts between pixels and dp using the display
 * metrics. It decodes images with a declared source density measured against the 160 dpi default
 * baseline. The scaled variants raise or lower that declared density by a sample factor.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

@TargetApi(4)
final class DensityBitmapLoader implements BitmapDecoderCompat {
	/**
	 * Divides by the density scale; 300 px at density 2.0 gives 150 dp.
	 */
	@Override
    public float pxToDp(final Context context, final float pixel) {
        return pixel / context.getResources().getDisplayMetrics().density;
    }
  
    /**
     * TypedValue multiplies dp by the density scale; 10 dp at density 1.5 gives 15 px.
     */
    @Override
    public final float dpToPx(final Context context, final float dp) {
        return applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public float applyDimension(final Context context, final int unit, final float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public final Bitmap decodeStream(final InputStream inputStream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Declares the source as 160 dpi, the default baseline, and asks for 32-bit ARGB pixels.
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    @Override
    public final Bitmap decodeStreamScaled(final InputStream inputStream, final float sampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The declared density grows with sampleSize and is truncated to an int: 1.5 gives 240,
        // while 1.33 gives 212.8 and then 212.
        final float density = DisplayMetrics.DENSITY_DEFAULT * sampleSize;
        options.inDensity = (int) density;
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    @Override
    public final Bitmap decodeFile(final String pathName, final float sampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        final float density = DisplayMetrics.DENSITY_DEFAULT * sampleSize;
        options.inDensity = (int) density;
        final Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // decodeFile returns null when the file cannot be decoded, so the density is set only on a
        // real bitmap.
        if (null != bitmap) {
            bitmap.setDensity((int) density);
        }
        return bitmap;
    }
}
