/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager rebuilds one tab per adapter page and
 * hooks a shared page listener. Tab clicks move the pager, and page changes reach selectTab, so
 * both paths end in selectTab. selectTab recolours every tab and scrolls the chosen one to the
 * centre. The care flag lives in a field, so the first tab's red point is reapplied after each
 * rebuild.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.common.AppThemeUtils;

/**
 * Scrollable tab strip over a ViewPager: one TextViewWithPoint per page title. The red point of
 * the first tab (the care tab) tells of unread updates.
 */
public class ViewPagerIndicator extends HorizontalScrollView {

    /**
     * This is the sole child of the scroll view. All its children are TextViewWithPoint, and
     * selectTab and setCare cast to that type without checks.
     */
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the last value given to setCare. It is reapplied at the end of setViewPager, because a
     * freshly built first tab starts without a point.
     */
    private boolean care = false;

    /**
     * A single listener instance, so the same object can be removed from an old pager before it is
     * added to a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow wider than this view, which is what makes it
        // scroll. MATCH_PARENT height gives every tab the full height.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter. Callers set the adapter first and may call
     * this again after setting a new one; the page listener is added once per pager.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooks the previous pager so its page changes no longer drive this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives zero tabs, so the loop never reads the null adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextViewWithPoint tab = new TextViewWithPoint(getContext());
            tab.setText(title == null ? "" : title.toString());
            // Four dp of side padding, for example 12 px at density 3.
            tab.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            // Copied to a final local so each click listener keeps its own page index, not the
            // loop variable.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Colours the tabs for the page already showing. The page listener only reports later
        // changes, so it cannot do this itself.
        selectTab(viewPager.getCurrentItem());
        // Reapplies the stored red-point flag to the newly built first tab.
        setCare(care);
    }

    /**
     * Shows or hides the red point of the first tab.
     */
    public void setCare(boolean show) {
        care = show;
        // Before any tabs exist, only the field is stored. setViewPager applies it once the tabs
        // are built.
        if (tabLayout.getChildCount() > 0) {
            ((TextViewWithPoint) tabLayout.getChildAt(0)).setRedPoint(show);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextViewWithPoint tab = (TextViewWithPoint) tabLayout.getChildAt(i);
            // The chosen tab gets the fixed colour Color.rgb(153, 204, 0). Every other tab gets
            // the theme text colour.
            tab.setTextColor(i == position ? Color.rgb(153, 204, 0)
                    : AppThemeUtils.getInstance().getTextColorOfWeiJu());
        }
        // An out-of-range position, such as 0 with no tabs, only recolours and skips the scroll.
        if (position >= 0 && position < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(position);
            // Puts the tab's centre at the view's centre. For example, with a view width of 400, a
            // tab left of 500 and a tab width of 100, the target x is 500 - (400 - 100) / 2 = 350.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
