// Stand-in for GestureLockView: a 3x3 grid of points; dragging across them draws a gesture, reported as the digits of the points (0-8).
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.model.Point;
import com.wangnan.library.painter.AliPayPainter;

import java.util.ArrayList;
import java.util.List;

public class GestureLockView extends View {
    private static final int NORMAL_COLOR = Color.GRAY;
    private static final int PRESS_COLOR = 0xff01a8fe;
    private static final int ERROR_COLOR = Color.RED;

    private final Point[] mPoints = new Point[9];
    private final List<Point> mPressed = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AliPayPainter mPainter = new AliPayPainter();
    private OnGestureLockListener mListener;
    private float mRadius;
    private float mTouchX;
    private float mTouchY;
    private boolean mTouching;
    private boolean mError;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPainter.attach(this);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only an AliPayPainter fits here; the library takes any of its painters.
     */
    public void setPainter(AliPayPainter painter) {
        mPainter = painter;
        painter.attach(this);
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        mListener = listener;
    }

    public float getRadius() {
        return mRadius;
    }

    /** Shows the current gesture as wrong for the given time, then clears it. */
    public void showErrorStatus(long millis) {
        mError = true;
        for (Point p : mPressed) {
            p.status = Point.POINT_STATUS_ERROR;
        }
        invalidate();
        postDelayed(this::clearView, millis);
    }

    public void clearView() {
        mError = false;
        mTouching = false;
        mPressed.clear();
        for (Point p : mPoints) {
            if (p != null) {
                p.status = Point.POINT_STATUS_NORMAL;
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cell = Math.min(w, h) / 3f;
        mRadius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            mPoints[i] = new Point(cell * (i % 3 + 0.5f), cell * (i / 3 + 0.5f), mRadius, i);
        }
        clearView();
    }

    private String password() {
        StringBuilder sb = new StringBuilder();
        for (Point p : mPressed) {
            sb.append(p.index);
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mError || mPoints[0] == null) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                mTouching = true;
                if (mListener != null) {
                    mListener.onStarted();
                }
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mListener != null) {
                    mListener.onComplete(password());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        for (Point p : mPoints) {
            if (p.status == Point.POINT_STATUS_NORMAL && Math.hypot(mTouchX - p.x, mTouchY - p.y) <= p.radius) {
                p.status = Point.POINT_STATUS_PRESS;
                mPressed.add(p);
                if (mListener != null) {
                    mListener.onProgress(password());
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPoints[0] == null) {
            return;
        }
        mPaint.setColor(mError ? ERROR_COLOR : PRESS_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < mPressed.size(); i++) {
            Point a = mPressed.get(i - 1);
            Point b = mPressed.get(i);
            canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
        }
        if (mTouching && !mPressed.isEmpty()) {
            Point last = mPressed.get(mPressed.size() - 1);
            canvas.drawLine(last.x, last.y, mTouchX, mTouchY, mPaint);
        }
        for (Point p : mPoints) {
            if (p.status == Point.POINT_STATUS_PRESS) {
                mPaint.setColor(PRESS_COLOR);
                mPainter.drawPressPoint(p, canvas, mPaint);
            } else if (p.status == Point.POINT_STATUS_ERROR) {
                mPaint.setColor(ERROR_COLOR);
                mPainter.drawErrorPoint(p, canvas, mPaint);
            } else {
                mPaint.setColor(NORMAL_COLOR);
                mPainter.drawNormalPoint(p, canvas, mPaint);
            }
        }
    }
}
