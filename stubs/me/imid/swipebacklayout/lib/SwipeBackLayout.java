// Stand-in for SwipeBackLayout: holds the swipe-back settings; the app keeps swipe-back off, so no gesture is tracked.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private boolean mEnable = true;
    private int mEdgeFlags = EDGE_LEFT;
    private int mEdgeSize;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /**
     * Only stored here; no swipe is tracked, unlike the library.
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }
}
