/*
 * An activity base for the view-holder library; its inner DecorViewHolder is a ViewHolder built
 * without a view, so it wraps a fresh empty FrameLayout.
 */
package com.pj.core;

import android.app.Activity;

import com.pj.core.viewholders.ViewHolder;

/**
 * Activity of the library's view holders.
 */
public class BaseActivity extends Activity {

    /**
     * Holder of an empty container of this activity, the root under which other holders are
     * shown (e.g. in a popup window).
     */
    public class DecorViewHolder extends ViewHolder {
        public DecorViewHolder(BaseActivity baseActivity) {
            super(baseActivity);
        }
    }
}
