/*
 * Adds drag sorting to OtherGridView. A long press on any cell but the first records its position
 * and calls DragAdapter.startDrag. Move events are then taken over, and whenever the finger
 * reaches another cell the adapter moves the dragged channel there and the recorded position
 * follows it. Lifting or cancelling ends the drag.
 */
package com.welmevel.rightbe.common.topgrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.welmevel.rightbe.common.topgrid.adapter.DragAdapter;

/**
 * The user's channels, in a grid that sorts by dragging: a long press picks up a channel (not the
 * first) and moving over another channel swaps the two.
 */
public class DragGrid extends OtherGridView {
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the press unconsumed, so the first cell acts as it would
                // in a plain grid.
                if (position == 0 || !(getAdapter() instanceof DragAdapter)) return false;
                dragPosition = position;
                ((DragAdapter) getAdapter()).startDrag();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION && getAdapter() instanceof DragAdapter) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                int over = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Off any cell, pointToPosition gives INVALID_POSITION, so over > 0 skips both the
                // gaps and the first cell.
                if (over > 0 && over != dragPosition) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, over);
                    dragPosition = over;
                }
                // Consuming moves keeps the grid from scrolling mid-drag.
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragPosition = INVALID_POSITION;
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
