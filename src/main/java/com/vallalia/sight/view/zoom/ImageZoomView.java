package com.vallalia.sight.view.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * An ImageView that shows its image as a ZoomState says: zoom 1 fits the image in the view, and
 * the pan point sits at the view's centre. It keeps the AspectQuotient of image and view up to date
 * for the ZoomControl.
 */
public class ImageZoomView extends ImageView implements Observer {

    private final AspectQuotient mAspectQuotient = new AspectQuotient();
    private final Matrix mMatrix = new Matrix();
    private ZoomState mState;

    public ImageZoomView(Context context) {
        this(context, null);
    }

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    public void setZoomState(ZoomState state) {
        if (mState != null) {
            mState.deleteObserver(this);
        }
        mState = state;
        if (mState != null) {
            mState.addObserver(this);
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src before the fields here exist.
        if (mAspectQuotient != null) {
            updateAspectQuotient();
            updateMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateAspectQuotient();
        updateMatrix();
    }

    @Override
    public void update(Observable observable, Object data) {
        updateMatrix();
    }

    private void updateAspectQuotient() {
        final Drawable d = getDrawable();
        if (d != null) {
            mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    private void updateMatrix() {
        final Drawable d = getDrawable();
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        final float dw = d.getIntrinsicWidth();
        final float dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        final float zoom = mState == null ? 1f : mState.getZoom();
        final float panX = mState == null ? .5f : mState.getPanX();
        final float panY = mState == null ? .5f : mState.getPanY();
        final float scale = Math.min(viewWidth / dw, viewHeight / dh) * zoom;
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(viewWidth / 2f - panX * dw * scale, viewHeight / 2f - panY * dh * scale);
        setImageMatrix(mMatrix);
        invalidate();
    }
}
