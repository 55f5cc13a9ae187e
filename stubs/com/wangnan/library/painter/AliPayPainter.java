// Stand-in for GestureLockView's AliPayPainter: draws each point by its state (ring, or ring with a dot).
package com.wangnan.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wangnan.library.GestureLockView;
import com.wangnan.library.model.Point;

public class AliPayPainter {
    private GestureLockView mGestureLockView;

    public void attach(GestureLockView view) {
        mGestureLockView = view;
    }

    public GestureLockView getGestureLockView() {
        return mGestureLockView;
    }

    public void drawNormalPoint(Point point, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(point.x, point.y, point.radius, paint);
    }

    public void drawPressPoint(Point point, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, point.radius / 4f, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(point.x, point.y, point.radius, paint);
    }

    public void drawErrorPoint(Point point, Canvas canvas, Paint paint) {
        drawPressPoint(point, canvas, paint);
    }
}
