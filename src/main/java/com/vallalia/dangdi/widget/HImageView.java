/*
 * An image view that shows a spinner until a bitmap arrives from ImageCache through the
 * IImageCachable callback setBitmap. Images are requested directly with loadUrl, after a delay on
 * the UI queue, or for profiles by resolving the source on a worker thread and then loading it on
 * the UI thread. A delivered bitmap is either shown at once or first scaled on an AsyncTask to
 * thumbnailSize. Before display it gets rounded corners of radius m_nCorner, and an optional
 * listener is told once a non-null bitmap is shown. The makeLayoutRequest flag lets callers set an
 * image without triggering requestLayout.
 */
package com.vallalia.dangdi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.util.IImageCachable;
import com.vallalia.dangdi.util.ImageCache;
import android.os.AsyncTask;
import com.vallalia.dangdi.util.ImageUtils;
import android.app.Activity;

public class HImageView extends ImageView implements IImageCachable { 
	
	public static int defaultThumbSize = 120;
	private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	
	private Context m_context;
	
	public HImageView(Context context) {
		super(context);
		m_context = context;
	}

	public HImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
	}

	public HImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_context = context;
	}

	/**
	 * Dropping the url before clearing the picture means a later lookup through getUrl returns
	 * null for this view.
	 */
	public void clear() {
		url = null;
		setImageResource(0);
	}
	
	/**
	 * Returns the input unchanged when it is null or the radius is not positive; otherwise e.g. a
	 * 100x80 bitmap with pixels 10 yields a new 100x80 ARGB_8888 bitmap whose corners are cut with
	 * a 10 px radius.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap,int pixels) { 
		if(bitmap == null)
			return bitmap;
		
		if(pixels <= 0)
			return bitmap;
		
		
		      Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
		      Canvas canvas = new Canvas(output); 
		  
		     final int color = 0xff424242; 
		      final Paint paint = new Paint(); 
		     final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight()); 
		     final RectF rectF = new RectF(rect); 
		     final float roundPx = pixels; 
		  
		     paint.setAntiAlias(true); 
		      canvas.drawARGB(0, 0, 0, 0); 
		     paint.setColor(color); 
		     // The opaque rounded rectangle acts as a mask: with SRC_IN the bitmap drawn next
		     // keeps only the pixels that overlap it, leaving the corners transparent.
		     canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 
		         
		      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		      canvas.drawBitmap(bitmap, rect, rect, paint); 
		                  
		     return output; 
	
    } 
	
	
	public int getThumbnailSize() {
		return thumbnailSize;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public Context getViewContext() {
		return this.getContext();
	}
	
	/**
	 * The context is cast to Activity on the worker thread, so this view must live in an Activity
	 * or the thread fails with a ClassCastException.
	 */
	public void loadProfileUrl(String profileSrc)
	{
		Thread thread = new Thread(new HImageView.loadUrlRunnable(this, this, profileSrc, true));
		thread.start();
	}
	
	public void loadUrl(String url)
	{
		ImageCache.instance().loadImage(this , url);
	}
	
	/**
	 * Unlike loadUrl(String), the request is queued on the view's message loop and runs on the UI
	 * thread after delay milliseconds.
	 */
	public void loadUrl(String url, long delay)
	{
		postDelayed(new HImageView.loadUrlRunnable(this, this, url), delay);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The spinner is drawn only while no bitmap has been delivered and loading is still
		// flagged; a failed load with a null bitmap clears the flag so the normal image is drawn
		// instead.
		if(m_bitmap == null && m_bLoading)
		{
			m_spinner.drawCentered(this,canvas, getWidth(), getHeight());
		}
		else
		{
			super.onDraw(canvas);
		}
	}
	
	@Override
	public void requestLayout() {
		// Suppressing layout here lets setImageBitmap and setImageDrawable swap content without a
		// relayout when their makeRequest argument is false.
		if(makeLayoutRequest)
			super.requestLayout();
	}
	
	private Bitmap m_bitmap = null;
	private SpinnerView m_spinner = new SpinnerView();
	private Boolean m_bLoading = true;
	
	private int _pinIvAlpha = 0;
	
	@Override
	public void setBitmap(Bitmap bitmap, boolean result)
	{

		
		m_bitmap = bitmap;
		// A failed load (result false) keeps m_bLoading true, so with a null bitmap the spinner
		// stays up.
		m_bLoading = !result;
		
		// With resize set, display and the listener call are deferred to
		// AsyncBitmapResize.onPostExecute on the UI thread.
		if(resize && m_bitmap != null) {
			HImageView.AsyncBitmapResize resize = new HImageView.AsyncBitmapResize(this);
			resize.execute(new Bitmap[]{bitmap});
		}
		else
		{
			setImageBitmap(bitmap, result);
			
			if(_listener != null && bitmap != null)
			{
				_listener.onBitmapSet();
			}
		}
		
	}
	
	public  int m_nCorner = 0;
	
	public void setCorner(int nCorner)
	{
		m_nCorner = nCorner;
	}
	
	public void setImageBitmap(Bitmap bitmap, boolean makeRequest) {

		
		makeLayoutRequest = makeRequest;
		
		// Only layout-requesting calls substitute the noimage drawable for a null bitmap;
		// otherwise a null simply clears the image.
		if(makeRequest)
		{

			if(bitmap == null)
			{
				Bitmap t_bitmap = null;
			
				try
				{
					// If decoding the placeholder runs out of memory, t_bitmap stays null and the
					// view is left empty.
					t_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
				}
				catch(java.lang.OutOfMemoryError  e)
				{
					
				}
				
				setImageBitmap(t_bitmap);
			}
			else
			{
				setImageBitmap(getRoundedCornerBitmap(bitmap,m_nCorner));
			}
		}
		else
		{
			setImageBitmap(getRoundedCornerBitmap(bitmap,m_nCorner));
			
		}
		// Restored unconditionally so later ordinary image changes relayout as usual.
		makeLayoutRequest = true;
		
		
	}
	
	public void setImageDrawable(Drawable drawable, boolean makeRequest) {
		makeLayoutRequest = makeRequest;
		
		setImageDrawable(drawable);
		
		makeLayoutRequest = true;
	}

	
	public void setImageListener(HImageView.ImageListner listener)
	{
		_listener = listener;
	}
	
	public void setLoading(boolean loading)
	{
		m_bLoading = loading;
	}
	
	public void setThumbnailSize(int size) {
		this.thumbnailSize = size;
	}

	public void setUrl(String id) {
		this.url = id;
	}
	
	private boolean makeLayoutRequest = true;
	HImageView.ImageListner _listener;
	private Paint _blankPaint;
	public int thumbnailSize = -1;
	public boolean resize;
	public String url;
	

    static class HImagViewRunable implements Runnable {
        final HImageView imageView;
        IImageCachable _imagecache;
        String _url;

        public void run()
        {
            ImageCache.instance().loadImage(_imagecache, _url);
        }

        HImagViewRunable(HImageView view, IImageCachable imagecache, String url)
        {
            super();
            imageView = view;
            _imagecache = imagecache;
            _url = url;
        }
    }

    static class AsyncBitmapResize extends AsyncTask<Bitmap, Void, Bitmap> {
        final HImageView imageView;

        @Override
        protected Bitmap doInBackground(Bitmap bitmaps[])
        {
            // A negative size means unset; e.g. -1 is replaced by 120, and this is written back to
            // the view so later resizes reuse it.
            if (imageView.thumbnailSize < 0)
                imageView.thumbnailSize = HImageView.defaultThumbSize;
            return ImageUtils.bitmapToExactFit(bitmaps[0], imageView.thumbnailSize, imageView.thumbnailSize);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            imageView.setImageBitmap(bitmap, true);
            if(imageView._listener != null && bitmap != null)
                imageView._listener.onBitmapSet();
        }

        AsyncBitmapResize(HImageView view)
        {
            super();
            imageView = view;
        }
    }

    static class loadUrlRunnable implements Runnable
    {
        final HImageView imageView;
        boolean m_bImage;
        HImageView m_view;
        String url;

        /**
         * m_bImage selects the profile path: the profile source is looked up off the UI thread,
         * and the image load is then posted to the Activity's UI thread.
         */
        public void run()
        {
            if(m_bImage)
            {
                String profileSrc = ImageCache.instance().getProfileSrc(url);
                ((Activity)m_view.getViewContext()).runOnUiThread(new HImageView.HImagViewRunable(imageView, m_view, profileSrc));
            } else
            {
                // This branch runs when posted by loadUrl(String, long), so the load starts on the
                // UI thread.
                ImageCache.instance().loadImage(m_view, url);
            }
        }

        loadUrlRunnable(HImageView owner, HImageView view, String src)
        {
            super();
            imageView = owner;
            url = src;
            m_view = view;
        }

        loadUrlRunnable(HImageView owner, HImageView view, String src, boolean bImage)
        {
            super();
            imageView = owner;
            m_bImage = bImage;
            url = src;
            m_view = view;
        }
    }

    public static interface ImageListner
    {
        public abstract void onBitmapSet();
    }
}
