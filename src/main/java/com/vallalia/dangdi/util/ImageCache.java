/*
 * Loads bitmaps for IImageCachable views from an in-memory map, a disk cache, app assets, local
 * files or HTTP, and does downloads on background threads. displayImage serves cached http URLs,
 * assets and file paths at once. Other http URLs go into photoQueue as PendingPhoto entries, and
 * threadPool's PhotosLoader threads take them, call getBitmap (memory, then disk under the
 * URL-encoded name, then network) and store results in limitedCache. photoQueue.photosToLoad is
 * the lock and wait/notify monitor shared by queuers and loaders. loadProfileImage first resolves
 * a profile URL to an image URL taken from a JSON response's data field, and keeps that mapping in
 * m_profileCache.
 */
package com.vallalia.dangdi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCache {
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes, which is 20 MiB.
     */
    public static final int MAX_DISK_SIZE = 1024 * 1024 * 20; 
    /**
     * Created lazily by instance().
     */
    private static ImageCache instance = null;
    /**
     * Shared with the loader threads, which wait on its photosToLoad list.
     */
    public PhotosQueue photoQueue = new PhotosQueue(this);
    PendingPhoto pendingPhoto;
    public int scaleFactor = -1;
    /**
     * Keyed by the raw, unencoded URL. It is concurrent because loader threads put into it while
     * callers read it.
     */
    ConcurrentMap<String, Bitmap> limitedCache;
    public int stubId = R.drawable.default_poster3;
    /**
     * Two loader threads, which queuePhoto starts on first use.
     */
    public ThreadPool threadPool = new ThreadPool(this, 2);
    
    /**
     * A loader thread decodes this from m_failedres after the first failed download that has a
     * view context. It is then reused for every later failed URL.
     */
    public Bitmap m_bFailedImg = null;
    public int m_failedres;
    
    /**
     * Maps a profile URL to its resolved image URL. A null result from getBitmapsrc is stored too.
     */
    private Map<String,String> m_profileCache;
    
    public static final BitmapFactory.Options getDefaultBitmapOptions() {
        return new BitmapFactory.Options();
    }

    public ImageCache() {
        // Passes 1,048,576 bytes and a scale factor of 1.
        this(1024 * 1024, 1);
    }

    public ImageCache(int maxSize, int scalefactor) {
        this.scaleFactor = scalefactor;
        this.initCache(maxSize);
        
        m_failedres = QunarApp.m_failedImg;
    }

    public static void clearDiskCache() {
        File cacheDir = ImageCache.getCacheDirectory();
        if (cacheDir.exists()) {
            File[] cachedFiles = cacheDir.listFiles();
            for (File f : cachedFiles) {
                f.delete();
            }
        }
    }

    public static File getCacheDirectory() {
        // Creates only the one "cache" level under the app cache directory, which already exists.
        File dir = new File(QunarApp.context().getCacheDir() + "/cache");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    private void initCache(int maxSize) {
        limitedCache = new ConcurrentHashMap<String, Bitmap>();
        m_profileCache = new HashMap<String, String>();
    }

    public static ImageCache instance() {
        // Example: with maxMemory of 268,435,456 bytes, maxSize becomes (int) 53,687,091.2 =
        // 53,687,091.
        if (instance == null) {
            // 20% of the maximum heap size.
            instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() * 0.2), 1);
        }
        return instance;
    }

    public void clean(IImageCachable imagecache, String url) {
        // Removes requests still pending for this view, so a recycled view is not updated with a
        // stale image.
        synchronized (photoQueue) {
            this.photoQueue.clean(imagecache, url);
        }
    }

    public void clearCache() {
        // Clears memory only. Files in the disk cache remain, and System.gc is only a hint.
        limitedCache.clear();
        System.gc();
    }

    /**
     * 清除内存缓存和sd卡缓存
     * @param imageUrl
     */
    public void clearImage(String imageUrl) {
        if (limitedCache.containsKey(imageUrl)) {
            limitedCache.remove(imageUrl);
        }
        String url = null;
        try {
            url = URLEncoder.encode(imageUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ImageUtils.DeleteSdImage(getCacheDirectory(), url);
    }

    public void displayImage(IImageCachable imagecache) {
        this.displayImage(imagecache, stubId);
    }
    /**
     * 加载指定url图片，并图片加载结束后通过IImageCachable接口更新显示UI
     * @param imagecache 继承自IImageCachable的加载控件
     * @return 返回是否图片加载成功结束（不代表联网加载，可能是缓存中命中）
     */
    public boolean displayImage(IImageCachable imagecache, int resid) {
        boolean display = true;
        // https URLs also match the "http" prefix. Any non-http string is treated as an asset or a
        // file path, and is decoded synchronously on the caller's thread.
        if (limitedCache.containsKey(imagecache.getUrl()) || !imagecache.getUrl().startsWith("http")) {
            Bitmap bitmap = null;
            if (imagecache.getUrl().startsWith("http")){
                bitmap = limitedCache.get(imagecache.getUrl());
                // Sets the memory hit with the cached flag set to true. Asset and file decodes
                // pass false.
                imagecache.setBitmap(bitmap, true);
            }
            else if(imagecache.getUrl().startsWith("file:///android_asset/")) {
            	try {
					InputStream is = ImageUtils.getAssetInputStream(QunarApp.context(), imagecache.getUrl().substring("file:///android_asset/".length()));
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
                imagecache.setBitmap(bitmap, false);
            }
            else {
            	
            	BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            	// No density scaling, so the bitmap keeps the file's pixel size. The purgeable
            	// flags let the system reclaim pixel memory.
            	bitmapOptions.inScaled = false;
            	bitmapOptions.inDensity = 0;
            	bitmapOptions.inPurgeable = true;
            	bitmapOptions.inInputShareable = true;
            	bitmap = BitmapFactory.decodeFile(imagecache.getUrl(), bitmapOptions);
                imagecache.setBitmap(bitmap, false);
            }
        } else {
            // Clears the view until a loader thread delivers the image. Only this queued path
            // returns false; a decode that yields null still returns true.
            imagecache.setBitmap(null, false);
            display = false;
            queuePhoto(imagecache.getUrl(), imagecache);
        }

        return display;
    }

    /**
     * 加载指定url图片，并图片加载结束后通过IImageCachable接口更新显示UI
     * @param imageCache 继承自IImageCachable的加载控件
     * @param imageUrl 图片URL链接
     * @return 返回是否图片读取成功（不代表联网加载，可能是缓存中命中）
     */
    public boolean loadImage(IImageCachable imageCache, String imageUrl) {
        return loadImage(imageCache, imageUrl, stubId);
    }

    public boolean loadImage(IImageCachable imageCache, String imageUrl, int resId) {
        boolean success = false;
        if (imageCache == null || imageUrl == null || imageUrl.length() == 0) {
            return success;
        }
        // Sets the URL before loading, so PhotosLoader can later check that the view still wants
        // this URL.
        imageCache.setUrl(imageUrl);
        return displayImage(imageCache, resId);
    }

    /**
     * 支持联网获取图片地址，本地缓存地址，提高速度
     */
    public boolean loadProfileImage(IImageCachable imagecache, String profileUrl)
    {
        // On a miss, getBitmapsrc does blocking network I/O on the calling thread. A null or empty
        // result then makes loadImage return false.
        if(m_profileCache.containsKey(profileUrl))
        {
            return loadImage(imagecache, m_profileCache.get(profileUrl));
        }
        else 
        {
            String url = getBitmapsrc(profileUrl);
            m_profileCache.put(profileUrl, url);
            return loadImage(imagecache, url);
        }
    }

    public String getProfileSrc(String profileUrl)
    {
        String src;
        if(m_profileCache.containsKey(profileUrl))
        {
            src = m_profileCache.get(profileUrl);
        }
        else
        {
            src = getBitmapsrc(profileUrl);
            m_profileCache.put(profileUrl, src);
        }
        return src;
    }
    
    public void queuePhoto(String profileUrl) {
        // A prefetch with no view. It is skipped when the same URL is already pending, and that
        // early return also skips threadPool.start.
        synchronized (photoQueue.photosToLoad) {
            pendingPhoto = new PendingPhoto(this, profileUrl, null);
            for (int i = 0; i < photoQueue.photosToLoad.size(); i++) {
                if (photoQueue.photosToLoad.get(i).url.equals(pendingPhoto.url)) {
                    return;
                }
            }
            photoQueue.photosToLoad.add(pendingPhoto);
            // Wakes any loader thread blocked in wait() on this list.
            photoQueue.photosToLoad.notifyAll();
        }
        threadPool.start();
    }

    public void queuePhoto(String profileUrl, IImageCachable iv) {
        synchronized (photoQueue.photosToLoad) {
            // The view's earlier requests are dropped first, so the view waits only on its latest
            // URL. The same URL may still be queued for other views.
            photoQueue.clean(iv, profileUrl);
            photoQueue.photosToLoad.add(new PendingPhoto(this, profileUrl, iv));
            photoQueue.photosToLoad.notifyAll();
        }

        threadPool.start();
    }

    
    
    /**
     * 
     * @param IconUrl 图片url
     * @return Bitmap
     */
    public Bitmap getBitmap(String IconUrl) {
        HttpURLConnection urlConnection = null;
        Bitmap b = null;
        String url = null;
        try {
            // The encoded URL names the disk file. The raw URL is the memory key.
            url = URLEncoder.encode(IconUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (limitedCache.containsKey(IconUrl)) {
            b = limitedCache.get(IconUrl);
            return b;
        }
        // Disk and network results are not put into limitedCache here; PhotosLoader does that.
        b = ImageUtils.GetImageFromsd(getCacheDirectory(), url);

        if (b == null) {

            // up to three attempts, one second apart
            int httptrime = 0;
            do {
                try {
                    URL u = new URL(IconUrl);
                    urlConnection = (HttpURLConnection) u.openConnection();
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(30000);

                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                    BitmapFactory.Options option = getDefaultBitmapOptions();
                    try {
                        // The first try decodes at full size. On OutOfMemoryError the connection
                        // is reopened and the image is decoded as RGB_565 with inSampleSize 2. For
                        // example, 800x600 becomes 400x300 at 2 instead of 4 bytes per pixel,
                        // about one-eighth of the memory.
                        b = BitmapFactory.decodeStream(in, new Rect(), option);
                    } catch (java.lang.OutOfMemoryError e) {
                        try {
                            in.close();
                            urlConnection.disconnect();
                            urlConnection = (HttpURLConnection) u.openConnection();
                            urlConnection.setConnectTimeout(15000);
                            urlConnection.setReadTimeout(30000);
                            in = new BufferedInputStream(urlConnection.getInputStream());
                            option = new BitmapFactory.Options();
                            option.inPreferredConfig = Bitmap.Config.RGB_565;
                            option.inSampleSize = 2;
                            b = BitmapFactory.decodeStream(in, new Rect(), option);
                        } catch (java.lang.OutOfMemoryError e2) {
                        }

                    }

                    // Any response that reaches this point ends the loop, whatever the decode
                    // produced. The bitmap is then written to disk under the encoded name.
                    in.close();
                    ImageUtils.SaveImageTosd(b, getCacheDirectory(), url);
                    break;
                } catch (MalformedURLException e) {
                    // Trace of three failures: the counter goes to 1 and sleeps, goes to 2 and
                    // sleeps, then goes to 3 and breaks, so null is returned.
                    if (++httptrime < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {

                        }
                    } else {
                        break;
                    }
                } catch (IOException e) {
                    if (++httptrime < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {

                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    if (++httptrime < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {

                        }
                    } else {
                        break;
                    }
                } finally {
                    // Runs on every attempt, including the one that breaks out.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } while (httptrime < 3);
        }

        return b;
    }

    public Bitmap getCacheBitmap(String Iconurl) {
        // Checks memory only; it does no disk or network lookup.
        if (limitedCache.containsKey(Iconurl)) {
            return limitedCache.get(Iconurl);
        } else {
            return null;
        }
    }

    public void setNewImage(String url, Bitmap b) {
        // Replaces only a key that is already present and never adds a new one. The disk copy is
        // always rewritten.
        if (limitedCache.containsKey(url)) {
            limitedCache.replace(url, b);
        }
        String rurl = null;
        try {
            rurl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ImageUtils.SaveImageTosd(b, getCacheDirectory(), rurl);
    }

    public String getBitmapsrc(String imgurl) {
        // Retries only on MalformedURLException and IOException, up to three times.
        HttpURLConnection urlConnection = null;
        String src = null;
        // up to three attempts, one second apart
        int httprtime = 0;
        do {
            try {
                URL u = new URL(imgurl);
                urlConnection = (HttpURLConnection) u.openConnection();
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(30000);
                InputStream is = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String firstLine = br.readLine();

                // Only a body whose first line starts with "{" is read in full, with its lines
                // joined without newlines, and parsed. Any other body leaves src null without a
                // retry.
                if (firstLine != null && firstLine.startsWith("{")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(firstLine);

                    String tempStr = "";
                    while ((tempStr = br.readLine()) != null) {
                        sb.append(tempStr);
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    src = getUrlfromJS(sb.toString());
                }

                // Any readable response ends the loop, whether or not JSON was found.
                break;

            } catch (MalformedURLException e) {
                if (++httprtime < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {

                    }
                } else {
                    e.printStackTrace();


                    break;
                }
            } catch (IOException e) {

                if (++httprtime < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                    }
                } else {
                    e.printStackTrace();
                    break;
                }

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }


        } while (httprtime < 3);

        return src;
    }

    /**
     * 从json字符串中取出data字段
     * @param data 
     * @return url
     */

    public String getUrlfromJS(String data) {
        // optString gives an empty string, not null, when data is missing, and converts non-string
        // values to text. Malformed JSON returns null.
        String url = null;
        try {
            JSONObject jsObject = new JSONObject(data);
            if (jsObject.optString("data") != null) {
                url = jsObject.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }
}
