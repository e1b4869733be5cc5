package com.vallalia.sight.utils.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.vallalia.sight.ImageCacheGlobal;
import com.vallalia.sight.NetConnChangeReceiver;
import com.vallalia.sight.utils.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows pictures in ImageViews: from the memory cache at once, else the view shows the loading
 * picture (on a mobile connection the 3G one, when set) while a worker reads the disk cache or
 * calls processBitmap, and the picture fades in. A view given another picture drops its old work.
 */
public abstract class ImageWorker {
    private static final int FADE_MILLIS = 200;

    /**
     * Two threads load the pictures of every screen.
     */
    private static final Executor LOADERS = Executors.newFixedThreadPool(2);

    /**
     * The task loading into each view; main thread only.
     */
    private static final Map<ImageView, BitmapTask> loading = new WeakHashMap<ImageView, BitmapTask>();

    protected ImageCache mImageCache;
    private int mLoadingImage;
    private int mLoadingImage3g;
    private boolean mFadeIn = true;
    private boolean mExitTasksEarly;
    private boolean mPauseWork;
    private final Object mPauseLock = new Object();
    private final Context mContext;
    private final Resources mResources;

    protected ImageWorker(Context context) {
        mContext = context.getApplicationContext();
        mResources = context.getResources();
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, false);
    }

    /**
     * data is the picture's URL. withoutLoadingImage leaves the view empty while loading.
     */
    public void loadImage(Object data, ImageView imageView, boolean withoutLoadingImage) {
        String key = String.valueOf(data);
        Bitmap bitmap = mImageCache.getBitmapFromMemCache(key);
        BitmapTask task = loading.get(imageView);
        if (bitmap == null && task != null && task.key.equals(key)) {
            return;
        }
        cancelWork(imageView);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(withoutLoadingImage ? 0 : loadingImage());
        task = new BitmapTask(key, imageView);
        loading.put(imageView, task);
        task.executeOnExecutor(LOADERS, data);
    }

    private int loadingImage() {
        if (mLoadingImage3g != 0) {
            NetConnChangeReceiver.init(mContext);
            if (!NetConnChangeReceiver.isWifi) {
                return mLoadingImage3g;
            }
        }
        return mLoadingImage;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setLoadingImage3g(int resId) {
        mLoadingImage3g = resId;
    }

    /**
     * Uses the cache the holder keeps (made from cacheParams on first use) and opens its disk part
     * off the main thread.
     */
    public void addImageCache(ImageCacheGlobal holder, ImageCache.ImageCacheParams cacheParams) {
        mImageCache = ImageCache.getInstance(holder, cacheParams);
        new DiskCacheTask().execute(true);
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    /**
     * While true (the screen is going away), pictures not loaded yet are neither loaded nor shown.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    /**
     * While true (a list is flung), loading waits.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            mPauseLock.notifyAll();
        }
    }

    public void flushCache() {
        new DiskCacheTask().execute(false);
    }

    /**
     * Makes the picture of data; on a worker thread.
     */
    protected abstract Bitmap processBitmap(Object data);

    protected void initDiskCacheInternal() {
        mImageCache.initDiskCache();
    }

    protected void flushCacheInternal() {
        mImageCache.flush();
    }

    /**
     * The ImageCache is shared by every screen and stays as it is; ImageFetcher adds its own
     * download cache here.
     */
    protected void clearCacheInternal() {
    }

    /**
     * As clearCacheInternal.
     */
    protected void closeCacheInternal() {
    }

    /**
     * Stops the work loading into imageView, if any.
     */
    public static void cancelWork(ImageView imageView) {
        BitmapTask task = loading.remove(imageView);
        if (task != null) {
            task.cancel(true);
        }
    }

    private void show(ImageView imageView, Bitmap bitmap) {
        if (mFadeIn) {
            TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap)});
            imageView.setImageDrawable(fade);
            fade.startTransition(FADE_MILLIS);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private class BitmapTask extends AsyncTask<Object, Void, Bitmap> {
        final String key;
        private final WeakReference<ImageView> view;

        BitmapTask(String key, ImageView imageView) {
            this.key = key;
            view = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... data) {
            synchronized (mPauseLock) {
                // cancel interrupts the wait
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            if (isCancelled() || mExitTasksEarly) {
                return null;
            }
            Bitmap bitmap = mImageCache.getBitmapFromDiskCache(key);
            if (bitmap == null && !isCancelled()) {
                bitmap = processBitmap(data[0]);
            }
            if (bitmap != null) {
                mImageCache.addBitmapToCache(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = view.get();
            if (imageView != null && loading.get(imageView) == this) {
                loading.remove(imageView);
                if (bitmap != null && !mExitTasksEarly) {
                    show(imageView, bitmap);
                }
            }
        }
    }

    /**
     * Opens (true) or flushes (false) the disk caches, in the order asked, off the main thread.
     */
    private class DiskCacheTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected Void doInBackground(Boolean... open) {
            if (open[0]) {
                initDiskCacheInternal();
            } else {
                flushCacheInternal();
            }
            return null;
        }
    }
}
