// Stand-in for material TabLayout: a strip of tab titles from a ViewPager's adapter; a tap switches the page, a page change selects the tab.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int INDICATOR_GRAVITY_BOTTOM = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TextView mView;

        Tab(TextView view) {
            mView = view;
        }

        public View getCustomView() {
            return null;
        }
    }

    /** The tabs' row; the app reaches it by this name through reflection. */
    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private ColorStateList mTabTextColors;
    private ViewPager mViewPager;
    private int mSelected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * Tab attributes in attrs, such as text or indicator colours, are not read here; only the
     * scroll view's own attributes take effect.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator starts with this fixed colour in this stub, not the theme colour the real
        // TabLayout takes.
        mIndicatorPaint.setColor(0xff99cc00);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    populate();
                }
            });
        }
        populate();
    }

    private void populate() {
        mTabStrip.removeAllViews();
        mTabs.clear();
        mSelected = -1;
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, 0, pad, 0);
            if (mTabTextColors != null) {
                view.setTextColor(mTabTextColors);
            }
            final int position = i;
            view.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabStrip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(new Tab(view));
        }
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        if (position == mSelected) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabReselected(mTabs.get(position));
            }
            return;
        }
        int old = mSelected;
        mSelected = position;
        if (old >= 0 && old < mTabs.size()) {
            mTabs.get(old).mView.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabUnselected(mTabs.get(old));
            }
        }
        mTabs.get(position).mView.setSelected(true);
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            l.onTabSelected(mTabs.get(position));
        }
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * The gravity is ignored in this stub; the indicator is always drawn along the bottom edge.
     */
    public void setSelectedTabIndicatorGravity(int gravity) {
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mTabTextColors = new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {selectedColor, normalColor});
        for (Tab tab : mTabs) {
            tab.mView.setTextColor(mTabTextColors);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn only under the selected tab, the indicator jumps on a page change instead of
        // sliding with the swipe as in the real TabLayout; it is 2 dp tall, e.g. 6 px at density
        // 3.
        if (mSelected >= 0 && mSelected < mTabStrip.getChildCount()) {
            View tab = mTabStrip.getChildAt(mSelected);
            int height = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
