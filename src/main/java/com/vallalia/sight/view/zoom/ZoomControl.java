package com.vallalia.sight.view.zoom;

import java.util.Observable;
import java.util.Observer;

/**
 * Changes a ZoomState within its limits (zoom 1 to MAX_ZOOM, pan keeping the view covered) and
 * reports after each change whether the image is at an edge.
 */
public class ZoomControl implements Observer {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 8f;
    private static final float EDGE_EPSILON = 0.001f;

    private final ZoomState mState = new ZoomState();
    private final OnPanEdgeListener mPanEdgeListener;
    private AspectQuotient mAspectQuotient;

    public ZoomControl(OnPanEdgeListener panEdgeListener) {
        mPanEdgeListener = panEdgeListener;
        mState.addObserver(this);
    }

    public ZoomState getZoomState() {
        return mState;
    }

    public void setAspectQuotient(AspectQuotient aspectQuotient) {
        if (mAspectQuotient != null) {
            mAspectQuotient.deleteObserver(this);
        }
        mAspectQuotient = aspectQuotient;
        if (mAspectQuotient != null) {
            mAspectQuotient.addObserver(this);
        }
    }

    private float aspectQuotient() {
        return mAspectQuotient == null ? 1f : mAspectQuotient.get();
    }

    /**
     * Zooms by factor f around the view point (x, y), both 0 to 1, which stays in place.
     */
    public void zoom(float f, float x, float y) {
        final float aq = aspectQuotient();
        final float prevZoomX = mState.getZoomX(aq);
        final float prevZoomY = mState.getZoomY(aq);

        mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));

        final float newZoomX = mState.getZoomX(aq);
        final float newZoomY = mState.getZoomY(aq);
        mState.setPanX(mState.getPanX() + (x - .5f) * (1f / prevZoomX - 1f / newZoomX));
        mState.setPanY(mState.getPanY() + (y - .5f) * (1f / prevZoomY - 1f / newZoomY));

        limitPan();
        mState.notifyObservers();
    }

    /**
     * Pans by a part of the view's size (dx, dy); positive moves the view towards the image's
     * right and bottom.
     */
    public void pan(float dx, float dy) {
        final float aq = aspectQuotient();
        mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aq));
        mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aq));
        limitPan();
        mState.notifyObservers();
    }

    private static float minPan(float zoom) {
        return zoom <= 1f ? .5f : .5f / zoom;
    }

    private static float maxPan(float zoom) {
        return zoom <= 1f ? .5f : 1f - .5f / zoom;
    }

    private void limitPan() {
        final float aq = aspectQuotient();
        final float zoomX = mState.getZoomX(aq);
        final float zoomY = mState.getZoomY(aq);
        mState.setPanX(Math.max(minPan(zoomX), Math.min(maxPan(zoomX), mState.getPanX())));
        mState.setPanY(Math.max(minPan(zoomY), Math.min(maxPan(zoomY), mState.getPanY())));
    }

    @Override
    public void update(Observable observable, Object data) {
        if (mPanEdgeListener == null) {
            return;
        }
        final float aq = aspectQuotient();
        final float zoomX = mState.getZoomX(aq);
        final float zoomY = mState.getZoomY(aq);
        final float panX = mState.getPanX();
        final float panY = mState.getPanY();
        mPanEdgeListener.onPanEdgeX(zoomX <= 1f || panX <= minPan(zoomX) + EDGE_EPSILON
                || panX >= maxPan(zoomX) - EDGE_EPSILON);
        mPanEdgeListener.onPanEdgeY(zoomY <= 1f || panY <= minPan(zoomY) + EDGE_EPSILON
                || panY >= maxPan(zoomY) - EDGE_EPSILON);
    }
}
