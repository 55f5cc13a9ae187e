/*
 * Shows a four-page tabbed screen: a ViewPager holds four child fragments, and a header row of
 * four titles uses text colour and an underline to mark the selected page. onCreateView builds the
 * view tree once and caches it, and initLayout binds the header views, creates the children in
 * page order and highlights the first title. Title clicks and page swipes both run resetColor and
 * then setSelect, so only one title stays highlighted. Tapping the header bar asks the page on
 * screen to reload from its first data, and addData forwards paged results to the fourth child.
 */
package com.welmevel.rightbe.lang.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.clerk.view.BestClerkFragment;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.wzt.view.WZTFindFragment;

import java.util.ArrayList;
import java.util.List;

public class SimpleFindFragment extends BaseAnalyticsFragment implements View.OnClickListener {

    /**
     * Copied into the fourth child both in initLayout and in instantiateItem, so it must be
     * assigned before onCreateView runs or that child receives null.
     */
    public MainActivity mainActivity;
    private View rootView;
    private ViewPager mPaper;
    private FragmentPagerAdapter mAdapter;
    /**
     * Page list whose positions 0 to 3 are the indices that scrollToFirstData, setSelect and
     * instantiateItem all assume. It is filled only in initLayout, so the adapter reports 0 pages
     * before the first view creation and 4 after.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private BestClerkFragment clerkFragment;
    private WZTFindFragment wztFindFragment;
    private SquareLangFragment squareLangFragment;
    private LangChannelFragment langChannelFragment;

    private TextView tv_one, tv_two, tv_three, tv_four;
    private LinearLayout tv_one_line, tv_two_line, tv_three_line, tv_four_line;

    /**
     * Dispatches on the current page index: pages 0 to 2 reload through getFirstData(true), and
     * page 3 uses its own scrollToFirstData. The size check also keeps mPaper from being read
     * before initLayout has assigned it, because the list and mPaper are set up together.
     */
    public void scrollToFirstData() {
        if (null != mFragments && mFragments.size() > 0) {
            if (mPaper.getCurrentItem() == 0) {
                if (null != clerkFragment) {
                    clerkFragment.getFirstData(true);
                }
            } else if (mPaper.getCurrentItem() == 1) {
                if (null != wztFindFragment) {
                    wztFindFragment.getFirstData(true);
                }
            } else if (mPaper.getCurrentItem() == 2) {
                if (null != squareLangFragment) {
                    squareLangFragment.getFirstData(true);
                }
            } else if (mPaper.getCurrentItem() == 3) {
                if (null != langChannelFragment) {
                    langChannelFragment.scrollToFirstData();
                }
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
        // The view is built only on the first call. Later calls reuse the cached tree, so
        // initLayout never runs twice and the four children are never added to the list again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.simple_find_fragment, container, false);
            initLayout();

            // Backed by the child fragment manager so that the pages are nested in this fragment,
            // with count and items read straight from mFragments.
            mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int arg0) {
                    return mFragments.get(arg0);

                }

                // After a restore the child fragment manager hands back its own instances, so the
                // fields and the list are pointed at whichever fragment is actually attached.
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Fragment fragment = (Fragment) super.instantiateItem(container, position);
                    if (fragment != mFragments.get(position)) {
                        mFragments.set(position, fragment);
                        if (position == 0) {
                            clerkFragment = (BestClerkFragment) fragment;
                        } else if (position == 1) {
                            wztFindFragment = (WZTFindFragment) fragment;
                        } else if (position == 2) {
                            squareLangFragment = (SquareLangFragment) fragment;
                        } else if (position == 3) {
                            langChannelFragment = (LangChannelFragment) fragment;
                            // A restored instance has not kept this plain Java field, so it is
                            // assigned again here, just as initLayout does for a new instance.
                            langChannelFragment.mainActivity = mainActivity;
                        }
                    }
                    return fragment;
                }
            };
            mPaper.setAdapter(mAdapter);
            // Swipes update the header through the same resetColor then setSelect pair that title
            // clicks use.
            mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int currentIndex = 0;

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                // 切换页面时同步标题的选中状态
                @Override
                public void onPageSelected(int currentIndex) {
                    resetColor();
                    setSelect(currentIndex);
                    this.currentIndex = currentIndex;

                }
            });

            // Tapping anywhere on the header bar reloads the page currently on screen.
            RelativeLayout contentView = rootView.findViewById(R.id.category_layout);
            contentView.setBackgroundColor(AppThemeUtils.getInstance().getTopBg());
            contentView.setBackgroundColor(AppThemeUtils.getInstance().getTopBg());
            contentView.setClickable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToFirstData();
                }
            });

        } else {
            // The cached view may still be attached to the container of a previous view creation.
            // Detaching it first lets the framework add it again without an error about the view
            // already having a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Turns one title on and does not clear the others, so every caller runs resetColor first. Any
     * index outside 0 to 3 falls back to the first title and moves the pager to page 0.
     */
    private void setSelect(int currentIndex) {
        switch (currentIndex) {
            case 0: {
                tv_one.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
                tv_one_line.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {
                tv_two.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
                tv_two_line.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                tv_three.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
                tv_three_line.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                tv_four.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
                tv_four_line.setVisibility(View.VISIBLE);
            }
            break;
            default: {
                tv_one.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
                tv_one_line.setVisibility(View.VISIBLE);
                mPaper.setCurrentItem(0);
            }
            break;
        }

    }

    /**
     * 初始化头
     */
    public void initLayout() {
        tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_one_line = (LinearLayout) rootView.findViewById(R.id.tv_one_line);
        // Each underline is coloured once here with the selected text colour. After that only its
        // visibility is toggled.
        tv_one_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());
        tv_two = (TextView) rootView.findViewById(R.id.tv_two);
        tv_two_line = (LinearLayout) rootView.findViewById(R.id.tv_two_line);
        tv_two_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());
        tv_three = (TextView) rootView.findViewById(R.id.tv_three);
        tv_three_line = (LinearLayout) rootView.findViewById(R.id.tv_three_line);
        tv_three_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());
        tv_four = (TextView) rootView.findViewById(R.id.tv_four);
        tv_four_line = (LinearLayout) rootView.findViewById(R.id.tv_four_line);
        tv_four_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());
        mPaper = (ViewPager) rootView.findViewById(R.id.view_pager);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);

        // The order of these adds fixes the page indices: 0 for clerk, 1 for WZT, 2 for square, 3
        // for channel.
        clerkFragment = new BestClerkFragment();
        mFragments.add(clerkFragment);
        wztFindFragment = new WZTFindFragment();
        mFragments.add(wztFindFragment);
        squareLangFragment = new SquareLangFragment();
        mFragments.add(squareLangFragment);
        langChannelFragment = new LangChannelFragment();
        langChannelFragment.mainActivity = mainActivity;
        mFragments.add(langChannelFragment);

        // Starts with the first title highlighted, to match the pager's default page 0.
        resetColor();
        setSelect(0);
    }

    /**
     * 重置所有标题的文字颜色并隐藏下划线
     */
    public void resetColor() {
        tv_one.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_one_line.setVisibility(View.INVISIBLE);
        tv_two.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_two_line.setVisibility(View.INVISIBLE);
        tv_three.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_three_line.setVisibility(View.INVISIBLE);
        tv_four.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_four_line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each title click resets the header, highlights its own title and moves the pager. When
        // the page actually changes, setCurrentItem also fires onPageSelected, which applies the
        // same highlight again.
        switch (v.getId()) {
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
            case R.id.tv_four:
                resetColor();
                setSelect(3);
                mPaper.setCurrentItem(3);
                break;
            // Reached only by a view other than the four titles, since initLayout registers only
            // those. It treats such a click as a click on the first page.
            default:
                resetColor();
                setSelect(0);
                mPaper.setCurrentItem(0);
                break;
        }
    }


    /**
     * A PagerAdapter whose count comes from a list of Activity objects. isViewFromObject compares
     * the two arguments by identity, and saveState returns null, so nothing is restored through
     * restoreState.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<Activity> mListViews;

        public MyPagerAdapter(List<Activity> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }


    /**
     * Forwards paged results to the fourth page, and ignores them until initLayout has created
     * that child.
     */
    public void addData(boolean success, int pageNumber, boolean isMore) {
        if (null != langChannelFragment) {
            langChannelFragment.addData(success, pageNumber, isMore);
        }
    }

}
