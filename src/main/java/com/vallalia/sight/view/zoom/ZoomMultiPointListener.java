/*
 * Gives every touch to a ScaleGestureDetector, which reports pinches through onScale, and keeps
 * its own mode from the raw actions, so moves pan only while the gesture has had a single finger
 * down. Both paths turn pixels into fractions of the view's size before calling ZoomControl.
 */
package com.vallalia.sight.view.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on an ImageZoomView into its ZoomControl's work: one finger drags the image, two
 * pinch it larger or smaller about their middle until all fingers are lifted.
 */
public class ZoomMultiPointListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements ZoomTouchListener {

    private final ScaleGestureDetector mPinch;
    private ZoomControl mZoomControl;
    private Mode mMode = Mode.UNDEFINED;
    private View mView;
    private float mX, mY;

    public ZoomMultiPointListener(Context context) {
        mPinch = new ScaleGestureDetector(context, this);
        // Quick scale is off, so a double-tap followed by a drag does not zoom.
        mPinch.setQuickScaleEnabled(false);
    }

    @Override
    public void setZoomControl(ZoomControl zoomControl) {
        mZoomControl = zoomControl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Kept for onScale, which needs the view's size.
        mView = v;
        mPinch.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = Mode.PAN;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMode = Mode.ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == Mode.PAN) {
                    // Last position minus current: a finger moving 50 px right on a 500 px wide
                    // view pans by -0.1.
                    mZoomControl.pan((mX - event.getX()) / v.getWidth(), (mY - event.getY()) / v.getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = Mode.UNDEFINED;
                break;
            default:
                break;
        }
        // Stored after every action, DOWN included, so the first move is measured from the
        // touch-down point.
        mX = event.getX();
        mY = event.getY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mZoomControl.zoom(detector.getScaleFactor(), detector.getFocusX() / mView.getWidth(),
                detector.getFocusY() / mView.getHeight());
        return true;
    }
}
