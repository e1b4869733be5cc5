package com.vallalia.sight.view.zoom;

import java.util.Observable;
import java.util.Observer;

/**
 * Zooms and pans its ZoomState for the fingers, from zoom 1 to MAX_ZOOM, keeping the view covered
 * by the image (a side of the image shorter than the view stays in the middle), and tells its
 * OnPanEdgeListener where the image stands whenever the state is notified.
 */
public class ZoomControl implements Observer {

    private static final float MAX_ZOOM = 4f;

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
        mAspectQuotient = aspectQuotient;
    }

    /**
     * Zooms by factor about the view point (x, y), given in parts of the view's width and height,
     * which keeps its place unless that would uncover the view.
     */
    void zoom(float factor, float x, float y) {
        final float oldWidth = width();
        final float oldHeight = height();
        mState.zoom = Math.max(1f, Math.min(MAX_ZOOM, mState.zoom * factor));
        mState.panX += (x - .5f) * (1 / oldWidth - 1 / width());
        mState.panY += (y - .5f) * (1 / oldHeight - 1 / height());
        limitAndNotify();
    }

    /**
     * Moves the image point at the view's middle by dx and dy parts of the view's width and height.
     */
    void pan(float dx, float dy) {
        mState.panX += dx / width();
        mState.panY += dy / height();
        limitAndNotify();
    }

    /**
     * The shown image's width in view widths.
     */
    private float width() {
        return mState.zoom * Math.min(1f, mAspectQuotient.value);
    }

    /**
     * The shown image's height in view heights.
     */
    private float height() {
        return mState.zoom * Math.min(1f, 1f / mAspectQuotient.value);
    }

    private void limitAndNotify() {
        mState.panX = limit(mState.panX, width());
        mState.panY = limit(mState.panY, height());
        mState.notifyObservers();
    }

    /**
     * Keeps a side of the image that is size views long over the whole view.
     */
    private static float limit(float pan, float size) {
        if (size <= 1) {
            return .5f;
        }
        return Math.max(.5f / size, Math.min(1 - .5f / size, pan));
    }

    private static boolean atEdge(float pan, float size) {
        return size <= 1 || pan <= .5f / size || pan >= 1 - .5f / size;
    }

    @Override
    public void update(Observable state, Object data) {
        mPanEdgeListener.onPanEdgeX(atEdge(mState.panX, width()));
        mPanEdgeListener.onPanEdgeY(atEdge(mState.panY, height()));
    }
}
