/*
 * Lets ItemTouchHelper move rows of a WZTOrderRecyclerAdapter vertically by drag, passing each
 * step to the adapter's itemMove.
 */
package com.welmevel.rightbe.wzt.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long press and drag up or down moves a row of the order list; the adapter's list follows, so
 * saving reads the new order.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private WZTOrderRecyclerAdapter adapter;

    public ItemDragCallback(WZTOrderRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so rows cannot be swiped away and onSwiped has nothing to handle.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called for each row passed during one drag, with the current positions, so a drag from 0
        // to 3 typically arrives as moves 0 to 1, 1 to 2, 2 to 3; returning true tells the helper
        // the move happened.
        adapter.itemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
