package com.vallalia.sight.view.zoom;

/**
 * The image's width to height over its view's, kept up to date by ImageZoomView: above 1 the
 * fitted image spans the view's width, below 1 its height.
 */
public class AspectQuotient {

    float value = 1f;
}
