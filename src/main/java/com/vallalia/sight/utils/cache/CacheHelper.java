/*
 * Builds ImageFetcher instances with shared cache settings, and resolves and measures the on-disk
 * cache directory. That directory is on external storage when it is mounted and in the app's
 * internal cache directory otherwise. The static LruCaches hold keyword and suggestion lists keyed
 * by string.
 */
package com.vallalia.sight.utils.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.vallalia.sight.ImageCacheGlobal;
import com.vallalia.sight.R;
import com.vallalia.sight.compat.CompatUtil;
import com.vallalia.sight.model.response.sight.SightSuggestListResult.SuggestItem;

import java.io.File;
import java.util.ArrayList;

public class CacheHelper
{

  /**
   * sizeOf is not overridden, so each entry counts as 1 and the cache holds up to 8192 lists, not
   * 8192 bytes.
   */
  public static final LruCache<String, ArrayList<String>> hotelKeywordCache = new LruCache(8192);

  public static final String IMAGE_CACHE_DIR = "caches";

  /**
   * Capped the same way at 4096 entries, evicting the least recently used first.
   */
  public static final LruCache<String, ArrayList<SuggestItem>> SIGHT_SUGGEST_CACHE = new LruCache(4096);

    public static ImageFetcher createImageFetcher(Context context, int imageSize,
                                                  int resId) {
        return createImageFetcher(context, imageSize, imageSize, resId);
    }

  /**
   * The square-image overload delegates here with width equal to height; cache files go under the
   * "caches" subdirectory and the memory cache gets a 0.4 size fraction.
   */
  public static ImageFetcher createImageFetcher(Context context, int imageWidth, int imageHeight, int resId)
  {
      ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
      cacheParams.setMemCacheSizePercent(context, 0.4F);
      return createImageFetcher(context, cacheParams, imageWidth, imageHeight, resId);
  }

  public static ImageFetcher createImageFetcher(Context context, ImageCache.ImageCacheParams cacheParams, int imageWidth, int imageHeight, int resId)
  {
      ImageFetcher fetcher = new ImageFetcher(context, imageWidth, imageHeight);
      // PNG-format parameters get a separate shared ImageCache instance, keeping PNG entries apart
      // from other formats.
      if (cacheParams.compressFormat == Bitmap.CompressFormat.PNG)
          fetcher.addImageCache(ImageCacheGlobal.PNG_INSTANCE, cacheParams);
      else
          fetcher.addImageCache(ImageCacheGlobal.INSTANCE, cacheParams);
      fetcher.setImageFadeIn(true);
      fetcher.setExitTasksEarly(false);
      // A resId of 0 means no loading placeholder; the setLoadingImage3g drawable is set
      // regardless.
      if (0 != resId)
          fetcher.setLoadingImage(resId);
      fetcher.setLoadingImage3g(R.drawable.bg_pic_image_default_theme);
      return fetcher;
  }

    /**
     * Returns 0 instead of throwing when the directory cannot be resolved or listed, e.g. a null
     * directory, or a missing one whose listFiles() gives null.
     */
    public static long getCacheSize(Context context, String cacheSubDir) {
        File cacheDir = getDiskCacheDir(context, cacheSubDir);
        long size = 0;
        try {
            size = getDirSize(cacheDir);
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Recursively sums file lengths; listFiles() returns null for a missing or unreadable
     * directory, and the resulting NullPointerException is left to the caller.
     */
    private static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory())
                size += getDirSize(files[i]);
            else
                size += files[i].length();
        }
        return size;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File result = null;
        try {
            // "mounted" is the MEDIA_MOUNTED state; on any exception, such as a null external
            // cache dir, the method returns null.
            String cachePath = "mounted".equals(Environment
                    .getExternalStorageState()) ?
                    getExternalCacheDir(context).getPath() : context.getCacheDir()
                    .getPath();
            result = new File(cachePath + File.separator + uniqueName);
        } catch (Exception e) {
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        File dir;
        // Before API 8 there is no getExternalCacheDir(), so the Android/data/<package>/cache path
        // is built by hand.
        if (CompatUtil.hasFroyo()) {
            dir = context.getExternalCacheDir();
        } else {
            final String CACHE_DIR_NAME =
                    "/Android/data/" + context.getPackageName() + "/cache/";
            dir = new File(Environment.getExternalStorageDirectory().getPath()
                    + CACHE_DIR_NAME);
        }
        return dir;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (CompatUtil.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        // Before API 9 removability cannot be queried, so storage is assumed removable.
        return true;
    }
}
