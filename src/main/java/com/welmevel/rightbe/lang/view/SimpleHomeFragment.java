/*
 * Shows a home screen whose three child list fragments sit in a ViewPager linked to a TabLayout.
 * onCreateView builds the view tree once, caches it and opens on the middle page. The public
 * methods let the host refresh the page on screen, refresh the first page after login, fetch new
 * data for the middle page or switch pages. All of them read fields that onCreateView sets, so
 * they act only after the view has been created.
 */
package com.welmevel.rightbe.lang.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.wzt.view.AdapterPage;

public class SimpleHomeFragment extends BaseAnalyticsFragment {

    public MainActivity mainActivity;

    private View rootView;
    private CareLangFragment careLangFragment;
    private HotLangFragment hotLangFragment;
    private NewLangFragment newLangFragment;

    private ViewPager mPaper;

    private TabLayout tabLayout;

    private LinearLayout home_layout;
    private View home_layout_line;

    /**
     * Reloads the first page whichever page is currently selected.
     */
    public void updateAfterLogin() {
        if (null != careLangFragment) {
            careLangFragment.getFirstData(true);
        }
    }

    /**
     * Depends on mPaper, which onCreateView assigns, so this must not be called before the view
     * exists.
     */
    public void setFragmentOfIndex(int index) {
        mPaper.setCurrentItem(index);
    }

    /**
     * 滑动到列表顶部
     */
    public void scrollToFirstData() {
        if (null == mPaper) {
            return;
        }

        // Page indices follow the order of the addFragment calls in onCreateView: 0 is care, 1 is
        // hot, 2 is new.
        int currentPosition = mPaper.getCurrentItem();
        if (currentPosition == 0) {
            if (null != careLangFragment) {
                careLangFragment.getFirstData(true);
            }
        } else if (currentPosition == 1) {
            if (null != hotLangFragment) {
                hotLangFragment.getFirstData(true);
            }
        } else if (currentPosition == 2) {
            if (null != newLangFragment) {
                newLangFragment.getFirstData(true);
            }
        }
    }


    public void getNewData() {
        // Does nothing unless page 1 is showing. For example, while page 0 is selected the call is
        // a no-op.
        if (null != mPaper && mPaper.getCurrentItem() == 1) {
            if (null != hotLangFragment) {
                hotLangFragment.getNewData();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.simple_home_layout, container, false);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
            mPaper = (ViewPager) rootView.findViewById(R.id.viewpager);

            home_layout = (LinearLayout) rootView.findViewById(R.id.home_layout);
            home_layout_line = rootView.findViewById(R.id.home_layout_line);
            home_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            home_layout_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // Pages are added in order, each paired with a label, and that order fixes the indices
            // used by scrollToFirstData.
            final AdapterPage adapter = new AdapterPage(getChildFragmentManager());

            careLangFragment = new CareLangFragment();
            adapter.addFragment(careLangFragment, "订阅");

            hotLangFragment = new HotLangFragment();
            adapter.addFragment(hotLangFragment, "推荐");

            newLangFragment = new NewLangFragment();
            adapter.addFragment(newLangFragment, "最新");

            mPaper.setAdapter(adapter);

            // With the limit equal to the page count (3), every page stays alive when the user
            // switches tabs. That keeps the three fields pointing at live instances.
            mPaper.setOffscreenPageLimit(adapter.getCount());

            // Builds the tabs from the adapter's pages.
            tabLayout.setupWithViewPager(mPaper);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.lightGreenColor));
            tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
            // Unselected tabs take the theme's light text colour and the selected tab a fixed
            // green.
            tabLayout.setTabTextColors(AppThemeUtils.getInstance().getLightTextColor(), Color.parseColor("#99CC00"));
            tabLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            // Opens on the middle page, index 1, which is the only page getNewData acts on.
            mPaper.setCurrentItem(1);
            mPaper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }
            });

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tab.getCustomView();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    tab.getCustomView();

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            updateCareTip(false);
        } else {
            // Detaches the cached view from its previous parent so that the framework can add it
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    public void updateCareTip(Boolean isType) {

    }


}
