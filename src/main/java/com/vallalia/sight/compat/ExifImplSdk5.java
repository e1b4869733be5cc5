package com.vallalia.sight.compat;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a JPEG file's EXIF orientation as the clockwise rotation in degrees (0, 90, 180 or 270);
 * 0 when the file has none or cannot be read.
 */
final class ExifImplSdk5 implements StringToIntMapper {

    @Override
    public int mapToInt(final String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
