/*
 * Builds a tabbed screen of channels from two delimited strings passed as the "title" and "type"
 * intent extras. Both strings are split into parallel lists, and each type other than 14 becomes a
 * ChannelFragment whose title comes from the same index; the fragments and their titles go into
 * two matching lists behind a ViewPager adapter and indicator. The screen then opens the page
 * given by the "select" extra. Tapping the top bar title reloads the current page through
 * getFirstData(true), and the right-hand view opens LangSearchActivity.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.lang.view.ChannelFragment;
import com.welmevel.rightbe.lang.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChannelHomeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private ViewPagerIndicator viewPagerIndicator;
    private ViewPager mPaper;
    /**
     * Parsed from the "title" extra; it must have at least as many entries as typeList, because it
     * is read at the same index.
     */
    private List<String> titleList = null;
    private String titleString;
    private String typeString;
    private List<String> typeList = null;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Index into the filtered page list, not into typeList, so a skipped type 14 that comes before
     * it moves every later position down by one.
     */
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleString = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmpty(titleString)) {
            titleList = CommonUtils.stringToArrayList(titleString);
        }

        typeString = getIntent().getStringExtra("type");
        if (!CommonUtils.isEmpty(typeString)) {
            typeList = CommonUtils.stringToArrayList(typeString);
        }

        select = getIntent().getIntExtra("select", 0);

        setContentView(R.layout.activity_channel_home);
        topbar = findViewById(R.id.topbar);
        topbar.setClickListener(this);
        float density = ScreenUtils.getScreenDensity(ChannelHomeActivity.this);
        topbar.getRightView().setImageResource(R.drawable.searchicon);
        ViewGroup.LayoutParams layoutParams = topbar.getRightTextView().getLayoutParams();
        // Makes the right-hand view a square of 27 dp; for example, at density 3.0 it is 81 by 81
        // pixels.
        layoutParams.height = layoutParams.width = (int) (27 * density);
        topbar.getRightTextView().setLayoutParams(layoutParams);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChannelHomeActivity.this, LangSearchActivity.class);
                startActivity(intent);
            }
        });

        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragments != null && mFragments.size() > 0) {
                    // The cast holds because only ChannelFragment instances are ever added to
                    // mFragments; the ViewPager's current item indexes that same list.
                    ChannelFragment channelFragment = (ChannelFragment) mFragments.get(mPaper.getCurrentItem());
                    channelFragment.getFirstData(true);
                }
            }
        });

        viewPagerIndicator = findViewById(R.id.indicator);
        mPaper = (ViewPager) findViewById(R.id.viewpager);
        final List<String> titleArray = new ArrayList<>();
        if (typeList != null && typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {

                // 类型 14 不作为频道展示
                if (Integer.valueOf(typeList.get(i)) != 14) {
                    ChannelFragment channelFragment = new ChannelFragment();
                    channelFragment.channelType = Integer.valueOf(typeList.get(i));
                    // The search hint appends the suffix "文案" only when the title lacks it. A
                    // title that already contains the word gets just the prompt plus the title, so
                    // the word never appears twice.
                    if (titleList.get(i).contains("文案")) {
                        channelFragment.tip = "输入关键词搜索" + titleList.get(i);
                    } else {
                        channelFragment.tip = "输入关键词搜索" + titleList.get(i) + "文案";
                    }
                    mFragments.add(channelFragment);
                    // Titles are collected only for the types that were kept, so titleArray stays
                    // index-aligned with mFragments even when type 14 entries are skipped.
                    titleArray.add(titleList.get(i));

                }

            }
        }

        Log.e("TAG", "mFragments大小：" + mFragments.size());
        // The overrides read the local lists directly, so getCount, getItem and getPageTitle all
        // stay consistent with the filtered pages.
        FragmentViewPageAdapter fragmentAdapter = new FragmentViewPageAdapter(getSupportFragmentManager(), mFragments) {
            @Override
            public int getCount() { //指示页面的总数
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {//返回某个位置的 Fragment
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) { //返回页面标题
                return titleArray.get(position);
            }
        };

        mPaper.setAdapter(fragmentAdapter);
        viewPagerIndicator.setViewPager(mPaper);

        // ViewPager clamps an out-of-range item to the last page, so a select value beyond the
        // filtered count opens the final tab.
        mPaper.setCurrentItem(select, true);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
