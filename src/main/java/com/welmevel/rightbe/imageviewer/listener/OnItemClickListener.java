/*
 * ImageViewer calls this on a single tap and ignores its boolean result.
 */
package com.welmevel.rightbe.imageviewer.listener;

import android.view.View;

/**
 * A tap on the image at position; true when the tap was handled.
 */
public interface OnItemClickListener {
    boolean onItemClick(int position, View view);
}
