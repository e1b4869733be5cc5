/*
 * Abstract ImageView that draws its drawable through a mask bitmap supplied by the subclass's
 * createMask. onDraw renders into an offscreen layer and repeats ImageView's padding clip and draw
 * matrix by reading its private fields reflectively. It then draws the drawable, and draws the
 * mask with DST_IN so that only pixels under opaque mask areas stay. The mask is created on first
 * draw and cached until it is recycled.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.sight.utils.QLog;

import java.lang.reflect.Field;

/**
 * 这是一个可以制定遮罩的图片控件
 */
public abstract class MaskedImageView extends ImageView {

    private Paint paint;

    private Bitmap mask;

    /**
     * DST_IN keeps the image already drawn, scaled by the mask's alpha: fully transparent mask
     * pixels erase it, opaque ones keep it.
     */
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskedImageView(Context context) {
        this(context, null);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建一个遮罩图片
     */
    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn in the layout editor, so createMask is never called there.
        if (isInEditMode()) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int baseCount = canvas.getSaveCount();
        try {
            if (paint == null) {
                paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setXfermode(MASK_XFERMODE);
            }
            // The offscreen layer confines the DST_IN mask to this view's own pixels; without it
            // the mask would also cut whatever was already drawn beneath in the canvas.
            int saveCount = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // Reads ImageView's private crop-to-padding flag and draw matrix by reflection; if
            // either field cannot be read, the catch below restores the canvas and logs.
            Field field = ImageView.class.getDeclaredField("mCropToPadding");
            field.setAccessible(true);
            boolean mCropToPadding = field.getBoolean(this);
            if (mCropToPadding) {
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                        scrollX + getRight() - getLeft() - getPaddingRight(),
                        scrollY + getBottom() - getTop() - getPaddingBottom());
            }
            canvas.translate(getPaddingLeft(), getPaddingTop());
            Field field2 = ImageView.class.getDeclaredField("mDrawMatrix");
            field2.setAccessible(true);
            Matrix mDrawMatrix = (Matrix) field2.get(this);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            drawable.draw(canvas);
            if (mask == null || mask.isRecycled()) {
                mask = createMask();
            }
            // Drawn at 0,0 after the padding translate and the draw matrix, so the mask lies in
            // the drawable's coordinate space.
            canvas.drawBitmap(mask, 0, 0, paint);
            canvas.restoreToCount(saveCount);
        } catch (Exception e) {
            // Restores to the count taken before saveLayer, which undoes the layer and any clip or
            // transform, whichever step failed.
            canvas.restoreToCount(baseCount);
            QLog.e("error", "Attempting to draw with recycled bitmap. View ID = " + Integer.toHexString(getId()), e);
        }
    }
}
