/*
 * Builds the home screen's swipeable tabs, one child list fragment per channel, with a menu button
 * and a tab indicator above them. addData fills typeList and titleList, and the dedup set
 * selectIds, from several sources in turn: four built-in tabs, channels saved in shared
 * preferences, then either the logged-in user's saved channels or a fixed default set for guests.
 * It then creates one child fragment per type id and installs a FragmentStatePagerAdapter on the
 * pager. The other public methods find a child by its position in typeList, which lines up with
 * mFragments, and ask it to refresh, reload or scroll back to the top.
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

/**
 * 首页碎片
 */
public class HomeFragment extends BaseAnalyticsFragment {
    /**
     * Cached across onCreateView calls, so the layout is inflated and addData runs only the first
     * time; later calls return the same view tree.
     */
    private View rootView;
    private ViewPagerIndicator viewPagerIndicator;

    private ImageView home_menu;
    private ViewPager mPaper;
    private LinearLayout home_layout;
    private View home_layout_line;
    public MainActivity mainActivity;
    /**
     * Position i here, in typeList and in titleList all describe the same tab; every lookup by
     * index in this class relies on the three lists being filled in the same order.
     */
    private List<Fragment> mFragments = new ArrayList<>();//所有语言碎片
    /**
     * Set in addData to the index of the first channel added after the built-in tabs, and changed
     * only while it is still 0.
     */
    private int select = 0;//默认显示哪个

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tab captions, matched by position to typeList.
     */
    private List<String> titleList = new ArrayList<>();//所有标题（语言和微句）

    /**
     * Channel type ids kept as strings; negative ids mark the built-in tabs, and the others are
     * parsed with Integer.valueOf when a fragment is built.
     */
    private List<String> typeList = new ArrayList<>();//所有类型id（语言和微句）

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.home_layout, container, false);
            viewPagerIndicator = rootView.findViewById(R.id.indicator);
            mPaper = rootView.findViewById(R.id.viewpager);
            home_menu = rootView.findViewById(R.id.home_menu);
            home_menu.setImageResource(AppThemeUtils.getInstance().getHomeMenuIcon());
            home_menu.setClickable(true);
            home_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is null once the fragment is detached, so a click at that
                    // moment does nothing.
                    if (getActivity() != null) {
                        if (!CommonUtils.isLogin()) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            int currentType = 0;//默认0
                            // Guards against a pager position past the end of typeList; for
                            // example, on tab 1 of ["-3","-1",...] currentType becomes -1,
                            // otherwise it stays 0.
                            if (mPaper != null && typeList != null && typeList.size() > 0 && typeList.size() > mPaper.getCurrentItem()) {
                                currentType = Integer.valueOf(typeList.get(mPaper.getCurrentItem()));
                            }
                            Intent intent = new Intent(getActivity(), TopGridActivity.class);
                            intent.putExtra("currentSelectType", currentType);
                            // Started from the hosting activity, so result 11005 is delivered to
                            // the activity's onActivityResult, not to this fragment.
                            getActivity().startActivityForResult(intent, 11005);
                        }
                    }
                }
            });

            home_layout = rootView.findViewById(R.id.home_layout);
            home_layout_line = rootView.findViewById(R.id.home_layout_line);
            home_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            home_layout_line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            RelativeLayout home_menu_bg = rootView.findViewById(R.id.home_menu_bg);
            home_menu_bg.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            //添加数据
            addData(false, -1, false);
            //刷新恋爱标题
            updateCareTip(false);
        } else {
            // The cached view may still belong to the old container, and Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /*创建滑动标题*/
    ArrayList<String> selectIds = new ArrayList<>();

    /**
     * Either only moves to a tab (updateSelect) or builds the tabs, first tearing down existing
     * pages when deleteOld is set. The move path needs an adapter and returns early; if typeId is
     * not in typeList, nothing changes.
     */
    public void addData(boolean deleteOld, final int typeId, boolean updateSelect) {
        if (updateSelect && mPaper != null && mPaper.getAdapter() != null) {
            // Ids are compared as strings, so typeId 21 is searched for as "21".
            if (typeList.contains("" + typeId)) {
                mPaper.setCurrentItem(typeList.indexOf("" + typeId), true);
            }
            return;
        }
        if (deleteOld && mPaper != null && mPaper.getAdapter() != null) {
            if (mFragments.size() > 0 && getActivity() != null) {
                try {
                    //重新创建前要先删除之前的碎片,不然会重复多个相同的数据
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // All old child fragments are removed in one transaction, and
                    // executePendingTransactions makes this take effect at once, before new
                    // fragments of the same kinds are added.
                    if (transaction != null) {
                        for (Fragment fragment : mFragments) {
                            transaction.remove(fragment);
                        }
                        transaction.commit();
                        getActivity().getSupportFragmentManager().executePendingTransactions();
                        mFragments.clear();
                        typeList.clear();
                        titleList.clear();
                        selectIds.clear();
                        // Because getItemPosition returns POSITION_NONE, this call makes the pager
                        // drop every page it shows while the lists are empty.
                        mPaper.getAdapter().notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception during removal is reported through uploadError and not
                    // rethrown; the rebuild below still runs.
                    LangPublishActivity.uploadError("移除频道报错：" + e.getLocalizedMessage());
                }
            }
        }

        // The four built-in tabs always come first, in the order -3, -1, -2, -5, each title
        // matched to the id at the same index.
        List<String> newsTitle = CommonUtils.stringToArrayList("订阅,推荐,微句,微纸条");//所有标题
        List<String> NewsType = CommonUtils.stringToArrayList("-3,-1,-2,-5");//所有类型id

        if (NewsType != null && NewsType.size() > 0) {
            // Built-ins are appended without checking selectIds, but they are recorded there so
            // stored lists cannot add them again.
            typeList.addAll(NewsType);
            titleList.addAll(newsTitle);
            selectIds.addAll(NewsType);
        }

        String SP_CHANNEL_ALL_NAME = "NewChannelDataA";
        String SP_CHANNEL_ALL_TITLE = "NewChannelNameDataKeyA";

        // Channels saved in shared preferences for every user, stored as an id string and a title
        // string read with matching positions.
        String sp_data1 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(SP_CHANNEL_ALL_NAME, "");
        String sp_title1 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(SP_CHANNEL_ALL_TITLE, "");

        if (!CommonUtils.isEmpty(sp_data1)) {
            List<String> SelectItems = CommonUtils.stringToArrayList(sp_data1);
            List<String> selectTitles = CommonUtils.stringToArrayList(sp_title1);
            if (SelectItems != null && SelectItems.size() > 0) {
                for (int i = 0; i < SelectItems.size(); i++) {
                    // An id already present is skipped; otherwise its title is taken from the same
                    // index, so the stored title list must be at least as long as the id list.
                    if (!selectIds.contains(SelectItems.get(i))) {
                        typeList.add(SelectItems.get(i));
                        titleList.add(selectTitles.get(i));
                        if (select == 0) {
                            select = titleList.size() - 1;
                        }
                        selectIds.add(SelectItems.get(i));
                    }
                }
            }
        }
        boolean hasCustomLang = false;//默认未登录
        if (CommonUtils.isLogin()) {
            //自定义语言的id保存在了本地
            String sp_data2 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelDataA" + CustomApplication.loginModel.getUid(), "");
            if (!CommonUtils.isEmpty(sp_data2)) {
                String sp_title2 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelNameDataA" + CustomApplication.loginModel.getUid(), "");
                List<String> mylangTypeList = CommonUtils.stringToArrayList(sp_data2);
                List<String> mylangTitleList = CommonUtils.stringToArrayList(sp_title2);
                if (mylangTypeList != null && mylangTypeList.size() > 0) {
                    for (int i = 0; i < mylangTypeList.size(); i++) {
                        if (!selectIds.contains(mylangTypeList.get(i))) {
                            typeList.add(mylangTypeList.get(i));
                            titleList.add(mylangTitleList.get(i));
                            if (select == 0) {
                                select = titleList.size() - 1;
                            }
                            selectIds.add(mylangTypeList.get(i));
                        }
                    }
                }
            }
            // Set for any logged-in user, even with nothing stored, so the default channels below
            // are added only for guests.
            hasCustomLang = true;//已登录
        }

        if (!hasCustomLang) {
            //未登录，则添加默认频道
            List<String> defaultTitle = null;
            List<String> defaultTitleId = null;
            // Guest defaults; with an empty preference store a guest gets 4 built-in tabs plus
            // these 5, nine tabs in all.
            defaultTitle = CommonUtils.stringToArrayList("生活分享,话题探索,心里话,笔记,优秀笔记");
            defaultTitleId = CommonUtils.stringToArrayList("30,21,44,116,117");
            if (defaultTitleId != null && defaultTitleId.size() > 0) {
                for (int i = 0; i < defaultTitleId.size(); i++) {
                    if (!selectIds.contains(defaultTitleId.get(i))) {
                        typeList.add(defaultTitleId.get(i));
                        selectIds.add(defaultTitleId.get(i));
                        titleList.add(defaultTitle.get(i));
                        if (select == 0) {
                            select = titleList.size() - 1;
                        }
                    }
                }
            }
        }
        /******************初始化标题与碎片*************************/
        if (typeList != null && typeList.size() > 0) {
            //往mFragments依次添加语言列表
            for (int i = 0; i < typeList.size(); i++) {
                // Special ids map to dedicated fragment types; -4 is not among the built-ins, so a
                // ClerkFragment appears only if a stored list contains that id.
                if (typeList.get(i).equals("-1")) {
                    mFragments.add(new HotLangFragment());//推荐
                } else if (typeList.get(i).equals("-2")) {
                    mFragments.add(new LatestLangFragment());//最新语言
                } else if (typeList.get(i).equals("-3")) {
                    mFragments.add(new CareLangFragment());//订阅
                } else if (typeList.get(i).equals("-4")) {
                    mFragments.add(new ClerkFragment());//写手
                } else if (typeList.get(i).equals("-5")) {
                    WZTLatestFragment fragment = new WZTLatestFragment();//微纸条最新
                    mFragments.add(fragment);
                } else if (typeList.get(i).equals("21")) {//话题探索
                    TopicFragment fragment = new TopicFragment();
                    // The topic tab for id 21 is always created with type 1.
                    fragment.type = 1;
                    mFragments.add(fragment);
                } else if (typeList.get(i).equals("30") || typeList.get(i).equals("44")) {
                    //生活分享和心里话
                    ShareLangFragment fragment = new ShareLangFragment();
                    fragment.isLangType = true;
                    // Each channel fragment gets its numeric id and caption; an id that is not
                    // numeric makes Integer.valueOf throw NumberFormatException here.
                    fragment.getType = Integer.valueOf(typeList.get(i));
                    fragment.typeName = titleList.get(i);
                    mFragments.add(fragment);
                } else if (typeList.get(i).equals("54") || typeList.get(i).equals("26")) {
                    WeijuBannerFragment fragment = new WeijuBannerFragment();
                    fragment.isLangType = true;
                    fragment.getType = Integer.valueOf(typeList.get(i));
                    fragment.typeName = titleList.get(i);
                    mFragments.add(fragment);
                } else {
                    WeijuFragment fragment = new WeijuFragment();
                    fragment.isLangType = true;
                    fragment.getType = Integer.valueOf(typeList.get(i));
                    fragment.typeName = titleList.get(i);
                    mFragments.add(fragment);
                }
            }
        }
        Log.e("TAG", "mFragments大小：" + mFragments.size());
        // The adapter reads mFragments and titleList live on each call, so changes to those lists
        // appear after notifyDataSetChanged without a new adapter.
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
                // Reports every page as gone whenever the data set changes, forcing the pager to
                // recreate its pages from the current list.
                return POSITION_NONE;//位置会改变时，刷新显示
            }
        };
        mPaper.setAdapter(mAdapter);
        viewPagerIndicator.setViewPager(mPaper);
        // Index 1 is the recommended tab (-1) because the built-ins always occupy indexes 0 to 3
        // in a fixed order.
        mPaper.setCurrentItem(1);//默认显示推荐（-1）
        mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int tabIndex) {
                Log.e("TAG", "当前选择的是：" + tabIndex);
                //如果是关注，标记恋爱的tip已读标记
                if (tabIndex == 0 && typeList != null && typeList.size() > 0 && typeList.contains("-3")) {
                    //恋爱显示已读
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "0");
                    updateCareTip(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    //登录后需要更新恋爱列表
    public void updateAfterLogin() {
        // The child is found through the position of "-3" in typeList, which equals its position
        // in mFragments.
        if (typeList != null && typeList.size() > 0 && typeList.contains("-3")) {
            int index = typeList.indexOf("-3");
            Object object = mFragments.get(index);
            if (object != null) {
                if (object instanceof CareLangFragment) {
                    CareLangFragment fragment1 = (CareLangFragment) object;
                    //拉取新纪录
                    fragment1.getFirstData(true);
                }
            }
        }
    }

    //刷新当前页类别最新数据
    public void getNewData() {
        // Both bounds of the pager position are checked before mFragments is indexed.
        if (mPaper != null && mFragments != null && mFragments.size() > mPaper.getCurrentItem() && mPaper.getCurrentItem() >= 0) {
            Object object = mFragments.get(mPaper.getCurrentItem());
            if (object != null) {
                if (object instanceof HotLangFragment) {
                    HotLangFragment fragment1 = (HotLangFragment) object;
                    //拉取新纪录
                    fragment1.getNewData();
                } else if (object instanceof CareLangFragment) {
                    CareLangFragment fragment1 = (CareLangFragment) object;
                    //恋爱的获取更新因为有登录判断限制，单独处理
                    if (CommonUtils.isLogin()) {
                        //拉取新纪录
                        fragment1.updateFirstPage();
                    }
                } else if (object instanceof LatestLangFragment) {
                    LatestLangFragment fragment1 = (LatestLangFragment) object;
                    //拉取新纪录
                    fragment1.updateFirstPage();
                } else if (object instanceof WZTLatestFragment) {
                    WZTLatestFragment fragment1 = (WZTLatestFragment) object;
                    fragment1.updateFirstPage();
                } else if (object instanceof TopicFragment) {
                    TopicFragment fragment1 = (TopicFragment) object;
                    fragment1.updateFirstPage();
                } else if (object instanceof ShareLangFragment) {
                    ShareLangFragment fragment = (ShareLangFragment) object;
                    fragment.updateFirstPage();
                } else if (object instanceof WeijuBannerFragment) {
                    WeijuBannerFragment fragment = (WeijuBannerFragment) object;
                    fragment.updateFirstPage();
                } else if (object instanceof WeijuFragment) {
                    WeijuFragment fragment = (WeijuFragment) object;
                    fragment.updateFirstPage();
                }
            }
        }
    }

    /**
     * Passes the index straight to the pager, with no check against the number of tabs.
     */
    public void setFragmentOfIndex(int index) {
        mPaper.setCurrentItem(index);
    }

    public void scrollToFirstData() {
        // Checks the position against typeList rather than mFragments, relying on the two having
        // the same size.
        if (mPaper != null && typeList != null && typeList.size() > mPaper.getCurrentItem()) {
            int currentItem = mPaper.getCurrentItem();
            Object object = mFragments.get(currentItem);
            if (object instanceof HotLangFragment) {
                HotLangFragment fragment = (HotLangFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof LatestLangFragment) {
                LatestLangFragment fragment = (LatestLangFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof CareLangFragment) {
                CareLangFragment fragment = (CareLangFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof ClerkFragment) {
                ClerkFragment fragment = (ClerkFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof WZTLatestFragment) {
                WZTLatestFragment fragment = (WZTLatestFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof ShareLangFragment) {
                ShareLangFragment fragment = (ShareLangFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof WeijuFragment) {
                WeijuFragment fragment = (WeijuFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof WeijuBannerFragment) {
                WeijuBannerFragment fragment = (WeijuBannerFragment) object;
                fragment.getFirstData(true);
            } else if (object instanceof TopicFragment) {
                TopicFragment fragment = (TopicFragment) object;
                fragment.getFirstData(true);
            }
        }
    }

    /*更新微纸条列表*/
    public void updateWZT() {
        // Only the WZTLatestFragment at the position of "-5" is refreshed; if that id is absent,
        // nothing happens.
        if (typeList != null && typeList.size() > 0 && typeList.contains("-5")) {
            int index = typeList.indexOf("-5");
            Object object = mFragments.get(index);
            if (object != null) {
                if (object instanceof WZTLatestFragment) {
                    WZTLatestFragment fragment1 = (WZTLatestFragment) object;
                    //更新
                    fragment1.updateData();
                }
            }
        }
    }

    //更新恋爱的提示
    public void updateCareTip(Boolean delayTrue) {
        // The indicator shows the mark only when CareUpdateKey holds "1" and the user is logged
        // in; a stored "1" with no login, or any other value, clears it.
        if (viewPagerIndicator != null) {
            if (SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0").equals("1")
                    && CommonUtils.isLogin()) {
                viewPagerIndicator.setCare(true);
            } else {
                viewPagerIndicator.setCare(false);
            }
        }
    }
}
