/*
 * A View that draws one anti-aliased rounded rectangle over its whole bounds. It is white with
 * square corners until setBackColor sets the fill and radius and redraws.
 */
package com.welmevel.rightbe.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded rectangle filled with a colour that can change (the card's background).
 */
public class RoundBackChange extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;

    {
        paint.setColor(0xFFFFFFFF);
    }

    public RoundBackChange(Context context) {
        super(context);
    }

    public RoundBackChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** color: the fill; radiusDp: the corner radius in dp. */
    public void setBackColor(int color, int radiusDp) {
        paint.setColor(color);
        // Converted to px once here and kept for later draws; radiusDp 8 at density 3 gives 24px.
        radius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt from the current size on each draw, so it follows resizes. The same RectF is
        // reused rather than allocated in onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
