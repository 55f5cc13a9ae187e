/*
 * Wraps a ViewPager it creates itself and shows the caller's views directly as pages. A Runnable
 * on the main-thread handler advances the page and reposts itself while loop is true. Attaching
 * restarts the timer with the last loop setting and detaching cancels it, so an off-screen banner
 * stops moving.
 */
package com.welmevel.rightbe.common.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of given views: a pager that, once looping, moves to the next view every 4 seconds and
 * from the last back to the first.
 */
public class BannerView extends FrameLayout {
    private static final long LOOP_DELAY = 4000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<View> viewList = new ArrayList<>();
    /**
     * Kept across detach so onAttachedToWindow can resume the same mode.
     */
    private boolean loop;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A run already taken off the queue can still fire after loop is switched off; this
            // stops it without reposting.
            if (!loop) return;
            if (viewList.size() > 1) {
                // Modulo wraps the last page to the first: with 3 views, item 2 goes to (2 + 1) %
                // 3 = 0, scrolling back across the pages.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % viewList.size(), true);
            }
            // Reposts even with one or no views, so views set later start moving without another
            // startLoop.
            handler.postDelayed(this, LOOP_DELAY);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            // A view can have only one parent; one still held by a container is detached before
            // being added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, since a new list can
            // hold different views at the same positions.
            return POSITION_NONE;
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(adapter);
    }

    public void setViewList(List<View> viewList) {
        // The list is held, not copied; changes to it need another setViewList to refresh the
        // pager.
        this.viewList = viewList == null ? new ArrayList<View>() : viewList;
        adapter.notifyDataSetChanged();
    }

    public void startLoop(boolean loop) {
        this.loop = loop;
        // Removing first keeps at most one pending post, however often startLoop runs, including
        // from each attach.
        handler.removeCallbacks(next);
        if (loop) handler.postDelayed(next, LOOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop(loop);
    }
}
