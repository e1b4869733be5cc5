package com.vallalia.sight.view.zoom;

/**
 * Told by ZoomControl whether the image sits against a side (X) or against the top or bottom
 * (Y), so it cannot be panned further that way; an image not bigger than its view always does.
 */
public interface OnPanEdgeListener {

    public void onPanEdgeX(boolean atEdgeX);

    public void onPanEdgeY(boolean atEdgeY);
}
