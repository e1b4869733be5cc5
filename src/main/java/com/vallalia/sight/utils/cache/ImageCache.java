package com.vallalia.sight.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.vallalia.sight.ImageCacheGlobal;
import com.vallalia.sight.utils.QLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Decoded images by URL: a memory cache (LruCache sized in kilobytes) and a disk cache of the
 * images re-compressed in the params' format. ImageFetcher keeps the downloaded files in the
 * params' folder itself, so this cache uses a sibling folder named after the format
 * ("caches_jpeg", "caches_png").
 */
public class ImageCache {
    private static final QLogger logger = QLogger.getLogger(ImageCache.class);

    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5;
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10;
    private static final CompressFormat DEFAULT_COMPRESS_FORMAT = CompressFormat.JPEG;
    private static final int DEFAULT_COMPRESS_QUALITY = 70;
    private static final int DISK_CACHE_INDEX = 0;

    private DiskLruCache mDiskLruCache;
    private LruCache<String, Bitmap> mMemoryCache;
    private ImageCacheParams mCacheParams;
    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;

    private ImageCache(ImageCacheParams cacheParams) {
        init(cacheParams);
    }

    /**
     * The cache the holder keeps, made from cacheParams on first use; later params are ignored.
     */
    public static ImageCache getInstance(ImageCacheGlobal holder, ImageCacheParams cacheParams) {
        synchronized (holder) {
            ImageCache imageCache = (ImageCache) holder.getObject();
            if (imageCache == null) {
                imageCache = new ImageCache(cacheParams);
                holder.setObject(imageCache);
            }
            return imageCache;
        }
    }

    private void init(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;
        if (mCacheParams.memoryCacheEnabled) {
            mMemoryCache = new LruCache<String, Bitmap>(mCacheParams.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    final int kilobytes = getBitmapSize(bitmap) / 1024;
                    return kilobytes == 0 ? 1 : kilobytes;
                }
            };
        }
        if (cacheParams.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }

    /**
     * Opens the disk cache, off the main thread (ImageWorker does it on a worker). Readers wait
     * until this has run.
     */
    public void initDiskCache() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                if (mCacheParams.diskCacheEnabled && mCacheParams.diskCacheDir != null) {
                    File diskCacheDir = new File(mCacheParams.diskCacheDir.getPath() + "_"
                            + mCacheParams.compressFormat.name().toLowerCase(Locale.US));
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                        try {
                            mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                            logger.d("Disk cache initialized");
                        } catch (final IOException e) {
                            mDiskLruCache = null;
                            logger.e("initDiskCache - " + e);
                        }
                    }
                }
            }
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    /**
     * Puts the image in both caches (on disk only if not there yet).
     */
    public void addBitmapToCache(String data, Bitmap bitmap) {
        if (data == null || bitmap == null) {
            return;
        }
        if (mMemoryCache != null && mMemoryCache.get(data) == null) {
            mMemoryCache.put(data, bitmap);
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                final String key = hashKeyForDisk(data);
                OutputStream out = null;
                try {
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            bitmap.compress(mCacheParams.compressFormat, mCacheParams.compressQuality, out);
                            out.close();
                            out = null;
                            editor.commit();
                        }
                    } else {
                        snapshot.close();
                    }
                } catch (final IOException e) {
                    logger.e("addBitmapToCache - " + e);
                } catch (Exception e) {
                    logger.e("addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String data) {
        if (mMemoryCache != null && data != null) {
            return mMemoryCache.get(data);
        }
        return null;
    }

    /**
     * The image from the disk cache, or null; waits while the disk cache is being opened.
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        final String key = hashKeyForDisk(data);
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            return BitmapFactory.decodeStream(inputStream);
                        }
                    }
                } catch (final IOException e) {
                    logger.e("getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Empties both caches and opens the disk cache again; off the main thread.
     */
    public void clearCache() {
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
        synchronized (mDiskCacheLock) {
            mDiskCacheStarting = true;
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.delete();
                } catch (IOException e) {
                    logger.e("clearCache - " + e);
                }
                mDiskLruCache = null;
            }
            initDiskCache();
        }
    }

    public void flush() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                } catch (IOException e) {
                    logger.e("flush - " + e);
                }
            }
        }
    }

    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                    }
                } catch (IOException e) {
                    logger.e("close - " + e);
                }
            }
        }
    }

    /**
     * Settings of an ImageCache.
     */
    public static class ImageCacheParams {
        /** Memory cache size in kilobytes. */
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        /** Disk cache size in bytes. */
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        public File diskCacheDir;
        public CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        public int compressQuality = DEFAULT_COMPRESS_QUALITY;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public boolean initDiskCacheOnCreate = false;

        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = CacheHelper.getDiskCacheDir(context, uniqueName);
        }

        public ImageCacheParams(File diskCacheDir) {
            this.diskCacheDir = diskCacheDir;
        }

        /**
         * Sizes the memory cache as this share (0.05 to 0.8) of the memory the app may use.
         */
        public void setMemCacheSizePercent(Context context, float percent) {
            if (percent < 0.05f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.05 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Free bytes in the folder's file system.
     */
    @SuppressWarnings("deprecation")
    public static long getUsableSpace(File path) {
        try {
            return path.getUsableSpace();
        } catch (SecurityException e) {
            final StatFs stats = new StatFs(path.getPath());
            return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
        }
    }

    /**
     * The MD5 of the key in hex, a safe file name (the key's hash code when MD5 is missing).
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
