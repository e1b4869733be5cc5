/*
 * Downloads images by URL and decodes them at the requested size, caching raw downloads in a
 * DiskLruCache. The constructor only resolves the cache directory. The disk cache opens later
 * through initDiskCacheInternal, and until then processBitmap blocks on mHttpDiskCacheLock. On a
 * miss the URL is first streamed into a new cache entry; the cached file's descriptor is then
 * decoded outside the lock. If the disk cache could not be opened, it falls back to the memory
 * cache and an in-memory download.
 */
package com.vallalia.sight.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vallalia.sight.utils.QLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher
  extends ImageResizer
{
    /**
     * Each cache entry stores one value, matching the valueCount of 1 passed to DiskLruCache.open.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private static final String HTTP_CACHE_DIR = "caches";
    /**
     * 10 MiB: 10 * 1024 * 1024 = 10485760 bytes, the same number used as a literal where the cache
     * is opened.
     */
    private static final int HTTP_CACHE_SIZE = 10485760;
    private static final int IO_BUFFER_SIZE = 8192;
    private static final QLogger logger = QLogger.getLogger(ImageFetcher.class);
    private File mHttpCacheDir;
    private DiskLruCache mHttpDiskCache;
    /**
     * True until initHttpDiskCache finishes, whether or not the cache opened; processBitmap waits
     * while it is set, and clearCacheInternal sets it again before reopening.
     */
    private boolean mHttpDiskCacheStarting = true;
    private final Object mHttpDiskCacheLock = new Object();

    public ImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
        init(context);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
        init(context);
    }

    /**
     * Only logs when there is no active network; construction continues either way.
     */
    private void checkConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo == null) || (!networkInfo.isConnectedOrConnecting())) {
            logger.e("checkConnection - no connection found");
        }
    }

    /**
     * Keep-alive is turned off below API 8.
     */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < 8)
            System.setProperty("http.keepAlive", "false");
    }

    /**
     * Copies the response body to outputStream one byte at a time through 8 KB buffers, returning
     * true at end of stream and false on IOException. The finally block closes the buffered
     * writer, which flushes the remaining bytes into outputStream and closes it too, so callers
     * must not reuse it.
     */
    public static boolean downloadUrlToStream(String urlString,
                                              OutputStream outputStream) {
        disableConnectionReuseIfNecessary();
        BufferedOutputStream out = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;

        try {
            urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);

            // The loop ends only through the return at end of stream or an exception.
            do {
                int b = in.read();
                if (b == -1) {
                    return true;
                }
                out.write(b);
            }
            while (out != null);
        } catch (final IOException e) {
            logger.e("Error in downloadBitmap - " + e);
            return false;
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            try {

                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (final IOException e2) {
            }
        }
        return false;
    }

    private void init(Context context) {
        checkConnection(context);
        this.mHttpCacheDir = CacheHelper.getDiskCacheDir(context, "caches");
    }

    /**
     * Creates the directory if missing and opens the cache only when more than 10 MiB of usable
     * space is free; otherwise mHttpDiskCache stays as it was. The flag is cleared and notifyAll
     * runs in every case, so waiting processBitmap calls resume.
     */
    private void initHttpDiskCache() {
        synchronized (this.mHttpDiskCacheLock) {
            if (mHttpCacheDir != null) {
                if (!mHttpCacheDir.exists()) {
                    mHttpCacheDir.mkdirs();
                }
                if (ImageCache.getUsableSpace(mHttpCacheDir) > 10485760L) {
                    try {
                        mHttpDiskCache = DiskLruCache.open(mHttpCacheDir, 1, 1, 10485760L);
                        logger.d("HTTP cache initialized");
                    } catch (IOException ignored) {
                        mHttpDiskCache = null;
                    }
                }
            }
            mHttpDiskCacheStarting = false;
            mHttpDiskCacheLock.notifyAll();
        }
    }

    /**
     * Looks up the URL's hashed key. On a miss it downloads into a new entry, committing on
     * success or aborting on failure, then reads the entry again. edit() returns null while
     * another edit of that key is open, in which case only the re-read is tried. Downloads and
     * cache reads run while holding mHttpDiskCacheLock.
     */
    private Bitmap processBitmap(String data) {
        logger.d("processBitmap - " + data);
        String key = ImageCache.hashKeyForDisk(data);
        FileDescriptor fd = null;
        FileInputStream fis = null;
        synchronized (mHttpDiskCacheLock) {
            while (mHttpDiskCacheStarting) {
                try {
                    mHttpDiskCacheLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (mHttpDiskCache != null) {
                try {
                    DiskLruCache.Snapshot snapshot = mHttpDiskCache.get(key);
                    if (snapshot == null) {
                        DiskLruCache.Editor editor = mHttpDiskCache.edit(key);
                        if (editor != null) {
                            if (downloadUrlToStream(data, editor.newOutputStream(DISK_CACHE_INDEX))) {
                                editor.commit();
                            } else {
                                editor.abort();
                            }
                        }
                        snapshot = mHttpDiskCache.get(key);
                    }
                    if (snapshot != null) {
                        // Only the file descriptor leaves the synchronized block; the stream stays
                        // open so the descriptor remains valid until decoding below.
                        fis = (FileInputStream) snapshot.getInputStream(DISK_CACHE_INDEX);
                        fd = fis.getFD();
                    }
                } catch (IOException e) {
                    logger.e("processBitmap - " + e);
                } catch (IllegalStateException e) {
                    logger.e("processBitmap - " + e);
                } finally {
                    // The stream is closed here only if no descriptor was obtained; otherwise it
                    // is closed after decoding.
                    if (fd == null && fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else if (mImageCache != null) {
                // With no disk cache, a memory-cache hit is returned directly; otherwise the whole
                // image is downloaded into memory and decoded at the target size.
                Bitmap bitmap = mImageCache.getBitmapFromMemCache(data);
                if (bitmap != null)
                    return bitmap;
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    downloadUrlToStream(data, baos);
                    byte[] d = baos.toByteArray();
                    bitmap = decodeSampledBitmapFromByteArray(d, 0, d.length, mImageWidth, mImageHeight);
                    return bitmap;
                } catch (Exception e) {
                    logger.e("processBitmap - " + e);
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        Bitmap bitmap = null;
        // Decoding from the descriptor runs outside the lock, so other fetches are not held up by
        // it.
        if (fd != null)
            bitmap = decodeSampledBitmapFromDescriptor(fd, mImageWidth, mImageHeight);
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }

    /**
     * Deletes the HTTP cache and reopens it empty; initHttpDiskCache takes the same lock again,
     * which Java monitors allow on the same thread.
     */
    @Override
    protected void clearCacheInternal() {
        super.clearCacheInternal();
        synchronized (mHttpDiskCacheLock) {
            if (mHttpDiskCache != null && !mHttpDiskCache.isClosed()) {
                try {
                    mHttpDiskCache.delete();
                    logger.d("HTTP cache cleared");
                } catch (IOException e) {
                    logger.e("clearCacheInternal - " + e);
                }
                mHttpDiskCache = null;
                mHttpDiskCacheStarting = true;
                initHttpDiskCache();
            }
        }
    }

    /**
     * The field is nulled only after a successful close, so a failing close leaves the reference
     * in place.
     */
    @Override
    protected void closeCacheInternal() {
        super.closeCacheInternal();
        synchronized (mHttpDiskCacheLock) {
            if (mHttpDiskCache != null) {
                try {
                    if (!mHttpDiskCache.isClosed()) {
                        mHttpDiskCache.close();
                        mHttpDiskCache = null;
                        logger.d("HTTP cache closed");
                    }
                } catch (IOException e) {
                    logger.e("closeCacheInternal - " + e);
                }
            }
        }
    }

    @Override
    protected void flushCacheInternal() {
        super.flushCacheInternal();
        synchronized (mHttpDiskCacheLock) {
            if (mHttpDiskCache != null) {
                try {
                    mHttpDiskCache.flush();
                    logger.d("HTTP cache flushed");
                } catch (IOException e) {
                    logger.e("flush - " + e);
                }
            }
        }
    }

    /**
     * Runs the base initialization first, then opens the HTTP cache, releasing any processBitmap
     * calls waiting for it.
     */
    @Override
    protected void initDiskCacheInternal() {
        super.initDiskCacheInternal();
        initHttpDiskCache();
    }

    /**
     * String.valueOf turns null into the string "null", which is then treated as a URL.
     */
    @Override
    protected Bitmap processBitmap(Object data) {
        return processBitmap(String.valueOf(data));
    }
}
