/*
 * A ScrollView that passes every change of its scroll position to one optional listener. It also
 * keeps the view from scrolling by itself to bring a newly focused child on screen.
 */
package com.welmevel.rightbe.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /*
     * 滾動回調接口，用於把ScrollView滾動的位置傳出去
     * */
    public interface ScrollViewListener {
        void onMyScroll(int l, int t, int oldl,int oldt);
    }

    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl,int oldt) {
        // The superclass runs first, so the ScrollView finishes its own work before the listener
        // sees the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, scrolling works like a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onMyScroll(l, t, oldl,oldt);
        }

    }
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // 不自动滚动到获得焦点的子控件
        return 0;
    }

}
