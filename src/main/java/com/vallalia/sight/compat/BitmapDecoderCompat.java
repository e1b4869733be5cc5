/*
 * Declares bitmap decoding from a file path or a stream, optionally with a sample size, plus
 * conversion between dp and pixels for a context.
 */
package com.vallalia.sight.compat;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

interface BitmapDecoderCompat
{
  public abstract float dpToPx(Context context, float dp);

  public abstract Bitmap decodeFile(String pathName, float sampleSize);

  public abstract Bitmap decodeStream(InputStream inputStream);

  public abstract Bitmap decodeStreamScaled(InputStream inputStream, float sampleSize);

  public abstract float pxToDp(Context context, float pixel);
}
