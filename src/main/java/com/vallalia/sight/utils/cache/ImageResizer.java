package com.vallalia.sight.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * An ImageWorker that decodes its pictures no larger than the size it was made for.
 */
public abstract class ImageResizer extends ImageWorker {
    protected int mImageWidth;
    protected int mImageHeight;

    public ImageResizer(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        super(context);
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        setSampleSize(options, width, height);
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    /**
     * Null when the bytes are no picture.
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int offset, int length, int width,
                                                          int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        setSampleSize(options, width, height);
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }

    /**
     * After a bounds-only decode: reads every 2nd, 4th, ... pixel, as far as both sides stay at
     * least width and height (a 1600x1200 picture wanted at 400x300 is read at a quarter). A size of
     * 0 or less reads every pixel.
     */
    private static void setSampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
    }
}
