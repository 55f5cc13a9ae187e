/*
 * ImageViewer's adapter calls this each time it builds a page; the loader alone turns src into
 * pixels.
 */
package com.welmevel.rightbe.imageviewer;

import android.widget.ImageView;

/**
 * Loads image src (as given to ImageViewer.setImageData) into the viewer's page at position.
 */
public interface ImageLoader {
    void displayImage(int position, Object src, ImageView imageView);
}
