package com.vallalia.sight.view.zoom;

import java.util.Observable;

/**
 * Zoom and pan of an image: zoom 1 fits the image to its view, and the pan is the image point (0
 * to 1 on each side) shown at the view's centre. Observers hear of changes on notifyObservers.
 */
public class ZoomState extends Observable {

    private float mZoom = 1f;
    private float mPanX = 0.5f;
    private float mPanY = 0.5f;

    public float getPanX() {
        return mPanX;
    }

    public float getPanY() {
        return mPanY;
    }

    public float getZoom() {
        return mZoom;
    }

    /**
     * The zoom across the view, given the aspect quotient of image and view.
     */
    public float getZoomX(float aspectQuotient) {
        return Math.min(mZoom, mZoom * aspectQuotient);
    }

    /**
     * The zoom along the view's height, given the aspect quotient of image and view.
     */
    public float getZoomY(float aspectQuotient) {
        return Math.min(mZoom, mZoom / aspectQuotient);
    }

    public void setPanX(float panX) {
        mPanX = panX;
    }

    public void setPanY(float panY) {
        mPanY = panY;
    }

    public void setZoom(float zoom) {
        mZoom = zoom;
    }

    /**
     * Tells the observers even when nothing changed, so a reset is always drawn.
     */
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
