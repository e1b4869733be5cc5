package com.vallalia.sight.utils.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.vallalia.sight.ImageCacheGlobal;
import com.vallalia.sight.NetConnChangeReceiver;
import com.vallalia.sight.utils.AsyncTask;
import com.vallalia.sight.utils.QLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread. An image found in the memory cache is shown
 * at once; otherwise the view shows the loading image while a worker reads the disk cache or
 * calls processBitmap, and the result fades in. A view reused for other data cancels its old
 * work. On a mobile (not Wi-Fi) connection the 3G loading image, when set, is shown instead of
 * the loading image.
 */
public abstract class ImageWorker {
    private static final QLogger logger = QLogger.getLogger(ImageWorker.class);
    private static final int FADE_IN_TIME = 200;

    /**
     * Two workers for all fetchers, so a long list does not start a thread per image.
     */
    private static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

    private static final int MESSAGE_CLEAR = 0;
    private static final int MESSAGE_INIT_DISK_CACHE = 1;
    private static final int MESSAGE_FLUSH = 2;
    private static final int MESSAGE_CLOSE = 3;

    protected ImageCache mImageCache;
    private ImageCache.ImageCacheParams mImageCacheParams;
    private Bitmap mLoadingBitmap;
    private Bitmap mLoadingBitmap3g;
    private boolean mFadeInBitmap = true;
    private boolean mExitTasksEarly = false;
    protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();

    protected final Context mContext;
    protected Resources mResources;

    protected ImageWorker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mResources = context.getResources();
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, false);
    }

    /**
     * Shows the image of data (a URL for ImageFetcher) in imageView. With withoutLoadingImage the
     * view stays empty while loading, as a zoomable view needs.
     */
    public void loadImage(Object data, ImageView imageView, boolean withoutLoadingImage) {
        if (imageView == null) {
            return;
        }
        Bitmap loading = withoutLoadingImage ? null : currentLoadingBitmap();
        if (data == null) {
            cancelWork(imageView);
            imageView.setImageDrawable(loading == null ? null : new BitmapDrawable(mResources, loading));
            return;
        }

        Bitmap bitmap = null;
        if (mImageCache != null) {
            bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
        }

        if (bitmap != null) {
            cancelWork(imageView);
            imageView.setImageBitmap(bitmap);
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, loading, task);
            imageView.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(DUAL_THREAD_EXECUTOR, data);
        }
    }

    private Bitmap currentLoadingBitmap() {
        if (mLoadingBitmap3g != null) {
            if (!NetConnChangeReceiver.inited) {
                NetConnChangeReceiver.init(mContext);
            }
            if (!NetConnChangeReceiver.isWifi) {
                return mLoadingBitmap3g;
            }
        }
        return mLoadingBitmap;
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    /**
     * The loading image shown on a mobile connection.
     */
    public void setLoadingImage3g(int resId) {
        mLoadingBitmap3g = BitmapFactory.decodeResource(mResources, resId);
    }

    /**
     * Uses the cache the holder keeps (made from cacheParams on first use) and opens its disk
     * cache on a worker.
     */
    public void addImageCache(ImageCacheGlobal holder, ImageCache.ImageCacheParams cacheParams) {
        mImageCacheParams = cacheParams;
        mImageCache = ImageCache.getInstance(holder, mImageCacheParams);
        new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    /**
     * While true, work already queued ends without showing anything (a screen that is pausing).
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    /**
     * While true (a list being flung), workers wait before loading.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * Makes the image of data; runs on a worker thread.
     */
    protected abstract Bitmap processBitmap(Object data);

    /**
     * Cancels the work loading into imageView, if any.
     */
    public static void cancelWork(ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
            logger.d("cancelWork - cancelled work for " + bitmapWorkerTask.data);
        }
    }

    /**
     * False when imageView is already loading this data; otherwise cancels other work there and
     * gives true.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Loads one image for one view.
     */
    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private Object data;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            data = params[0];
            final String dataString = String.valueOf(data);
            Bitmap bitmap = null;

            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            if (mImageCache != null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
                bitmap = mImageCache.getBitmapFromDiskCache(dataString);
            }

            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
                bitmap = processBitmap(params[0]);
            }

            if (bitmap != null && mImageCache != null) {
                mImageCache.addBitmapToCache(dataString, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled() || mExitTasksEarly) {
                bitmap = null;
            }
            final ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                setImageBitmap(imageView, bitmap);
            }
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }

        /**
         * The view, while it still shows this task's drawable.
         */
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            if (this == bitmapWorkerTask) {
                return imageView;
            }
            return null;
        }
    }

    /**
     * The loading image, tied to the task loading the real one.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (mFadeInBitmap) {
            final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap)});
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Cache housekeeping on a worker thread.
     */
    protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            switch ((Integer) params[0]) {
                case MESSAGE_CLEAR:
                    clearCacheInternal();
                    break;
                case MESSAGE_INIT_DISK_CACHE:
                    initDiskCacheInternal();
                    break;
                case MESSAGE_FLUSH:
                    flushCacheInternal();
                    break;
                case MESSAGE_CLOSE:
                    closeCacheInternal();
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    protected void initDiskCacheInternal() {
        if (mImageCache != null) {
            mImageCache.initDiskCache();
        }
    }

    protected void clearCacheInternal() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    protected void flushCacheInternal() {
        if (mImageCache != null) {
            mImageCache.flush();
        }
    }

    protected void closeCacheInternal() {
        if (mImageCache != null) {
            mImageCache.close();
            mImageCache = null;
        }
    }

    public void clearCache() {
        new CacheAsyncTask().execute(MESSAGE_CLEAR);
    }

    public void flushCache() {
        new CacheAsyncTask().execute(MESSAGE_FLUSH);
    }

    /**
     * Closes the disk caches, as a screen that ends does.
     */
    public void closeCache() {
        new CacheAsyncTask().execute(MESSAGE_CLOSE);
    }
}
