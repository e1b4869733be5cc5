/*
 * Recomputes the image matrix whenever the ZoomState notifies, the drawable changes or the view is
 * resized, and each pass also refreshes the AspectQuotient that getAspectQuotient hands out.
 */
package com.vallalia.sight.view.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows its image as its ZoomState says: fitted in the view and scaled by the zoom, with the pan
 * point at the view's middle.
 */
public class ImageZoomView extends ImageView implements Observer {

    private final AspectQuotient mAspectQuotient = new AspectQuotient();
    private final Matrix mMatrix = new Matrix();
    private ZoomState mState;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    public void setZoomState(ZoomState state) {
        mState = state;
        state.addObserver(this);
        update(state, null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update(mState, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update(mState, null);
    }

    @Override
    public void update(Observable state, Object data) {
        final Drawable d = getDrawable();
        final float w = getWidth();
        final float h = getHeight();
        // Nothing is done until there is a state, an image with a real size and a laid-out view.
        if (mState == null || d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        final float dw = d.getIntrinsicWidth();
        final float dh = d.getIntrinsicHeight();
        // For example, a 200x100 image in a 100x100 view gives 2 / 1 = 2.
        mAspectQuotient.value = dw / dh / (w / h);
        // The fit scale is the smaller of the two ratios, here min(0.5, 1) = 0.5, which is then
        // multiplied by the zoom.
        final float scale = Math.min(w / dw, h / dh) * mState.zoom;
        mMatrix.setScale(scale, scale);
        // Puts the pan point at the view's middle: at zoom 1 with panX 0.5 the x shift is 50 - 0.5
        // * 200 * 0.5 = 0, and with panY 0.5 the y shift is 50 - 0.5 * 100 * 0.5 = 25.
        mMatrix.postTranslate(w / 2 - mState.panX * dw * scale, h / 2 - mState.panY * dh * scale);
        setImageMatrix(mMatrix);
    }
}
