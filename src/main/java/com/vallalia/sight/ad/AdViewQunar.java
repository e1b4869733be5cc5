/*
 * Banner ad view that fetches and caches ad text and images inside a FrameLayout. loadAd builds
 * requestUrl from the base URL, device fields, a size bucket, the orientation, the query and a
 * timestamp. It then either schedules refreshTask on a Timer every intervalMs or starts one
 * AdImageLoadThread; those helpers, the handler and the click listeners are each given this view.
 * Downloaded images are kept in files/ad under the last URL segment, and files at least 15 days
 * old are deleted when the view is built. close and openUrl clear pooling, and cancelTimer stops
 * the timer for good.
 */
package com.vallalia.sight.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallalia.sight.R;
import com.vallalia.sight.WebActivity;
import com.vallalia.sight.utils.QLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({
        "ViewConstructor", "HandlerLeak"
})
public class AdViewQunar extends FrameLayout {
    AdEventListener adListener;
    String requestUrl;
    String defaultUrl;
    final Handler handler = new AdAnimationHandler(this);
    Animation fadeAnimation = null;
    ScaleAnimation scaleAnimation;
    TranslateAnimation slideAnimation;
    RotateAnimation rotateAnimation;

    Bitmap adBitmap;

    TimerTask refreshTask =  new AdRefreshTask(this);

    final int width;

    private final int height;
    private final boolean showCloseButton;
    private final int intervalMs;
    private final String baseUrl;
    private final Activity activity;
    int state;
    int adAlpha = 255;
    private int closeAlpha = 255;

    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private int where = 2;
    private String query = "";

    private ImageView closeButton;
    // java.util.Timer runs its tasks on one background thread, not the UI thread.
    private final Timer timer = new Timer();
    private final int screenWidth;
    final Button skipButton;
    private int chosenWidth, chosenHeight;

    // Parallel tables indexed by size bucket: the banner width, the height used when width exceeds
    // height, and the height used otherwise.
    public static final int[] SIZE_WIDTHS = { 240, 320, 480, 640 };
    public static final int[] SIZE_HEIGHTS = { 33, 44, 66, 88 };
    public static final int[] SIZE_SCALED = { 320, 480, 800, 960 };

    final boolean bannerMode;
    int loadCount = 0;
    private final String deviceBrand;
    private final String deviceModel;
    private final String osVersion;
    private final String adCacheDir;
    String errorMessage;
    // Field initializers run before the constructor body, so these listeners, the handler and
    // pooling = true already exist when the constructor wires skipButton.
    View.OnClickListener adClickListener = new AdLinkClickListener(this);
    OnKeyListener keyListener = new AdKeyClickListener(this);
    View.OnClickListener closeClickListener = new AdRefreshClickListener(this);
    // Scales both axes by width / source width, which keeps the aspect ratio: a 480x66 source with
    // width 720 uses factor 1.5 and comes out about 720x99. A null source gives null.
    final Bitmap scaleBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        float scale = (float) width / src.getWidth();
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // w,h是原图的属性.
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        return bmp;
    }

    // Reads up to 4114 bytes into a buffer, so longer bodies are cut off. Bytes are decoded with the
    // platform default charset. Returns null on an empty body or an I/O error.
    final String fetchText(String adUrl) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(adUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            byte[] buff = new byte[4114];
            int length = 0;
            int n;
            // A single read may return fewer bytes than asked for, so reads repeat until the
            // buffer fills or the stream reports its end.
            while (length < buff.length && (n = is.read(buff, length, buff.length - length)) > 0) {
                length += n;
            }
            if (length > 0) {
                return new String(buff, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final Bitmap loadBitmap(String adUrl) {
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            // Spaces are encoded before both the cache lookup and the request, so the cache file
            // name holds %20; a URL ending in 'top ad.jpg' is cached as 'top%20ad.jpg'.
            adUrl = adUrl.replace(" ", "%20");
            // Cached copies are found by the last path segment alone, so two URLs ending in the
            // same file name share one cache entry, and a hit skips the network.
            bitmap = loadCachedBitmap(adUrl);
            if (bitmap == null) {
                URL url = new URL(adUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);

                is.close();
                conn.disconnect();

                int idx = adUrl.lastIndexOf("/");
                String fileName = adCacheDir + "/" + adUrl.substring(idx + 1);
                fos = new FileOutputStream(fileName);
                if (bitmap != null) {
                    // The image is re-encoded as JPEG at quality 100, whatever its original
                    // format.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.close();
            }
        } catch (IOException e) {
            // Errors are printed, and the method returns whatever bitmap was decoded so far, or
            // null.
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    public AdViewQunar(Activity activity, String baseUrl, int width, int height, int interval,
            boolean btnClose, boolean bannerMode) {
        super(activity);
        this.activity = activity;
        this.baseUrl = baseUrl;
        this.width = width;
        this.height = height;
        // interval is in seconds; 0 makes loadAd fetch once instead of scheduling.
        this.intervalMs = interval * 1000;
        showCloseButton = btnClose;
        this.bannerMode = bannerMode;

        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        skipButton = new Button(activity);
        skipButton.setOnClickListener(adClickListener);

        skipButton.setOnKeyListener(keyListener);

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // skipButton covers width x height, centered vertically, and receives the ad click and key
        // listeners.
        addView(skipButton, layoutParams);

        adCacheDir = activity.getFilesDir().getAbsolutePath() + "/ad";
        File dir = new File(adCacheDir);
        try {
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Errors are swallowed. If the directory still does not exist, listFiles returns null,
            // and the exception this raises in cleanOldFiles ends up here.
            cleanOldFiles(15);
        } catch (Exception e) {
        }

        state = 1;
        // The four animations are built once here: fade from 0.1 to 1 alpha over 1 s, scale from 0
        // to 1.4 about the center, slide in from one view width to the left and keep the end
        // state, and rotate 0 to 350 degrees, the last three over 0.5 s.
        fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimation.setDuration(1000);

        scaleAnimation = new ScaleAnimation(0.0f, 1.4f, 0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);

        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setFillAfter(true);
        slideAnimation.setFillBefore(false);
        slideAnimation.setDuration(500);

        rotateAnimation = new RotateAnimation(0.0f, 350f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
    }

    private void addCloseButton() {
        // Removing the previous button first keeps repeated loadAd calls from stacking close
        // buttons.
        removeView(closeButton);
        closeButton = new ImageView(activity);
        closeButton.setImageResource(R.drawable.ad_close);
        int buttonSize = 32;
        // Button size in pixels follows the screen width: up to 320 gives 32, up to 480 gives 48,
        // up to 540 gives 54, wider gives 64.
        if (screenWidth <= 320) {
            buttonSize = 32;
        } else if (screenWidth <= 480) {
            buttonSize = 48;
        } else if (screenWidth <= 540) {
            buttonSize = 54;
        } else {
            buttonSize = 64;
        }
        LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);

        // Values outside 1 to 6 leave the gravity at its unset default.
        switch (where) {
            case 1:
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 2:
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case 3:
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 4:
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 5:
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }
        addView(closeButton, layoutParams);
        // closeAlpha is read here, so setAlphaClose takes effect on the next loadAd.
        closeButton.setAlpha(closeAlpha);
        closeButton.setOnClickListener(closeClickListener);
    }

    private Bitmap loadCachedBitmap(String adUrl) {
        Bitmap bitmap = null;
        try {
            int idx = adUrl.lastIndexOf("/");
            String fileName = adCacheDir + "/" + adUrl.substring(idx + 1);
            File file = new File(fileName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(fileName);
                try {
                    bitmap = BitmapFactory.decodeStream(fis);
                } finally {
                    closeQuietly(fis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // Picks the nearest width in SIZE_WIDTHS and stores it and its height in chosenWidth and
    // chosenHeight. The loop skips smaller buckets, stops at the first bucket not smaller than
    // width, and compares it with the one below; a tie goes to the larger. Width 400, height 55:
    // 400-320 = 80 is not below 480-400 = 80, so the result is 480x66. Widths above 640 fall
    // through to the last bucket, so width 720, height 99 gives 640x88.
    private String getSizeParam() {
        int i = 0;
        for (; i < SIZE_WIDTHS.length; i++) {
            if (width == SIZE_WIDTHS[i]) {
                chosenWidth = width;
                chosenHeight = width > height ? SIZE_HEIGHTS[i] : SIZE_SCALED[i];
                break;
            } else if (width > SIZE_WIDTHS[i]) {
                continue;
            }
            if (i > 0 && (width - SIZE_WIDTHS[i - 1]) < SIZE_WIDTHS[i] - width) {
                chosenWidth = SIZE_WIDTHS[i - 1];
                if (width > height) {
                    chosenHeight = SIZE_HEIGHTS[i - 1];
                } else {
                    chosenHeight = SIZE_SCALED[i - 1];
                }
            } else {
                chosenWidth = SIZE_WIDTHS[i];
                if (width > height) {
                    chosenHeight = SIZE_HEIGHTS[i];
                } else {
                    chosenHeight = SIZE_SCALED[i];
                }
            }
            break;
        }
        if (i == SIZE_WIDTHS.length) {
            chosenWidth = SIZE_WIDTHS[3];
            if (width > height) {
                chosenHeight = SIZE_HEIGHTS[3];
            } else {
                chosenHeight = SIZE_SCALED[3];
            }
        }
        return chosenWidth + "x" + chosenHeight;
    }

    // adListener must be set first, or this throws NullPointerException.
    final void close() {
        pooling = false;
        cancelTimer();
        adListener.onAdClosed();
    }

    public void loadAd() {
        try {
            if (showCloseButton) {
                addCloseButton();
            }
            // Each call rebuilds requestUrl with a fresh timestamp, so setQuery and setOrientation
            // apply from the next load.
            String refreshDate = DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString();
            requestUrl = baseUrl + "&terminal=android" + "&os_version=" + osVersion + "&brand="
                    + deviceBrand + "&model=" + URLEncoder.encode(deviceModel, "UTF-8") + "&size="
                    + getSizeParam() + "&sdk_version=" + "0.1" + "&orientation=" + orientation
                    + "&query=" + URLEncoder.encode(query, "UTF-8") + "&timestamp=" + URLEncoder.encode(refreshDate, "UTF-8");
            QLog.w("ad", requestUrl);
            if (this.intervalMs > 0) {
                // First run after 1 ms, then every intervalMs.
                timer.schedule(refreshTask, 1, this.intervalMs);
            } else {
                // With no interval the ad is fetched once on a new thread.
                new AdImageLoadThread(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Age is counted in whole days, truncated: a file modified 14.9 days ago counts as 14 and
    // survives days = 15. Only plain files are deleted; subdirectories stay.
    public void cleanOldFiles(int days) {
        File file = new File(adCacheDir);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isFile()) {
                long c = f.lastModified();
                Date now = new Date();
                // lastModified is in milliseconds
                long ageDays = (now.getTime() - c) / 86400000L;
                if (ageDays >= days) {
                    f.delete();
                }
            }
        }
    }

    // Clears pooling, then opens WebActivity with the URL under the 'url' extra and request code
    // 0.
    protected void openUrl(String url) {
        try {
            pooling = false;
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(activity, WebActivity.class);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Timer.cancel is final: scheduling on this timer afterwards throws IllegalStateException,
    // which loadAd catches and prints.
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setAdListener(AdEventListener l) {
        adListener = l;
    }

    public void setAlphaAd(int alphaAd) {
        this.adAlpha = alphaAd;
    }

    public void setAlphaClose(int alphaClose) {
        this.closeAlpha = alphaClose;
    }

    /**
     * 广告的朝向
     * 
     * @param orientation Configuration.ORIENTATION_PORTRAIT or
     *            Configuration.ORIENTATION_LANDSCAPE
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * @param pooling the pooling to set
     */
    public void setPooling(boolean pooling) {
        this.pooling = pooling;
    }

    // Starts true; close and openUrl are the only methods in this file that clear it.
    boolean pooling = true;

    public void setQuery(String query) {
        // URL-encoded into the query parameter on the next loadAd.
        this.query = query;
    }

    /**
     * @param where position of the close button:
     *            1 top left, 2 top right, 3 bottom right,
     *            4 bottom left, 5 center left, 6 center right
     */
    public void setWhere(int where) {
        this.where = where;
    }
}
