package com.vallalia.sight;

/**
 * Process-wide holders of the image caches, so every screen's ImageFetcher shares one memory
 * cache: INSTANCE for JPEG-compressed caches, PNG_INSTANCE for PNG ones (see CacheHelper).
 */
public class ImageCacheGlobal {

    public static final ImageCacheGlobal INSTANCE = new ImageCacheGlobal();

    public static final ImageCacheGlobal PNG_INSTANCE = new ImageCacheGlobal();

    private Object mObject;

    private ImageCacheGlobal() {
    }

    public synchronized Object getObject() {
        return mObject;
    }

    public synchronized void setObject(Object object) {
        mObject = object;
    }
}
