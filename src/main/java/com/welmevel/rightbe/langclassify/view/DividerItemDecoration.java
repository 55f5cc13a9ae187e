/*
 * Reserves a gap after every child and paints the divider into it. getItemOffsets adds the
 * divider's intrinsic height below each row, or its intrinsic width to the right of each item.
 * onDraw then draws the drawable at the matching edge. When the theme has no divider, both methods
 * do nothing.
 */
package com.welmevel.rightbe.langclassify.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between the rows of a RecyclerView. Orientation 1 draws
 * horizontal lines under each row of a vertical list, 0 vertical lines right of each column.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads android:listDivider from the context's theme. getDrawable yields null when the
        // theme defines none, and both overrides check for that.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray must be recycled, and only after the drawable has been read from it.
        a.recycle();
        // Any value other than VERTICAL_LIST (1) takes the horizontal branch in both overrides.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL_LIST) {
                int top = child.getBottom();
                // Spans the list's inner width and starts at the row's bottom edge, filling the
                // gap reserved by getItemOffsets.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                // Starts at the item's right edge and spans the list's inner height.
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            // With no divider, no extra gap is added.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
