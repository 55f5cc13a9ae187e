/*
 * Adds nothing to the image loader's circle displayer; it only exposes it under this library's
 * package.
 */
package com.pj.core.ui.displayers;

/**
 * Shows the image cut to a circle (Universal Image Loader's displayer).
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

    public CircleBitmapDisplayer() {
        super();
    }
}
