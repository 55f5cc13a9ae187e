/*
 * reStart posts a step task on the view's own message queue. Each step raises progress, tells the
 * listener, redraws, and reposts itself until progress reaches 100. onDraw turns the current
 * progress into the sweep of an arc, and the text is drawn on top. The setters only change a value
 * and redraw; they never start or stop the steps. stop and detaching from the window remove any
 * queued step.
 */
package com.welmevel.rightbe.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round countdown: a text in a filled circle, an outline, and an arc that grows from 0 to 100 over
 * the set time, telling its listener each step.
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        /** Progress counts up from 0 to 100. */
        COUNT
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private ProgressType mProgressType = ProgressType.COUNT;
    private int progressLineWidth = 8;
    private int progressColor = Color.BLUE;
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progress = 0;
    private long timeMillis = 3000;
    private int listenerWhat = 0;
    private OnCountdownProgressListener mCountdownProgressListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    /**
     * A full round is 100 runs spaced timeMillis / 100 apart; the default 3000 ms gives one step
     * every 30 ms.
     */
    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy first, so this run leaves at most one step queued behind
            // it.
            removeCallbacks(this);
            if (mProgressType == ProgressType.COUNT) {
                progress += 1;
            }
            // The listener sees 1 first, not 0, because the step is added before reporting. It
            // sees 100 last, and that run posts nothing more, which ends the round.
            if (progress >= 0 && progress <= 100) {
                if (mCountdownProgressListener != null) {
                    mCountdownProgressListener.onProgress(listenerWhat, progress);
                }
                invalidate();
                if (progress < 100) {
                    // Integer division: a timeMillis below 100 gives a delay of 0, so steps follow
                    // as fast as the queue allows.
                    postDelayed(progressChangeTask, timeMillis / 100);
                }
            } else {
                // Reached only when progress was already outside 0..100 before the step, for
                // example setProgress(100) during a round, which the next run turns into 101. It
                // is clamped, and no next step is posted.
                progress = validateProgress(progress);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = validateProgress(progress);
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener mCountdownProgressListener) {
        this.listenerWhat = what;
        this.mCountdownProgressListener = mCountdownProgressListener;
    }

    /** Starts again from 0. */
    public void reStart() {
        // Stopping first removes a queued step, so two chains never run after a restart; post then
        // runs the first step at once.
        stop();
        progress = 0;
        post(progressChangeTask);
    }

    public void stop() {
        removeCallbacks(progressChangeTask);
    }

    private int validateProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued step so it stops calling the listener once the view is detached.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius keeps the whole stroke inside the smaller side. For a 200 by 200 view with
        // line width 8, radius is 96, so the stroke spans 92 to 100.
        float radius = size / 2f - progressLineWidth / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setColor(progressColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at twelve o'clock (-90) and sweeps clockwise over the outline: progress 25 gives
        // 90 degrees, and 100 gives a full ring.
        canvas.drawArc(mArcRect, -90, 360f * progress / 100, false, mPaint);

        // Called last so the text is painted over the circles.
        super.onDraw(canvas);
    }
}
