/*
 * setText splits the text on newlines into columns. onMeasure sizes one square cell per character,
 * columns wide and the longest column tall. onDraw fills those cells from the right edge, top to
 * bottom.
 */
package com.welmevel.rightbe.common.TextUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Text drawn in vertical columns, read from right to left: each line of the text is one column.
 */
public class VerticalTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] columns = new String[0];

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setColor(0xFF333333);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        columns = text == null ? new String[0] : text.split("\n");
        // The column count and lengths decide the measured size, so layout is requested as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    private float step() {
        // One cell size serves both the gap between columns and the gap between characters: 18sp
        // at scaledDensity 3 is 54px, giving 70.2px.
        return paint.getTextSize() * 1.3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int longest = 0;
        for (String column : columns) longest = Math.max(longest, column.length());
        int width = (int) (columns.length * step()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (longest * step()) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent spec override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        // With centre-aligned paint, x is the centre of the rightmost cell; each following column
        // moves one cell left.
        float x = getWidth() - getPaddingRight() - step / 2;
        for (String column : columns) {
            // A baseline one text size below the top padding keeps the first glyph inside the
            // view.
            float y = getPaddingTop() + paint.getTextSize();
            for (int i = 0; i < column.length(); i++) {
                canvas.drawText(column, i, i + 1, x, y, paint);
                y += step;
            }
            x -= step;
        }
    }
}
