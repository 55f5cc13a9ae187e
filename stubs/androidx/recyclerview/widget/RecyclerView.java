// Stand-in for androidx.recyclerview RecyclerView: binds every item of its adapter, lays them out by its LayoutManager, attaches the visible ones and scrolls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        RecyclerView mOwner;
        final Rect mBounds = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.dataChanged(-1, 0);
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.dataChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            // Treated as a full data change here, so every item is rebound, unlike the library,
            // which handles just the inserted range.
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.itemMoved(fromPosition, toPosition);
            }
        }

        @SuppressWarnings("unchecked")
        void bind(ViewHolder holder, int position) {
            holder.mPosition = position;
            onBindViewHolder((VH) holder, position, new ArrayList<>());
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        int orientation() {
            return VERTICAL;
        }

        public boolean canScrollHorizontally() {
            return orientation() == HORIZONTAL;
        }

        /**
         * A bare LayoutManager scrolls vertically here, unlike the library, where both canScroll
         * methods return false unless a subclass overrides them.
         */
        public boolean canScrollVertically() {
            return orientation() == VERTICAL;
        }

        int spanCount() {
            return 1;
        }

        boolean staggered() {
            return false;
        }
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private final State mState = new State();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private Adapter<?> mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private OnScrollListener mScrollListener;
    private OnItemTouchListener mActiveItemTouchListener;
    private VelocityTracker mVelocityTracker;
    private boolean mDataDirty;
    private int mOffset;
    private int mContentLength;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        removeAllViews();
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
        }
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        mOffset = 0;
        mDataDirty = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        // The manager is not checked or detached from any earlier list, unlike the library, which
        // throws IllegalArgumentException when the manager already belongs to another
        // RecyclerView.
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    /**
     * Ignored here; the library uses it to skip a full requestLayout when item changes leave the
     * list's own size alone.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.remove(listener);
        if (mActiveItemTouchListener == listener) {
            mActiveItemTouchListener = null;
        }
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Any view is accepted here, unlike the library, which throws IllegalArgumentException
        // when the view's parent is another view.
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        layoutIfDirty();
        if (position >= 0 && position < mHolders.size()) {
            Rect b = mHolders.get(position).mBounds;
            scrollByInternal((vertical() ? b.top : b.left) - mOffset);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        layoutIfDirty();
        scrollByInternal(vertical() ? y : x);
    }

    public void smoothScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy, null);
    }

    /**
     * The interpolator is ignored and OverScroller's own curve runs, unlike the library, which
     * animates with the given interpolator.
     */
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        layoutIfDirty();
        mScroller.forceFinished(true);
        int delta = vertical() ? dy : dx;
        if (vertical()) {
            mScroller.startScroll(0, mOffset, 0, delta);
        } else {
            mScroller.startScroll(mOffset, 0, delta, 0);
        }
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int target = vertical() ? mScroller.getCurrY() : mScroller.getCurrX();
            scrollByInternal(target - mOffset);
            if (mScroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    boolean vertical() {
        return mLayout == null || mLayout.orientation() == VERTICAL;
    }

    /** Whether the layout manager lets the list scroll along its orientation. */
    private boolean scrollable() {
        return mLayout != null && (vertical() ? mLayout.canScrollVertically() : mLayout.canScrollHorizontally());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical() && scrollable() && super.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical() && scrollable() && super.canScrollHorizontally(direction);
    }

    private int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Scrolls by up to delta pixels within the content; returns how far it went. */
    private int scrollByInternal(int delta) {
        if (!scrollable()) {
            return 0;
        }
        int max = Math.max(0, mContentLength - viewport());
        // Scrolling stops hard at either end and no edge glow is drawn, unlike the library, which
        // shows edge effects when pulled past the content.
        int target = Math.max(0, Math.min(max, mOffset + delta));
        int moved = target - mOffset;
        if (moved != 0) {
            mOffset = target;
            attachVisible();
            int dx = vertical() ? 0 : moved;
            int dy = vertical() ? moved : 0;
            if (mScrollListener != null) {
                mScrollListener.onScrolled(this, dx, dy);
            }
            invalidate();
        }
        return moved;
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, state);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mContentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return vertical() ? mOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return vertical() ? viewport() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : mContentLength;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return vertical() ? 0 : mOffset;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return vertical() ? super.computeHorizontalScrollExtent() : viewport();
    }

    void dataChanged(int positionStart, int itemCount) {
        if (positionStart >= 0 && !mDataDirty && mAdapter != null
                && positionStart + itemCount <= mHolders.size() && mHolders.size() == mAdapter.getItemCount()) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                ViewHolder holder = mHolders.get(i);
                if (holder.mItemViewType == mAdapter.getItemViewType(i)) {
                    // Changed items are bound right away during the notify call, unlike the
                    // library, which rebinds them in its next layout pass.
                    mAdapter.bind(holder, i);
                    continue;
                }
                mDataDirty = true;
            }
        } else {
            mDataDirty = true;
        }
        requestLayout();
    }

    void itemMoved(int from, int to) {
        if (mDataDirty || from < 0 || to < 0 || from >= mHolders.size() || to >= mHolders.size()) {
            dataChanged(-1, 0);
            return;
        }
        mHolders.add(to, mHolders.remove(from));
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).mPosition = i;
        }
        requestLayout();
    }

    /** Rebinds every item, reusing holders of the same view type. */
    private void rebuild() {
        mDataDirty = false;
        List<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        // Every position is created and bound on each rebuild, not only the visible ones as with
        // the library's recycling, so 500 items mean 500 onBindViewHolder calls per data change.
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = null;
            for (int j = 0; j < old.size(); j++) {
                if (old.get(j).mItemViewType == type) {
                    holder = old.remove(j);
                    break;
                }
            }
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                LayoutParams rlp = lp == null ? (LayoutParams) generateDefaultLayoutParams()
                        : lp instanceof LayoutParams ? (LayoutParams) lp : new LayoutParams(lp);
                rlp.mViewHolder = holder;
                holder.itemView.setLayoutParams(rlp);
            }
            holder.mOwner = this;
            mHolders.add(holder);
            mAdapter.bind(holder, i);
        }
        for (ViewHolder gone : old) {
            gone.mOwner = null;
            gone.mPosition = NO_POSITION;
        }
    }

    private void layoutIfDirty() {
        if (mDataDirty && getWidth() > 0) {
            rebuild();
            measureAndPlace(getWidth(), getHeight());
            attachVisible();
        }
    }

    /** Measures every item and works out its place in the content; returns the content length. */
    private int measureAndPlace(int width, int height) {
        boolean vertical = vertical();
        int spans = mLayout == null ? 1 : Math.max(1, mLayout.spanCount());
        int across = vertical ? width - getPaddingLeft() - getPaddingRight() : height - getPaddingTop() - getPaddingBottom();
        int cell = across / spans;
        int[] lanes = new int[spans];
        int rowStart = 0;
        int rowEnd = 0;
        Rect insets = new Rect();
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View v = holder.itemView;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            insets.setEmpty();
            for (ItemDecoration d : mDecorations) {
                Rect r = new Rect();
                d.getItemOffsets(r, v, this, mState);
                insets.left += r.left;
                insets.top += r.top;
                insets.right += r.right;
                insets.bottom += r.bottom;
            }
            lp.mDecorInsets.set(insets);
            int hInset = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int vInset = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int exact = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            if (vertical) {
                v.measure(getChildMeasureSpec(exact, hInset, lp.width), getChildMeasureSpec(unspecified, vInset, lp.height));
            } else {
                v.measure(getChildMeasureSpec(unspecified, hInset, lp.width), getChildMeasureSpec(exact, vInset, lp.height));
            }
            int along = (vertical ? v.getMeasuredHeight() + vInset : v.getMeasuredWidth() + hInset);
            int lane;
            int start;
            if (mLayout != null && mLayout.staggered()) {
                lane = 0;
                for (int k = 1; k < spans; k++) {
                    if (lanes[k] < lanes[lane]) {
                        lane = k;
                    }
                }
                start = lanes[lane];
                lanes[lane] = start + along;
            } else {
                lane = i % spans;
                if (lane == 0) {
                    rowStart = rowEnd;
                }
                start = rowStart;
                rowEnd = Math.max(rowEnd, rowStart + along);
                lanes[lane] = rowEnd;
            }
            int crossStart = lane * cell;
            if (vertical) {
                int left = crossStart + insets.left + lp.leftMargin;
                int top = start + insets.top + lp.topMargin;
                holder.mBounds.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            } else {
                int left = start + insets.left + lp.leftMargin;
                int top = crossStart + insets.top + lp.topMargin;
                holder.mBounds.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            }
        }
        int length = 0;
        for (int lane : lanes) {
            length = Math.max(length, lane);
        }
        mContentLength = length;
        return length;
    }

    /** Attaches the items that show in the viewport, in adapter order, and detaches the rest. */
    private void attachVisible() {
        boolean vertical = vertical();
        int size = viewport();
        int index = 0;
        for (ViewHolder holder : mHolders) {
            Rect b = holder.mBounds;
            int start = (vertical ? b.top : b.left) - mOffset;
            int end = (vertical ? b.bottom : b.right) - mOffset;
            boolean visible = end > 0 && start < Math.max(size, 1);
            View v = holder.itemView;
            if (visible) {
                if (v.getParent() != this) {
                    addViewInLayout(v, index, v.getLayoutParams(), true);
                }
                int dx = getPaddingLeft() - (vertical ? 0 : mOffset);
                int dy = getPaddingTop() - (vertical ? mOffset : 0);
                v.layout(b.left + dx, b.top + dy, b.right + dx, b.bottom + dy);
                index++;
            } else if (v.getParent() == this) {
                removeViewInLayout(v);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataDirty) {
            rebuild();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int length = measureAndPlace(width, height);
        if (vertical()) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(length + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataDirty) {
            rebuild();
        }
        measureAndPlace(r - l, b - t);
        mOffset = Math.max(0, Math.min(mOffset, mContentLength - viewport()));
        attachVisible();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Params are given even without a LayoutManager, unlike the library, which throws
        // IllegalStateException; the library's LinearLayoutManager also defaults both sides to
        // WRAP_CONTENT rather than matching the cross axis.
        return vertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    int firstVisiblePosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
    }

    int lastVisiblePosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }

    private boolean dispatchItemTouch(MotionEvent e) {
        if (mActiveItemTouchListener != null) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mActiveItemTouchListener = null;
            } else {
                mActiveItemTouchListener.onTouchEvent(this, e);
                int action = e.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mActiveItemTouchListener = null;
                }
                return true;
            }
        }
        for (OnItemTouchListener l : new ArrayList<>(mItemTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = l;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchItemTouch(e)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float d = vertical() ? e.getY() - mDownY : e.getX() - mDownX;
                if (Math.abs(d) > mTouchSlop && scrollable()) {
                    mLastX = e.getX();
                    mLastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchItemTouch(e)) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && scrollable()
                        && Math.abs(vertical() ? e.getY() - mDownY : e.getX() - mDownX) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    // Only the first pointer's coordinates are followed, and nothing is offered to
                    // nested-scrolling parents, unlike the library, which tracks the active
                    // pointer across ACTION_POINTER_DOWN and ACTION_POINTER_UP and dispatches
                    // nested scrolls.
                    scrollByInternal((int) (vertical() ? mLastY - e.getY() : mLastX - e.getX()));
                }
                mLastX = e.getX();
                mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                float velocity = vertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (mScrollState == SCROLL_STATE_DRAGGING && Math.abs(velocity) > mMinFling) {
                    int max = Math.max(0, mContentLength - viewport());
                    if (vertical()) {
                        mScroller.fling(0, mOffset, 0, (int) -velocity, 0, 0, 0, max);
                    } else {
                        mScroller.fling(mOffset, 0, (int) -velocity, 0, 0, max, 0, 0);
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    postInvalidateOnAnimation();
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }
}
