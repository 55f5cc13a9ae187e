/*
 * Builds a tabbed channel pager. addData fills parallel lists of channel codes (typeList) and tab
 * titles (titleList), using selectIds to skip repeats. The sources are two fixed defaults, a
 * shared channel list kept in preferences, and then either the logged-in user's stored channels or
 * a fixed fallback set. It then creates one page fragment per code and binds them to the ViewPager
 * through a FragmentStatePagerAdapter. Index i in typeList, titleList and mFragments always
 * describes the same page, which updateAfterLogin, scrollToFirstData and updateWZT rely on to find
 * a page by its code. addData uses the pager and indicator that onCreateView looks up, so the view
 * must exist first.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.clerk.view.ClerkFragment;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.topgrid.activity.TopGridActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.WZTLatestFragment;

import java.util.ArrayList;
import java.util.List;

public class LangChannelFragment extends BaseAnalyticsFragment {
    /**
     * Inflated once and cached, so a later onCreateView returns the same hierarchy, pager and
     * fragments instead of rebuilding them.
     */
    private View rootView;
    private ViewPager mPaper;
    private ViewPagerIndicator viewPagerIndicator;
    /**
     * One page fragment per entry of typeList, in the same order; the adapter serves pages
     * straight from this list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Set to the index of the first channel added from the shared, user or fallback lists, but
     * only while it is still 0, so later additions never overwrite it.
     */
    private int select = 0;
    /**
     * Tab titles, index-aligned with typeList, and returned by getPageTitle.
     */
    private List<String> titleList = new ArrayList<>();
    private ImageView home_menu;
    private LinearLayout home_layout;
    private View home_layout_line;
    public MainActivity mainActivity;
    /**
     * Channel codes kept as strings; they are parsed with Integer.valueOf both for the grid screen
     * extra and for the numeric type given to channel fragments.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Codes already placed during the current build, checked before adding from each source so a
     * code appears once; cleared together with the other lists only on the isClear path.
     */
    ArrayList<String> selectIds = new ArrayList<>();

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

        // Only the first call inflates and wires the views and builds the channels; every later
        // call reuses rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_layout, container, false);
            viewPagerIndicator = (ViewPagerIndicator) rootView.findViewById(R.id.indicator);
            mPaper = (ViewPager) rootView.findViewById(R.id.viewpager);
            home_menu = (ImageView) rootView.findViewById(R.id.home_menu);
            home_menu.setImageResource(AppThemeUtils.getInstance().getHomeMenuIcon());//图标
            home_menu.setClickable(true);
            home_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is null while the fragment is detached, in which case the tap
                    // does nothing.
                    if (getActivity() != null) {

                        // A logged-out user is sent to the login screen and the grid screen is not
                        // opened.
                        if (!CommonUtils.isLogin()) { //用户未登录
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            return;
                        }

                        // 0 is sent when the current page has no code. For example, with typeList
                        // [-6, -7, 30] and current item 2, currentType becomes 30.
                        int currentType = 0;
                        if (mPaper != null && typeList != null && typeList.size() > 0 && typeList.size() > mPaper.getCurrentItem()) {
                            currentType = Integer.valueOf(typeList.get(mPaper.getCurrentItem()));
                        }
                        Intent intent = new Intent(getActivity(), TopGridActivity.class);
                        intent.putExtra("currentSelectType", currentType);
                        intent.putExtra("classify", 1);
                        // Started from the activity rather than the fragment, so the result for
                        // request code 11005 arrives in the hosting activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 11005);
                    }
                }
            });
            home_layout = (LinearLayout) rootView.findViewById(R.id.home_layout);
            home_layout_line = rootView.findViewById(R.id.home_layout_line);
            // The header, its divider line and the menu button background all take the theme's
            // main color.
            home_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            home_layout_line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            RelativeLayout home_menu_bg = (RelativeLayout) rootView.findViewById(R.id.home_menu_bg);
            home_menu_bg.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // Initial build: nothing to clear and no jump to a specific channel.
            addData(false, -1, false);

        } else {
            // A cached root may still be attached to the container from a previous view creation;
            // it must be detached before being returned again, since a view with a parent cannot
            // be added elsewhere.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * 加载频道数据。isToTop为true且已设置适配器时，只跳转到typeId对应的频道
     *
     * @param isClear 是否清空数据
     */
    public void addData(boolean isClear, int typeId, boolean isToTop) {

        // Jump-only mode once the pager is built: typeId is compared as a string (30 becomes "30")
        // against typeList, and if absent nothing changes; in either case the lists and fragments
        // are not rebuilt.
        if (isToTop && mPaper != null && mPaper.getAdapter() != null) {

            if (typeList.contains("" + typeId)) {
                mPaper.setCurrentItem(typeList.indexOf("" + typeId), true);
            }
            return;
        }


        // Runs only when pages already exist. The fragments are removed from the activity's
        // fragment manager, the same one the adapter uses, and executePendingTransactions applies
        // the removal synchronously before the lists are emptied and the adapter notified.
        if (isClear && mPaper != null && mPaper.getAdapter() != null && mFragments.size() > 0 && getActivity() != null) { //移除所有频道

            try {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                if (ft != null) {
                    for (Fragment fragment : mFragments) {
                        ft.remove(fragment);

                    }
                    ft.commit();
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                    mFragments.clear();
                    typeList.clear();
                    titleList.clear();
                    selectIds.clear();
                    // Because getItemPosition returns POSITION_NONE, this drops every page
                    // currently held by the pager.
                    mPaper.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception er) {
                // Any failure is reported through uploadError, and the rebuild below still runs on
                // whatever the lists contain.
                LangPublishActivity.uploadError("移除频道报错：" + er.getLocalizedMessage());
            }

        }

        // The two fixed default channels always come first and are added without a duplicate
        // check; putting their codes into selectIds makes later sources skip them.
        List<String> defaultStr = CommonUtils.stringToArrayList("热门,原创"); //直接默认数据
        List<String> defaultCode = CommonUtils.stringToArrayList("-6,-7"); //直接默认数据
        if (defaultCode != null && defaultCode.size() > 0) {
            typeList.addAll(defaultCode);
            titleList.addAll(defaultStr);
            selectIds.addAll(defaultCode);
        }
        // Shared channel ids and names are stored as separate preference strings and turned into
        // lists by CommonUtils.stringToArrayList; names.get(i) expects the names to line up index
        // by index with the ids.
        String channelDataString = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NewChannelDataA", "");//公共增加的频道
        String channelNameDataString = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NewChannelNameDataKeyA", "");//公共增加的频道
        if (!CommonUtils.isEmpty(channelDataString)) { //公共的部分能添加进去
            List<String> ids = CommonUtils.stringToArrayList(channelDataString);
            List<String> names = CommonUtils.stringToArrayList(channelNameDataString);
            if (ids != null && ids.size() > 0) { //找到公共频道
                for (int i = 0; i < ids.size(); i++) {
                    // Skips a shared code already present, such as one of the defaults.
                    if (!selectIds.contains(ids.get(i))) {
                        typeList.add(ids.get(i));
                        titleList.add(names.get(i));
                        // Example: after the two defaults titleList has size 2, so the first
                        // shared channel added gives size 3 and select becomes 2.
                        if (select == 0) {
                            select = titleList.size() - 1;
                        }
                        selectIds.add(ids.get(i));
                    }
                }

            }

        }


        boolean isHave = false; //登录后的情况

        if (CommonUtils.isLogin()) { //登录了

            // Preference keys carry the logged-in uid as a suffix, so each account keeps its own
            // channel list.
            String myChannelDataString = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelDataA" + CustomApplication.loginModel.getUid(), "");//保存或者显示我的频道数据
            if (!CommonUtils.isEmpty(myChannelDataString)) {
                String myChannelNameDataString = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelNameDataA" + CustomApplication.loginModel.getUid(), "");//名字
                List<String> ids = CommonUtils.stringToArrayList(myChannelDataString);
                List<String> names = CommonUtils.stringToArrayList(myChannelNameDataString);
                if (ids != null && ids.size() > 0) {

                    for (int i = 0; i < ids.size(); i++) {
                        // Same duplicate rule as the shared list: a user channel already added by
                        // the defaults or the shared list is skipped.
                        if (!selectIds.contains(ids.get(i))) {
                            typeList.add(ids.get(i));
                            titleList.add(names.get(i));
                            if (select == 0) {
                                select = titleList.size() - 1;
                            }
                            selectIds.add(ids.get(i));
                        }
                    }

                }
            }


            // isHave becomes true for any logged-in user, even with an empty stored list, so the
            // fallback set below applies only when logged out.
            isHave = true; //登录了就默认有


        }

        if (!isHave) { //未登录时的默认数据
            // Fallback titles and ids are matched by index; a fallback id already added from the
            // shared list is skipped.
            List<String> defaultTitles = CommonUtils.stringToArrayList("生活分享,话题探索,心里话,笔记,优秀笔记");
            List<String> defaultIds = CommonUtils.stringToArrayList("30,21,44,116,117");
            if (defaultIds != null && defaultIds.size() > 0) {
                for (int i = 0; i < defaultIds.size(); i++) {

                    if (!selectIds.contains(defaultIds.get(i))) {
                        typeList.add(defaultIds.get(i));
                        selectIds.add(defaultIds.get(i));
                        titleList.add(defaultTitles.get(i));
                        if (select == 0) {
                            select = titleList.size() - 1;
                        }
                    }

                }
            }

        }

        // Each code chooses a page type: the negative codes and "21" get dedicated fragments,
        // "30"/"44" a ShareLangFragment, "54"/"26" a WeijuBannerFragment, and any other code a
        // WeijuFragment. The last three are given the numeric code and the matching title from
        // titleList.
        if (typeList != null && typeList.size() > 0) {

            for (int a = 0; a < typeList.size(); a++) {

                if (typeList.get(a).equals("-1")) { //热门
                    HotLangFragment hotLangFragment = new HotLangFragment();
                    mFragments.add(hotLangFragment);
                } else if (typeList.get(a).equals("-2")) { //最新
                    LatestLangFragment hotLangFragment = new LatestLangFragment();
                    mFragments.add(hotLangFragment);

                } else if (typeList.get(a).equals("-3")) { //关注
                    CareLangFragment hotLangFragment = new CareLangFragment();
                    mFragments.add(hotLangFragment);

                } else if (typeList.get(a).equals("-4")) {
                    ClerkFragment clerkFragment = new ClerkFragment();
                    mFragments.add(clerkFragment);
                } else if (typeList.get(a).equals("-5")) {

                    WZTLatestFragment wztLatestFragment = new WZTLatestFragment();
                    mFragments.add(wztLatestFragment);


                } else if (typeList.get(a).equals("-6")) {
                    DiscoverLangFragment discoverLangFragment = new DiscoverLangFragment(); //发现
                    mFragments.add(discoverLangFragment);

                }else if (typeList.get(a).equals("-7")) {
                	 OriginalFragment originalFragment = new OriginalFragment(); //原创
                     mFragments.add(originalFragment);
                }  else if (typeList.get(a).equals("21")) { //话题

                    TopicFragment topicFragment = new TopicFragment();
                    // The topic page is configured with type 1.
                    topicFragment.type = 1;
                    mFragments.add(topicFragment);
                } else if (typeList.get(a).equals("30") || typeList.get(a).equals("44")) {

                    ShareLangFragment weijuFragment = new ShareLangFragment();
                    weijuFragment.isLangType = true;
                    weijuFragment.getType = Integer.valueOf(typeList.get(a));
                    weijuFragment.typeName = titleList.get(a);
                    mFragments.add(weijuFragment);
                } else if (typeList.get(a).equals("54") || typeList.get(a).equals("26")) { //带横幅的频道

                    WeijuBannerFragment weijuFragment = new WeijuBannerFragment();
                    weijuFragment.isLangType = true;
                    weijuFragment.getType = Integer.valueOf(typeList.get(a));
                    weijuFragment.typeName = titleList.get(a);
                    mFragments.add(weijuFragment);

                } else { //其他频道
                    WeijuFragment weijuFragment = new WeijuFragment();
                    weijuFragment.isLangType = true;
                    // A stored code that is not a number makes Integer.valueOf throw
                    // NumberFormatException here.
                    weijuFragment.getType = Integer.valueOf(typeList.get(a));
                    weijuFragment.typeName = titleList.get(a);
                    mFragments.add(weijuFragment);

                }


            }
        }

        Log.e("TAG", "mFragments大小：" + mFragments.size());

        // The adapter reads mFragments and titleList live, so the clear path only has to empty
        // those lists and call notifyDataSetChanged to change the pages.
        FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {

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

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged recreate all pages
                // instead of keeping stale ones.
                return POSITION_NONE;
            }
        };

        mPaper.setAdapter(mAdapter);
        viewPagerIndicator.setViewPager(mPaper);
        // Opens on index 1, which with the fixed defaults is the page for code "-7".
        mPaper.setCurrentItem(1);
        // The listener only logs the selected position and does not update state.
        mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("TAG", "当前选择的是：" + position);

            }
        });


    }

    /**
     * 登录后
     */
    public void updateAfterLogin() {
        // Looks up the "-3" page by its index in typeList and, if it is a CareLangFragment,
        // reloads its first page of data.
        if (typeList != null && typeList.size() > 0) {
            if (typeList.contains("-3")) { //直接刷新此频道
                int indexOf = typeList.indexOf("-3"); //关注频道的位置
                Fragment fragment = mFragments.get(indexOf); //找到此位置的

                if (fragment != null && fragment instanceof CareLangFragment) {
                    ((CareLangFragment) fragment).getFirstData(true);
                }
            }
        }

    }

    /**
     * No bounds or null check: the view must already be created and i must be a valid page index.
     */
    public void setFragmentOfIndex(int i) {
        mPaper.setCurrentItem(i);
    }

    public void scrollToFirstData() {
        // Checks that the current page index is within typeList, then reloads the first data of
        // that page by dispatching on its runtime type; page types not listed are left untouched.
        if (mPaper != null && typeList != null && typeList.size() > mPaper.getCurrentItem()) {//有内容

            int currentItem = mPaper.getCurrentItem();
            Fragment fragment = mFragments.get(currentItem);
            if (fragment instanceof HotLangFragment) {
                ((HotLangFragment) fragment).getFirstData(true);
            } else if (fragment instanceof LatestLangFragment) {
                ((LatestLangFragment) fragment).getFirstData(true);
            } else if (fragment instanceof CareLangFragment) {
                ((CareLangFragment) fragment).getFirstData(true);
            } else if (fragment instanceof ClerkFragment) {
                ((ClerkFragment) fragment).getFirstData(true);
            } else if (fragment instanceof WZTLatestFragment) {
                ((WZTLatestFragment) fragment).getFirstData(true);
            } else if (fragment instanceof ShareLangFragment) {
                ((ShareLangFragment) fragment).getFirstData(true);
            } else if (fragment instanceof WeijuFragment) {
                ((WeijuFragment) fragment).getFirstData(true);
            } else if (fragment instanceof WeijuBannerFragment) {
                ((WeijuBannerFragment) fragment).getFirstData(true);
            } else if (fragment instanceof TopicFragment) {
                ((TopicFragment) fragment).getFirstData(true);
            } else if (fragment instanceof DiscoverLangFragment) {
                ((DiscoverLangFragment) fragment).getFirstData(true);
            }else if (fragment instanceof OriginalFragment) {
                ((OriginalFragment) fragment).getFirstData(true);
            }
        }
    }

    //刷新WZT频道数据
    public void updateWZT() {
        // Same index lookup as updateAfterLogin, for the "-5" page, which is refreshed through
        // updateData instead of getFirstData.
        if (typeList != null && typeList.size() > 0) {
            if (typeList.contains("-5")) { //直接刷新此频道
                int indexOf = typeList.indexOf("-5");
                Fragment fragment = mFragments.get(indexOf); //找到此位置的

                if (fragment != null && fragment instanceof WZTLatestFragment) {
                    ((WZTLatestFragment) fragment).updateData();
                }
            }
        }


    }


}
