/*
 * A ListView with a text header row and footer row added at construction. Touch handling measures
 * how far a gesture moved down between ACTION_DOWN and release, and past 60dp with the first row
 * visible it starts a refresh. Scroll callbacks and footer taps start a load-more when that is
 * enabled. The refreshing and loading flags block repeat requests until the listener reports back
 * through stopRefresh or stopLoadMore.
 */
package com.welmevel.rightbe.common.pulluprefresh.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more at its end (on reaching the
 * last row or tapping the footer); the listener does the work and calls stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float PULL_DISTANCE_DP = 60;

    private IXListViewListener listener;
    private final TextView header;
    private final TextView footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is tracked; ACTION_DOWN sets it and release clears it.
     */
    private float downY = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Empty until a successful refresh or setRefreshTime; shown in the header text.
     */
    private String refreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = line(context);
        footer = line(context);
        // Added as non-selectable rows and hidden until needed. They still count in adapter
        // positions and in totalItemCount.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registers the list for its own scroll events. A later setOnScrollListener call by a
        // caller replaces this registration.
        super.setOnScrollListener(this);
    }

    private TextView line(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#FF888888"));
        view.setTextSize(13);
        // 12dp converted to px for the top and bottom padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Only hides the header; a refresh already running still ends through stopRefresh.
        if (!enable) header.setVisibility(GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        // Resets the footer label even when the footer is being hidden.
        footer.setText("查看更多");
    }

    /** Ends a refresh; a successful one becomes the time shown on the next pull. */
    public void stopRefresh(boolean success) {
        refreshing = false;
        header.setVisibility(GONE);
        if (success) {
            // Records the HH:mm at which the refresh ended; a failed refresh keeps the previous
            // time.
            refreshTime = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
        }
    }

    public void stopLoadMore() {
        loading = false;
        // The footer stays visible; only its label changes back from the loading text.
        footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses raw screen Y, so the list scrolling during the gesture does not change the
                // distance. At density 3 the threshold is 180px, so releasing 200px below the down
                // point with row 0 visible starts a refresh. A negative downY, meaning no DOWN was
                // seen, counts as no pull.
                float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
                downY = -1;
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    /** Shows the refreshing header and asks the listener to refresh. */
    public void startRefresh() {
        // Stops overlapping refreshes until stopRefresh clears the flag.
        if (refreshing) return;
        refreshing = true;
        header.setText(refreshTime.length() > 0 ? "正在刷新...  上次更新：" + refreshTime : "正在刷新...");
        header.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh();
    }

    private void startLoadMore() {
        // Ignored while disabled or while a load is pending, so repeated scroll events at the end
        // of the list ask only once.
        if (!pullLoadEnable || loading) return;
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) listener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /** Loads more when the user scrolls to the end; a layout that merely shows the last row does not. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The state check limits this to user scrolling or flinging. totalItemCount > 2 skips a
        // list holding only the header and footer, since those two rows count.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
