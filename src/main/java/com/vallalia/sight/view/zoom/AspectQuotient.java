package com.vallalia.sight.view.zoom;

import java.util.Observable;

/**
 * The image's aspect ratio divided by its view's: above 1 the image is wider than the view.
 */
public class AspectQuotient extends Observable {

    private float mAspectQuotient = 1f;

    public float get() {
        return mAspectQuotient;
    }

    public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
        if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        final float aspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
        if (aspectQuotient != mAspectQuotient) {
            mAspectQuotient = aspectQuotient;
            setChanged();
        }
        notifyObservers();
    }
}
