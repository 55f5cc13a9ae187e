// Stand-in for material CollapsingToolbarLayout: a FrameLayout that draws its content scrim over its children.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    private Drawable mContentScrim;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentScrimResource(int resId) {
        mContentScrim = getContext().getDrawable(resId);
        invalidate();
    }

    /**
     * The scrim always covers the children fully; the real layout fades it in only when collapsed.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mContentScrim != null) {
            mContentScrim.setBounds(0, 0, getWidth(), getHeight());
            mContentScrim.draw(canvas);
        }
    }
}
