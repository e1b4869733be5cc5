/*
 * Pan-edge listener for one zoomable gallery image. The horizontal edge state decides whether the
 * outer pager may take touch drags; vertical edge changes are ignored.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.view.zoom.OnPanEdgeListener;

class SightImagePanEdgeListener implements OnPanEdgeListener
{
    final SightImageGalleryActivity.SightImageFragment fragment;

    @Override
    public void onPanEdgeX(boolean atEdgeX) {
        // The pager takes drags only while the image sits at an x edge.
        fragment.outerPager.setUserTouchDrag(atEdgeX);
    }

    @Override
    public void onPanEdgeY(boolean atEdgeY) {
    }

    SightImagePanEdgeListener(
            SightImageGalleryActivity.SightImageFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
