// Stand-in for SmartRefreshLayout's BezierRadarHeader: a band in the primary colour with a spinning arc while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class BezierRadarHeader extends View implements RefreshHeader {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mRefreshing;
    private boolean mEnableHorizontalDrag;

    public BezierRadarHeader(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }

    /**
     * The flag is stored and never read here; in the library it lets the wave follow a horizontal
     * drag.
     */
    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        mEnableHorizontalDrag = enable;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    /** The first colour fills the band, the second draws the arc. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mPaint.setColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mRefreshing = newState == RefreshState.Refreshing;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (100 * getResources().getDisplayMetrics().density));
    }

    /**
     * Only a 270-degree arc, spinning while refreshing; the library draws a Bezier wave and a
     * radar sweep.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 5f;
        mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float start = mRefreshing ? (SystemClock.uptimeMillis() % 1000) * 0.36f : -90;
        canvas.drawArc(mOval, start, 270, false, mPaint);
        if (mRefreshing && isAttachedToWindow() && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
