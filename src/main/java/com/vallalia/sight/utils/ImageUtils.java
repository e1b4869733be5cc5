/*
 * Bitmap helpers for Android views: drawable-to-bitmap conversion, text-sized icons, size probing,
 * downsampled thumbnails from a resource, content Uri or file, rotation, and width-fitted image
 * display. The three getThumbnail overloads share one pattern, a bounds-only decode followed by a
 * sampled decode. All three return null on out-of-memory after asking for collection and
 * finalization.
 */
package com.vallalia.sight.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.compat.BitmapHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public final class ImageUtils {

	/**
	 * Application context used to reach resources and the content resolver for thumbnails, so
	 * those calls need no caller context.
	 */
	private static final Context sContext = QunarApp.getContext();

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Needs a positive intrinsic width and height; translucent drawables get ARGB_8888 and
		// opaque ones the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable getEqualHeightDrawable(TextView textView, int resId) {
		Drawable drawable = null;
		if (resId > 0) {
			try {
				drawable = textView.getContext().getResources().getDrawable(resId);
				// Square bounds match the text size, so 42px text gives a 42x42 icon; any failure,
				// or a resId of zero or below, yields null.
				drawable.setBounds(0, 0, (int) textView.getPaint().getTextSize(), (int) textView.getPaint().getTextSize());
			} catch (Exception e) {

			}
		}
		return drawable;
	}

	public static Options getImageSize(String path) {
		Options sizeOptions = new Options();
		// Only outWidth and outHeight are filled; no pixels are decoded.
		sizeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, sizeOptions);
		return sizeOptions;
	}

	@SuppressWarnings("deprecation")
	public static Display getScreenDisplay(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public static Bitmap getThumbnail(int resourceId, float heightFix) {
		Bitmap bitmap = null;
		if (resourceId != 0) {
			try {
				Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeResource(sContext.getResources(), resourceId, opts);
				// Sample size is the source height divided by heightFix, truncated: a 1000px image
				// with heightFix 300 gives 3, and results below 1 fall back to 1, which is full
				// size.
				int t = (int) (opts.outHeight / heightFix);
				opts.inSampleSize = t > 0 ? t : 1;
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeResource(sContext.getResources(), resourceId, opts);
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					Method invokeMethod = Runtime.class.getDeclaredMethod("runFinalization", boolean.class);
					invokeMethod.setAccessible(true);
					invokeMethod.invoke(Runtime.getRuntime(), true);
				} catch (Exception ee) {

				}

			}
		}
		return bitmap;

	}

	@SuppressWarnings("deprecation")
	public static Bitmap getThumbnail(Uri contentUri, float heightFix) {
		Bitmap bitmap = null;
		try {
			Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = sContext.getContentResolver().openInputStream(contentUri);
			try {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				closeQuietly(in);
			}
			int t = (int) (opts.outHeight / heightFix);
			opts.inSampleSize = t > 0 ? t : 1;
			opts.inJustDecodeBounds = false;
			in = sContext.getContentResolver().openInputStream(contentUri);
			try {
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				closeQuietly(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				Method invokeMethod = Runtime.class.getDeclaredMethod("runFinalization", boolean.class);
				invokeMethod.setAccessible(true);
				invokeMethod.invoke(Runtime.getRuntime(), true);
			} catch (Exception ee) {

			}

		}
		return bitmap;

	}

	@SuppressWarnings("deprecation")
	public static Bitmap getThumbnail(File file, float heightFix) {
		Bitmap bitmap = null;
		try {
			Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			int t = (int) (opts.outHeight / heightFix);
			opts.inSampleSize = t > 0 ? t : 1;
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} catch (OutOfMemoryError e) {

			System.gc();
			try {
				Method invokeMethod = Runtime.class.getDeclaredMethod("runFinalization", boolean.class);
				invokeMethod.setAccessible(true);
				invokeMethod.invoke(Runtime.getRuntime(), true);
			} catch (Exception ee) {

			}
		}
		return bitmap;

	}

	/**
	 * Rotates about the centre. When a new bitmap is created the input is recycled, so callers
	 * must use only the returned one. On out-of-memory the input comes back unrotated.
	 */
	public static Bitmap rotate(Bitmap bmp, final int rotation) {
		if (rotation == 0 || bmp == null)
			return bmp;

		Matrix m = new Matrix();
		m.setRotate(rotation, ((float) bmp.getWidth()) / 2, ((float) bmp.getHeight()) / 2);

		try {
			final Bitmap b2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
			if (bmp != b2) {
				bmp.recycle();
				bmp = b2;
			}
		} catch (OutOfMemoryError ex) {
			// 到这一步失败毫无办法。
		}
		return bmp;
	}

	public static void setImageAndResize(final Activity ownerActivity, final ImageView imageView, final Bitmap bitmap) {
		if (bitmap == null) {
			imageView.setImageDrawable(null);
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Cal the proper picture size
			int screenWidth = getScreenDisplay(ownerActivity).getWidth();
			// Target width is the screen width minus 10dp, and the height keeps the aspect ratio.
			// With a 1080px screen and 10dp as 30px the width is 1050, so an 800x600 bitmap is
			// shown at 1050x787. The view must already have layout params.
			float targetWidth = screenWidth - BitmapHelper.dip2px(ownerActivity, 10.0f);
			imageView.getLayoutParams().width = (int) targetWidth;
			imageView.getLayoutParams().height = (int) (height * targetWidth / width);

			imageView.setImageBitmap(bitmap);
		}
	}

	public static void setSignIcon(TextView textView, int id) {
		// Places the text-sized icon on the right; a null drawable clears that slot.
		textView.setCompoundDrawables(null, null, getEqualHeightDrawable(textView, id), null);
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {

			}
		}
	}

}
