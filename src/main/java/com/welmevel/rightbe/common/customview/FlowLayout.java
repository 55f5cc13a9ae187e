/*
 * Lays out children in rows from left to right, starting a new row when the next child would pass
 * the available width, with a fixed 8dp gap between children and between rows. onMeasure and
 * onLayout walk the children with the same wrapping rule, and onLayout places the sizes that
 * measuring stored. Tags are TextViews built by createTag, and their clicks go through the
 * overridable onTagClick to the listener. setData and setSquareListData only append, and cleanTag
 * removes every child.
 */
package com.welmevel.rightbe.common.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * Tags laid out left to right, wrapping to a new row when a row is full. A tap on a tag reports
 * its text.
 */
public class FlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        void TagClick(String text);
    }

    /**
     * One of these border colours is drawn at random for each tag while colorful is on.
     */
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};

    /**
     * Gap in px between tags in a row and between rows, fixed at construction from 8dp.
     */
    private final int spacing;
    private boolean colorful;
    private OnTagClickListener onTagClickListener;
    private final Random random = new Random();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    /** Whether tag borders get varied colours instead of grey. */
    public void setColorful(boolean colorful) {
        // Only affects tags created afterwards; existing borders keep their colour.
        this.colorful = colorful;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setData(String[] data) {
        for (String text : data) {
            addView(createTag(text, dp(16)));
        }
    }

    /** Tags with square corners. */
    public void setSquareListData(List<String> data) {
        for (String text : data) {
            addView(createTag(text, 0));
        }
    }

    public void cleanTag() {
        removeAllViews();
    }

    /**
     * radius is in px: callers pass dp(16) for rounded corners or 0 for square ones. text is final
     * so the click handler can report it.
     */
    protected TextView createTag(final String text, int radius) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setTextColor(Color.parseColor("#FF333333"));
        tag.setPadding(dp(12), dp(6), dp(12), dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        // Each tag draws its own random index, so neighbouring tags may share a colour.
        background.setStroke(dp(1), colorful ? COLORS[random.nextInt(COLORS.length)] : Color.parseColor("#FFCCCCCC"));
        tag.setBackground(background);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagClick(v, text);
            }
        });
        return tag;
    }

    protected void onTagClick(View tag, String text) {
        if (onTagClickListener != null) onTagClickListener.TagClick(text);
    }

    protected int dp(float value) {
        // Rounds to the nearest px. At density 2.75, dp(8) = (int)(22 + 0.5) = 22 and dp(6) =
        // (int)(16.5 + 0.5) = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED spec carries no usable size, which would wrap after every child. Treating
        // the width as unbounded keeps all children on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test puts a child wider than the row on a row of its own, instead of
            // leaving an empty row above it.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x carries a trailing gap after each child, which widest subtracts back out.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // Example at density 2.5 (spacing 20px), maxWidth 300, three children 120 wide and 40
        // high. The first two fit (x reaches 280, widest 260). The third needs 400 > 300 and wraps
        // to y = 60. Width is 260 and height is 60 + 40 = 100, each plus padding.
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size unless the spec is EXACTLY, which gives the spec
        // size, or AT_MOST with a smaller limit, which gives the limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrapping against the laid-out width. Rows match the measured ones as
        // long as this width equals the one that was measured against.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Offsets each child by the left and top padding. Children keep their measured size
            // and are top-aligned within their row.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
