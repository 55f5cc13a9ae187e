/*
 * Shows a row of five text tabs, each with an underline, above a ViewPager of child fragments.
 * initLayout finds the tab views, makes this fragment their click listener, builds the pages and
 * marks tab 0 as selected. onCreateView then attaches the adapter and a page listener. Selection
 * is kept in sync in both directions: a tab click resets all tabs, highlights one and moves the
 * pager, and a swipe fires onPageSelected, which does the same reset and highlight. The views and
 * pages are built once, and the cached root view is reused on later calls.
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
import com.welmevel.rightbe.clerk.view.ClerkFragment;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.wzt.view.WZTFindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体-Fragment
 */
public class FindHomeFragment extends BaseAnalyticsFragment implements View.OnClickListener {
    private View rootView;
    private ViewPager mPaper;
    /**
     * Pager order: 0 WZTFindFragment, 1 ClerkFragment, 2 SquareLangFragment, 3 OriginalFragment, 4
     * DiscoverLangFragment. Tabs one to five map to indexes 0 to 4.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private WZTFindFragment wztFindFragment;
    private SquareLangFragment squareLangFragment;
    private OriginalFragment originalFragment;
    private DiscoverLangFragment discoverLangFragment;
    private ClerkFragment clerkFragment;
    /**
     * Tab labels; each tv_*_line layout is the underline of the matching label and is visible only
     * for the selected tab.
     */
    private TextView tv_one,tv_two,tv_three,tv_four,tv_five;
    private LinearLayout tv_one_line,tv_two_line,tv_three_line,tv_four_line,tv_five_line;
    private FragmentPagerAdapter mAdapter;

    /**
     * Picks the page to refresh from the pager's current index; for example, index 1 calls
     * clerkFragment.getFirstData(true). The mapping must match the add order in initLayout, where
     * ClerkFragment sits at index 1, so the indexes differ from FindFragment's.
     */
    public void scrollToFirstData() {
        if (mFragments != null && mFragments.size() > 0) {
            if (mPaper.getCurrentItem() == 0) {
                if (wztFindFragment != null)
                    wztFindFragment.getFirstData(true);
            } else if (mPaper.getCurrentItem() == 1) {
                if (clerkFragment != null)
                    clerkFragment.getFirstData(true);
            } else if (mPaper.getCurrentItem() == 2) {
                if (squareLangFragment != null)
                    squareLangFragment.getFirstData(true);
            } else if (mPaper.getCurrentItem() == 3) {
                if (originalFragment != null)
                    originalFragment.getFirstData(true);
            }else if (mPaper.getCurrentItem() == 4) {
                if (discoverLangFragment != null)
                    discoverLangFragment.getFirstData(true);
            }
        }
    }

    public FindHomeFragment() {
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
        // Built only once per instance, because initLayout appends to mFragments and a second run
        // would add five more pages.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.find_home_layout, container, false);
            // Must run before the adapter is created, since it fills mFragments and finds mPaper,
            // both of which the following lines use.
            initLayout();

            // Uses the child fragment manager, so the page fragments are managed under this
            // fragment rather than under the activity.
            mAdapter = new FragmentPagerAdapter(
                    FindHomeFragment.this.getChildFragmentManager()) {

                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int currentItem) {
                    return mFragments.get(currentItem);
                }
            };

            // 设置适配器
            mPaper.setAdapter(mAdapter);


            // Swipes update the tab highlighting here. A tab click that changes the page through
            // setCurrentItem also reaches onPageSelected, and repeating the reset and highlight
            // leaves the same result.
            mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int currentIndex = 0;

                @Override
                public void onPageScrolled(int arg0, float arg1, int position) {
                }

                @Override
                public void onPageSelected(int position) {
                    resetColor();
                    setSelect(position);
                    // Records the last selected position.
                    currentIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // The tab row background follows the theme's main color.
            LinearLayout linearLayout = rootView.findViewById(R.id.category_layout);
            linearLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        } else {
            // Detaches the cached view from any earlier container before it is returned, because
            // Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Gives one tab a fixed highlight color and shows its underline. Callers run resetColor first,
     * so only one tab stays highlighted. Any position outside 0 to 4 takes the default branch,
     * which highlights tab 0 and also moves the pager to page 0.
     */
    private void setSelect(int position) {
        switch (position) {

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
            case 3:
                tv_four.setTextColor(Color.rgb(153,204,0));
                tv_four_line.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_five.setTextColor(Color.rgb(153,204,0));
                tv_five_line.setVisibility(View.VISIBLE);
                break;
            default:
                tv_one.setTextColor(Color.rgb(153,204,0));
                tv_one_line.setVisibility(View.VISIBLE);
                mPaper.setCurrentItem(0);
                break;

        }
    }

    /**
     * The views must be found before the listeners are set and before resetColor and setSelect
     * touch them. The pages are added here in the order that setSelect, onClick and
     * scrollToFirstData index.
     */
    public void initLayout(){
        tv_one=rootView.findViewById(R.id.tv_one);
        tv_one_line=rootView.findViewById(R.id.tv_one_line);
        tv_two=rootView.findViewById(R.id.tv_two);
        tv_two_line=rootView.findViewById(R.id.tv_two_line);
        tv_three=rootView.findViewById(R.id.tv_three);
        tv_three_line=rootView.findViewById(R.id.tv_three_line);
        tv_four=rootView.findViewById(R.id.tv_four);
        tv_four_line=rootView.findViewById(R.id.tv_four_line);
        tv_five=rootView.findViewById(R.id.tv_five);
        tv_five_line=rootView.findViewById(R.id.tv_five_line);

        mPaper=rootView.findViewById(R.id.view_pager);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);

        wztFindFragment = new WZTFindFragment();
        mFragments.add(wztFindFragment);
        clerkFragment = new ClerkFragment();
        mFragments.add(clerkFragment);

        squareLangFragment = new SquareLangFragment();
        mFragments.add(squareLangFragment);

        originalFragment = new OriginalFragment();
        mFragments.add(originalFragment);
        discoverLangFragment = new DiscoverLangFragment();
        mFragments.add(discoverLangFragment);

        // The starting state has tab 0 highlighted, matching the pager's initial page 0.
        resetColor();
        setSelect(0);
    }

    /**
     * Returns every tab to the theme text color and hides every underline. INVISIBLE keeps each
     * underline's layout space, so the tab row does not shift when the selection changes.
     */
    public void resetColor(){
        tv_one.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_one_line.setVisibility(View.INVISIBLE);
        tv_two.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_two_line.setVisibility(View.INVISIBLE);
        tv_three.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_three_line.setVisibility(View.INVISIBLE);
        tv_four.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_four_line.setVisibility(View.INVISIBLE);
        tv_five.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_five_line.setVisibility(View.INVISIBLE);

    }
    @Override
    public void onClick(View v) {
        // Each tab id maps to a fixed index, and the highlight is updated before the pager moves.
        // A click from any other view falls back to tab 0.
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
            case R.id.tv_five:
                resetColor();
                setSelect(4);
                mPaper.setCurrentItem(4);
                break;

            default:
                resetColor();
                setSelect(0);
                mPaper.setCurrentItem(0);
                break;
        }
    }

    /**
     * Pager adapter over a list of Activity objects: the page count is the list size, and
     * saveState returns null, so it saves no pager state.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<Activity> mListViews;

        public MyPagerAdapter(List<Activity> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A view matches a page only if it is the very same object used as that page's key.
            return arg0 == arg1;
        }
        @Override
        public void finishUpdate(View container) {
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
