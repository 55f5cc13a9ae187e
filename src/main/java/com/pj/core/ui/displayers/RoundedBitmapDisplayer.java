/*
 * Passes the corner radius in pixels straight to the image loader's rounded displayer and adds no
 * behaviour.
 */
package com.pj.core.ui.displayers;

/**
 * Shows the image with rounded corners (Universal Image Loader's displayer).
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
