// Stand-in for androidx.recyclerview ItemTouchHelper: drags a held item across the list, asking its Callback to move it;
// a long press on an item starts the drag when the Callback's isLongPressDragEnabled() says so.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Drag bits sit at 16 and swipe bits at 8 as in the library, but the low byte, which
            // the library fills with both sets, stays 0 here.
            return (swipeFlags << 8) | (dragFlags << 16);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        /**
         * Never called here, since this stub has no swipe gesture.
         */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private float mStartX;
    private float mStartY;
    private float mTouchX;
    private float mTouchY;
    private int mStartLeft;
    private int mStartTop;
    private GestureDetector mGestureDetector;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            // Only the touch listener is removed from the old list, unlike the library, which also
            // removes this decoration.
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(this);
            mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (mSelected == null && child != null && mCallback.isLongPressDragEnabled()) {
                        startDrag(mRecyclerView.getChildViewHolder(child));
                    }
                }
            });
        }
    }

    /** Starts dragging the holder from where the finger last touched the list. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        int dragFlags = mCallback.getMovementFlags(mRecyclerView, viewHolder) >> 16;
        if (dragFlags == 0 || viewHolder.itemView.getParent() != mRecyclerView) {
            return;
        }
        mSelected = viewHolder;
        mStartX = mTouchX;
        mStartY = mTouchY;
        mStartLeft = viewHolder.itemView.getLeft();
        mStartTop = viewHolder.itemView.getTop();
        mCallback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG);
        mRecyclerView.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mTouchX = e.getX();
        mTouchY = e.getY();
        if (mSelected == null) {
            mGestureDetector.onTouchEvent(e);
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mTouchX = e.getX();
        mTouchY = e.getY();
        if (mSelected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View under = rv.findChildViewUnder(e.getX(), e.getY());
                RecyclerView.ViewHolder target = under != null ? rv.getChildViewHolder(under) : null;
                if (target != null && target != mSelected) {
                    // Any other item under the finger gets onMove at once here, unlike the
                    // library, which first checks canDropOver and a move threshold.
                    mCallback.onMove(rv, mSelected, target);
                }
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                RecyclerView.ViewHolder selected = mSelected;
                mSelected = null;
                mCallback.clearView(rv, selected);
                mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored here; in the library a disallow request ends the current drag.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** The dragged item follows the finger from wherever the list has laid it out now. */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSelected != null) {
            View v = mSelected.itemView;
            float dX = mTouchX - mStartX - (v.getLeft() - mStartLeft);
            float dY = mTouchY - mStartY - (v.getTop() - mStartTop);
            mCallback.onChildDraw(c, parent, mSelected, dX, dY, ACTION_STATE_DRAG, true);
        }
    }
}
