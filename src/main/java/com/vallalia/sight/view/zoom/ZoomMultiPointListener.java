package com.vallalia.sight.view.zoom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drives a ZoomControl from touches on a view: one finger pans, two fingers pinch to zoom around
 * their middle, and a double tap zooms in at that point or back out to fit.
 */
public class ZoomMultiPointListener implements ZoomTouchListener {

    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private ZoomControl mZoomControl;
    private Mode mMode = Mode.UNDEFINED;
    private float mX, mY;
    private float mDistance;
    private final GestureDetector mGestureDetector;
    private View mView;

    public ZoomMultiPointListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoomControl == null || mView == null || mView.getWidth() == 0 || mView.getHeight() == 0) {
                    return false;
                }
                final float zoom = mZoomControl.getZoomState().getZoom();
                final float x = e.getX() / mView.getWidth();
                final float y = e.getY() / mView.getHeight();
                if (zoom > 1f) {
                    mZoomControl.zoom(1f / zoom, x, y);
                } else {
                    mZoomControl.zoom(DOUBLE_TAP_ZOOM, x, y);
                }
                return true;
            }
        });
    }

    @Override
    public void setZoomControl(ZoomControl zoomControl) {
        mZoomControl = zoomControl;
    }

    private static float distance(MotionEvent event) {
        final float dx = event.getX(0) - event.getX(1);
        final float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mView = v;
        mGestureDetector.onTouchEvent(event);
        if (mZoomControl == null || v.getWidth() == 0 || v.getHeight() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = Mode.PAN;
                mX = event.getX();
                mY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mMode = Mode.ZOOM;
                    mDistance = distance(event);
                    mX = (event.getX(0) + event.getX(1)) / 2;
                    mY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == Mode.PAN) {
                    final float x = event.getX();
                    final float y = event.getY();
                    mZoomControl.pan((mX - x) / v.getWidth(), (mY - y) / v.getHeight());
                    mX = x;
                    mY = y;
                } else if (mMode == Mode.ZOOM && event.getPointerCount() >= 2) {
                    final float distance = distance(event);
                    if (mDistance > 0 && distance > 0) {
                        mZoomControl.zoom(distance / mDistance, mX / v.getWidth(), mY / v.getHeight());
                    }
                    mDistance = distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that stays goes on panning from where it is.
                final int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mMode = Mode.PAN;
                mX = event.getX(remaining);
                mY = event.getY(remaining);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = Mode.UNDEFINED;
                break;
            default:
                break;
        }
        return true;
    }
}
