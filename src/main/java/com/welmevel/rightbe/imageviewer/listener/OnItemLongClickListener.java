/*
 * When set, ImageViewer treats the long press as consumed.
 */
package com.welmevel.rightbe.imageviewer.listener;

import android.view.View;

/**
 * A long press on the image at position.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(int position, View view);
}
