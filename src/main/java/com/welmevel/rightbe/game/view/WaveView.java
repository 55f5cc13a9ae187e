/*
 * start runs a task that records a circle's start time and reposts itself every SPEED ms. onDraw
 * turns each start time into a radius and an alpha, and keeps asking for a redraw about every 16
 * ms. stop ends the task, clears the circles and redraws once. Detaching the view calls stop.
 */
package com.welmevel.rightbe.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ripple of circles that spread from the centre and fade out while matching an opponent.
 */
public class WaveView extends View {
    private static final long DURATION = 3000;
    private static final long SPEED = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> mCircleStarts = new ArrayList<Long>();
    private long mLastCreateTime;
    private boolean mIsRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, SPEED);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLUE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
        mCircleStarts.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Refuses a second circle within SPEED of the last one, for example when start follows
        // stop within 800 ms.
        if (now - mLastCreateTime < SPEED) {
            return;
        }
        mCircleStarts.add(now);
        mLastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        int baseAlpha = Color.alpha(mPaint.getColor());
        // Walks backwards so removing index i does not skip an entry; remove(int) deletes by
        // position, not by the Long value.
        for (int i = mCircleStarts.size() - 1; i >= 0; i--) {
            // A circle 1500 ms old has fraction 0.5, so it is drawn at half the largest radius and
            // half the base alpha; at 3000 ms it is dropped.
            float fraction = (now - mCircleStarts.get(i)) * 1f / DURATION;
            if (fraction >= 1f) {
                mCircleStarts.remove(i);
                continue;
            }
            mPaint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
        // Restores the colour's own alpha, so the next frame starts from it rather than from the
        // last circle's faded value.
        mPaint.setAlpha(baseAlpha);
        // Keeps frames coming while running or while any circle is still fading, then lets drawing
        // go idle.
        if (mIsRunning || !mCircleStarts.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
