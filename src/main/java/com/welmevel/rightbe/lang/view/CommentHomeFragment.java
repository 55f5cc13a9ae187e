/*
 * Hosts three CommentFragment pages in a ViewPager under a row of three text tabs, each tab with
 * an underline bar. initLayout creates the pages with types 2, 1 and 3, marking the second as
 * needing login. The FragmentPagerAdapter serves those same instances from mFragments through the
 * child fragment manager. Tapping a tab and swiping to a page both run resetColor and then
 * setSelect, so only the chosen tab is green and underlined. The view and its pages are built on
 * the first view creation and reused afterwards.
 */
package com.welmevel.rightbe.lang.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentHomeFragment extends BaseAnalyticsFragment implements View.OnClickListener {

    private View rootView;

    private TextView tv_one;

    private LinearLayout tv_one_line;

    private TextView tv_two;

    private LinearLayout tv_two_line;

    private TextView tv_three;

    private LinearLayout tv_three_line;

    private ViewPager mPaper;

    private FragmentPagerAdapter mAdapter;

    /**
     * Page order is the tab order: index 0 goes with tv_one, 1 with tv_two and 2 with tv_three.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private CommentFragment hotFragment;

    private CommentFragment careFragment;

    private CommentFragment latestFragment;

    public CommentHomeFragment() {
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

        if (rootView == null){
            rootView =inflater.inflate(R.layout.comment_home_fragment,container,false);
            initLayout();
            // getItem returns the stored instances rather than new ones, and getCount follows
            // mFragments, so initLayout has to fill the list before this adapter is set.
            mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int arg0) {
                    return mFragments.get(arg0);
                }
            };

            mPaper.setAdapter(mAdapter);
            // Keeps the tabs in step with swipes. Nothing here selects tab 0 on creation, so the
            // starting highlight comes from the layout.
            mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                private int currentIndex = 0;

                @Override
                public void onPageSelected(int arg0) {
                    resetColor();
                    setSelect(arg0);
                    currentIndex = arg0;
                }

                // 状态改变时改变
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                // 自动滑时显示的动画
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }
            });

        }else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }



        return rootView;
    }

    /**
     * Highlights one tab and shows its underline; callers clear the other tabs with resetColor
     * first. An index outside 0 to 2 falls back to the first tab and also moves the pager to page
     * 0.
     */
    private void setSelect(int index) {
        switch (index) {
            case 0:
                tv_one.setTextColor(Color.rgb(153,204,0));
                tv_one_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_two.setTextColor(Color.rgb(153,204,0));
                tv_two_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_three.setTextColor(Color.rgb(153,204,0));
                tv_three_line.setVisibility(View.VISIBLE);
                break;
            default:
                tv_one.setTextColor(Color.rgb(153,204,0));
                tv_one_line.setVisibility(View.VISIBLE);
                mPaper.setCurrentItem(0);
                break;
        }
    }

    /**
     * Needs rootView already inflated. Each call appends three new pages to mFragments, so it runs
     * only on the first view creation.
     */
    public void initLayout() {
        tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_one_line = (LinearLayout) rootView.findViewById(R.id.tv_one_line);
        tv_two = (TextView) rootView.findViewById(R.id.tv_two);
        tv_two_line = (LinearLayout) rootView.findViewById(R.id.tv_two_line);
        tv_three = (TextView)rootView.findViewById(R.id.tv_three);
        tv_three_line = (LinearLayout)rootView.findViewById(R.id.tv_three_line);


        mPaper = (ViewPager) rootView.findViewById(R.id.view_pager);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);

        hotFragment = new CommentFragment();
        hotFragment.type = 2;
        mFragments.add(hotFragment);

        careFragment = new CommentFragment();
        careFragment.type = 1;
        careFragment.isNeedLogin = true;
        mFragments.add(careFragment);

        latestFragment = new CommentFragment();
        latestFragment.type = 3;
        mFragments.add(latestFragment);
    }

    /**
     * Uses INVISIBLE rather than GONE, so each underline keeps its space and the tab row does not
     * change height.
     */
    public void resetColor() {
        tv_one.setTextColor(Color.rgb(0,0,0));
        tv_one_line.setVisibility(View.INVISIBLE);
        tv_two.setTextColor(Color.rgb(0,0,0));
        tv_two_line.setVisibility(View.INVISIBLE);
        tv_three.setTextColor(Color.rgb(0,0,0));
        tv_three_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the tab before moving the pager. When the page actually changes, onPageSelected
     * repeats the same reset and highlight, which gives the same result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                resetColor();
                setSelect(0);
                mPaper.setCurrentItem(0);
                break;
            case R.id.tv_two:
                resetColor();
                setSelect(1);
                mPaper.setCurrentItem(1);
                break;
            case R.id.tv_three:
                resetColor();
                setSelect(2);
                mPaper.setCurrentItem(2);
                break;
            default:
                resetColor();
                setSelect(0);
                mPaper.setCurrentItem(0);
                break;
        }
    }

    /**
     * view pager adapter
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the caller's list itself, so getCount follows later changes to that list.
         */
        public List<Activity> mListViews;

        public MyPagerAdapter(List<Activity> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An object belongs to a view only when it is that same view instance.
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, and restoreState ignores its input, so nothing of this
            // adapter is kept across a state restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }
}
