package com.vallalia.sight.compat;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Contract for bitmap decoding and dp/px conversion, which vary by SDK level.
 */
interface BitmapDecoderCompat
{
  public abstract float dpToPx(Context paramContext, float paramFloat);

  public abstract Bitmap decodeFile(String paramString, float paramFloat);

  public abstract Bitmap decodeStream(InputStream paramInputStream);

  public abstract Bitmap decodeStreamScaled(InputStream paramInputStream, float paramFloat);

  public abstract float pxToDp(Context paramContext, float paramFloat);
}
