package com.vallalia.sight.view.zoom;

import java.util.Observable;

/**
 * How far an image is zoomed (1 fits it in its view) and which of its points is at the middle of
 * the view (panX, panY: 0 to 1 across its width and height). The setters only store; the view and
 * its ZoomControl hear of the values on notifyObservers.
 */
public class ZoomState extends Observable {

    float zoom = 1f;
    float panX = .5f;
    float panY = .5f;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setPanX(float panX) {
        this.panX = panX;
    }

    public void setPanY(float panY) {
        this.panY = panY;
    }

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
