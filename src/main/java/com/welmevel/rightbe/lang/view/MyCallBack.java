/*
 * Handles drags in the post image grid for an ItemTouchHelper. onMove shifts entries step by step
 * in both lists. onChildDraw tracks whether the finger has pulled the item down into the delete
 * zone, and clearView removes the item on drop if it was there. DragListener hears when each drag
 * starts and ends and whether the item is over the delete zone, so a host can show a delete
 * target. Swiping is off, and drags start only when the host calls startDrag.
 */
package com.welmevel.rightbe.lang.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Drag handling of the post image grid: an image dragged onto another takes its place, one
 * dragged down past the bottom of the grid and let go there is deleted. Both lists change
 * together so they stay in the same order. The add tile (last item) neither moves nor is passed.
 */
public class MyCallBack extends ItemTouchHelper.Callback {

    private PostArticleImgAdapter adapter;
    private List<String> images;
    private List<String> originImages;
    private DragListener dragListener;
    /**
     * Whether the dragged item was over the delete area when last moved by the finger.
     */
    private boolean inDelete = false;

    public MyCallBack(PostArticleImgAdapter adapter, List<String> images, List<String> originImages) {
        this.adapter = adapter;
        this.images = images;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions with no swipe directions.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // images.size() - 1 is the add tile's index. A move from it or onto it is refused, so the
        // tile stays last.
        if (fromPosition == images.size() - 1 || toPosition == images.size() - 1) {
            return false;
        }
        // Adjacent swaps move the item and shift the ones between it by one. Moving 0 to 3 in
        // [a,b,c,d,+] gives [b,c,d,a,+], done in both lists so each image stays paired with its
        // original.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(images, i, i + 1);
                Collections.swap(originImages, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(images, i, i - 1);
                Collections.swap(originImages, i, i - 1);
            }
        }
        // Matches the shift made above, so the grid animates the move instead of rebinding.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Dragging starts from OnRecyclerItemClickListener.onItemLongClick through startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; the end is reported from clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only the finger's moves count; the way back after letting go keeps the last state.
        if (isCurrentlyActive) {
            // The grid's height minus the item's bottom is how far down the item can go before it
            // leaves the grid. With a 600 px grid and an item ending at 400 px, delete mode starts
            // at dY 200.
            inDelete = dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom();
            if (dragListener != null) {
                dragListener.deleteState(inDelete);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Read after super. A negative value means the holder is no longer bound; such a value and
        // the add tile's index are never removed.
        int position = viewHolder.getAdapterPosition();
        if (inDelete && position >= 0 && position < images.size() - 1) {
            images.remove(position);
            originImages.remove(position);
            adapter.notifyDataSetChanged();
        }
        // Reset for the next drag. The listener always gets delete off, then drag off, then
        // clearView, whether or not anything was deleted.
        inDelete = false;
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    public interface DragListener {
        /**
         * Whether the dragged item is over the delete area.
         */
        void deleteState(boolean isDelete);

        /**
         * Called with true when a drag starts and with false when it ends.
         */
        void dragState(boolean isStart);

        /**
         * Called last when a drag ends, after both states have been reset.
         */
        void clearView();
    }
}
