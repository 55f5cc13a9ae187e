/*
 * Builds a four-page swipeable screen of child fragments, labelled by an indicator strip and
 * tinted with the theme's main color. onCreateView builds the view and pages on the first call and
 * keeps them in rootView. Later calls detach that cached view from its old parent and return it.
 * scrollToFirstData reads the pager's current index to choose a page and asks it to reload its
 * first data, so the page order in mFragments is the order those indexes refer to.
 */
package com.welmevel.rightbe.lang.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.wzt.view.WZTFindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体-Fragment
 */
public class FindFragment extends BaseAnalyticsFragment {
    private View rootView;
    private ViewPagerIndicator viewPagerIndicator;
    private ViewPager mPaper;
    /**
     * Pages in display order: entry i is pager position i and pairs with titleList entry i.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private WZTFindFragment wztFindFragment;
    private SquareLangFragment squareLangFragment;
    private OriginalFragment originalFragment;
    private DiscoverLangFragment discoverLangFragment;
    /**
     * Tab titles, appended in step with mFragments so getPageTitle(i) labels page i.
     */
    private List<String> titleList = new ArrayList<>();
    private View home_layout_line;
    private LinearLayout find_layout;

    /**
     * Refreshes only the visible page; for example, with the pager on index 2 only
     * originalFragment.getFirstData(true) runs. The index checks must follow the add order in
     * onCreateView. Nothing happens before any page has been added.
     */
    public void scrollToFirstData() {
        if (mFragments != null && mFragments.size() > 0) {
            if (mPaper.getCurrentItem() == 0) {
                if (wztFindFragment != null)
                    wztFindFragment.getFirstData(true);
            } else if (mPaper.getCurrentItem() == 1) {
                if (squareLangFragment != null)
                    squareLangFragment.getFirstData(true);
            } else if (mPaper.getCurrentItem() == 2) {
                if (originalFragment != null)
                    originalFragment.getFirstData(true);
            } else if (mPaper.getCurrentItem() == 3) {
                if (discoverLangFragment != null)
                    discoverLangFragment.getFirstData(true);
            }
        }
    }

    public FindFragment() {
        super();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and page building happen only on the first call, because mFragments and
        // titleList are appended to here and a second run would double the page count.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.find_layout, container, false);
            viewPagerIndicator = rootView.findViewById(R.id.indicator);
            mPaper = rootView.findViewById(R.id.viewpager);
            home_layout_line = rootView.findViewById(R.id.home_layout_line);
            home_layout_line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            find_layout = rootView.findViewById(R.id.find_layout);
            find_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            wztFindFragment = new WZTFindFragment();
            mFragments.add(wztFindFragment);
            titleList.add("微纸条");
            squareLangFragment = new SquareLangFragment();
            mFragments.add(squareLangFragment);
            titleList.add("广场");
            originalFragment = new OriginalFragment();
            mFragments.add(originalFragment);
            titleList.add("原创");
            discoverLangFragment = new DiscoverLangFragment();
            mFragments.add(discoverLangFragment);
            titleList.add("互动");
            // The adapter reads both lists on each call, so the page count and titles always
            // follow the current contents of mFragments and titleList.
            FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }
                @Override
                public int getCount() {
                    return mFragments.size();
                }
                @Override
                public CharSequence getPageTitle(int position) {
                    return titleList.get(position);
                }
                // 数据刷新时重新创建所有页面
                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }
            };
            mPaper.setAdapter(adapter);
            // Binding happens after setAdapter, so the pager handed to the indicator already holds
            // its four titled pages.
            viewPagerIndicator.setViewPager(mPaper);
        } else {
            // A reused view can still be attached to a previous container, and Android refuses to
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
