/*
 * Builds the message screen: a pager of four MsgFragment pages, one per type 0 to 3, under a tab
 * indicator. onCreateView creates the pages and titles once and keeps rootView, so later calls
 * only detach and return the same view. titleOf asks NotifydbService for the logged-in user's
 * unread count of a type. updateTitleByType stores the new title and hands the pager to the
 * indicator again.
 */
package com.welmevel.rightbe.lang.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.dbservice.NotifydbService;

import java.util.ArrayList;
import java.util.List;

/**
 * The message pages: one MsgFragment per stored message type (NotifydbModel msgtype 0 to 3). Each
 * tab title carries the unread count of its type; the pages call updateTitleByType after they
 * change read state.
 */
public class MsgHomeFragment extends BaseAnalyticsFragment {

    /**
     * Base tab labels in type order; an entry's index is the dataType given to the matching
     * MsgFragment.
     */
    private static final String[] TITLES = {"互动", "评论", "关注", "通知"};

    private View rootView;
    private ViewPager mPaper;
    private ViewPagerIndicator viewPagerIndicator;
    private List<MsgFragment> mFragments = new ArrayList<>();
    /**
     * Shown titles: a copy, so counts can be appended without touching TITLES.
     */
    private String[] titles = TITLES.clone();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its pages are built once per fragment instance; later calls reuse them with
        // the same adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.msg_home_layout, container, false);
            rootView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            viewPagerIndicator = rootView.findViewById(R.id.indicator);
            mPaper = rootView.findViewById(R.id.viewpager);
            for (int i = 0; i < TITLES.length; i++) {
                MsgFragment fragment = new MsgFragment();
                // Both fields are set directly after construction rather than through arguments.
                fragment.dataType = i;
                fragment.msgHomeFragment = this;
                mFragments.add(fragment);
                titles[i] = titleOf(i);
            }
            // getItem hands out the prebuilt list entries, so a position always maps to the same
            // MsgFragment object.
            mPaper.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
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
                    return titles[position];
                }
            });
            viewPagerIndicator.setViewPager(mPaper);
        } else {
            // A reused view may still be attached to its old container. A view can have only one
            // parent, so it is removed before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Rewrites the tab title of dataType with its current unread count.
     */
    public void updateTitleByType(int dataType) {
        // Ignores calls that come before onCreateView and types outside 0 to 3.
        if (viewPagerIndicator == null || dataType < 0 || dataType >= titles.length) {
            return;
        }
        titles[dataType] = titleOf(dataType);
        // The pager is handed to the indicator again after the title changes; getPageTitle reads
        // from titles, so it gets the new text.
        viewPagerIndicator.setViewPager(mPaper);
    }

    private String titleOf(int dataType) {
        long count = 0;
        if (CommonUtils.isLogin()) {
            count = NotifydbService.getUnReadCountByType(CustomApplication.loginModel.getUid(), dataType);
        }
        // For example, 3 unread comments give 评论(3), while zero, or a logged-out user, gives the
        // bare label.
        return count > 0 ? TITLES[dataType] + "(" + count + ")" : TITLES[dataType];
    }
}
