package com.vallalia.sight.view.zoom;

/**
 * Told by ZoomControl after each change whether the image can be panned no further sideways (X)
 * or up and down (Y) in one of the two directions; an image that fits that way always cannot.
 */
public interface OnPanEdgeListener {

    public void onPanEdgeX(boolean atEdgeX);

    public void onPanEdgeY(boolean atEdgeY);
}
