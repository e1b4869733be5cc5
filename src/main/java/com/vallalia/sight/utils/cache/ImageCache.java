package com.vallalia.sight.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vallalia.sight.ImageCacheGlobal;
import com.vallalia.sight.utils.QLogger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The pictures ImageWorker has made, by URL: decoded in memory, and compressed again in the
 * params' format on disk. ImageFetcher keeps its downloads in the params' folder itself, so the
 * disk part lies beside it, named after the format ("caches_jpeg").
 */
public class ImageCache {
    private static final QLogger logger = QLogger.getLogger(ImageCache.class);
    /**
     * 10 MiB, also the free space needed to open the disk part.
     */
    private static final long DISK_BYTES = 10 * 1024 * 1024;
    private static final int QUALITY = 70;

    private final ImageCacheParams mParams;
    /**
     * Counted in kilobytes.
     */
    private final LruCache<String, Bitmap> mMemory;
    private DiskLruCache mDisk;
    /**
     * True until initDiskCache has run; disk readers wait for it.
     */
    private boolean mDiskOpening = true;
    private final Object mDiskLock = new Object();

    private ImageCache(ImageCacheParams params) {
        mParams = params;
        mMemory = new LruCache<String, Bitmap>(params.memoryKilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
            }
        };
    }

    /**
     * The cache the holder keeps, made from params on first use; later params are ignored.
     */
    public static ImageCache getInstance(ImageCacheGlobal holder, ImageCacheParams params) {
        synchronized (holder) {
            if (holder.getObject() == null) {
                holder.setObject(new ImageCache(params));
            }
            return (ImageCache) holder.getObject();
        }
    }

    /**
     * Opens the disk part once; off the main thread.
     */
    public void initDiskCache() {
        synchronized (mDiskLock) {
            if (mDisk == null && mParams.folder != null) {
                File dir = new File(mParams.folder.getPath() + "_"
                        + mParams.compressFormat.name().toLowerCase(Locale.US));
                dir.mkdirs();
                if (getUsableSpace(dir) > DISK_BYTES) {
                    try {
                        mDisk = DiskLruCache.open(dir, 1, 1, DISK_BYTES);
                    } catch (IOException e) {
                        logger.e("disk cache not opened: " + e);
                    }
                }
            }
            mDiskOpening = false;
            mDiskLock.notifyAll();
        }
    }

    /**
     * Keeps the picture in memory, and on disk unless it is there already.
     */
    public void addBitmapToCache(String data, Bitmap bitmap) {
        mMemory.put(data, bitmap);
        synchronized (mDiskLock) {
            if (mDisk == null) {
                return;
            }
            String key = hashKeyForDisk(data);
            try {
                DiskLruCache.Snapshot stored = mDisk.get(key);
                if (stored != null) {
                    stored.close();
                    return;
                }
                DiskLruCache.Editor editor = mDisk.edit(key);
                if (editor != null) {
                    OutputStream out = editor.newOutputStream(0);
                    try {
                        bitmap.compress(mParams.compressFormat, QUALITY, out);
                    } finally {
                        out.close();
                    }
                    editor.commit();
                }
            } catch (IOException e) {
                logger.e("picture not stored: " + e);
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String data) {
        return mMemory.get(data);
    }

    /**
     * Waits while the disk part is being opened; null when the picture is not there.
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        synchronized (mDiskLock) {
            while (mDiskOpening) {
                try {
                    mDiskLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mDisk == null) {
                return null;
            }
            try {
                DiskLruCache.Snapshot stored = mDisk.get(hashKeyForDisk(data));
                if (stored == null) {
                    return null;
                }
                try {
                    return BitmapFactory.decodeStream(stored.getInputStream(0));
                } finally {
                    stored.close();
                }
            } catch (IOException e) {
                logger.e("picture not read: " + e);
                return null;
            }
        }
    }

    public void flush() {
        synchronized (mDiskLock) {
            if (mDisk != null) {
                try {
                    mDisk.flush();
                } catch (IOException e) {
                    logger.e("disk cache not flushed: " + e);
                }
            }
        }
    }

    /**
     * Where a cache keeps its pictures and how much memory it may use; see CacheHelper.
     */
    public static class ImageCacheParams {
        /**
         * How pictures are stored on disk; PNG ones share a cache of their own.
         */
        public CompressFormat compressFormat = CompressFormat.JPEG;
        File folder;
        int memoryKilobytes;

        public ImageCacheParams(Context context, String uniqueName) {
            folder = CacheHelper.getDiskCacheDir(context, uniqueName);
        }

        /**
         * Gives the memory part this share of the memory the app may use.
         */
        public void setMemCacheSizePercent(Context context, float percent) {
            memoryKilobytes = (int) (percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * The MD5 of the key in 32 lower-case hex digits, the form the disk caches take as a key.
     */
    public static String hashKeyForDisk(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes());
            return String.format(Locale.US, "%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
