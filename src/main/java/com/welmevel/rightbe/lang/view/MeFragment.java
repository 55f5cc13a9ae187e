/*
 * Hosts a tabbed "me" screen: a ViewPager with nine child fragments and a row of nine labels, each
 * with an underline bar. Any selection follows the same path: resetColor clears every label,
 * setSelect highlights one label and starts that child's data load, then the pager moves to the
 * page. Selection can come from a label click, a swipe, or the public methods other screens call.
 * The order of mFragments sets each page's index, and the typed fields point to the same
 * instances. Views and children exist only after onCreateView has run initLayout, so the public
 * methods return early while mPaper is still null.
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

import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.wzt.view.MyWZTFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick can handle all nine tab labels by view id.
 */
public class MeFragment extends BaseAnalyticsFragment implements View.OnClickListener {

    /**
     * Inflated once and kept for the whole life of the fragment, so the labels and pager found in
     * initLayout stay valid across later onCreateView calls.
     */
    private View rootView;

    private ViewPager mPaper;
    private FragmentPagerAdapter mAdapter;
    /**
     * Page order is 0 user, 1 lang, 2 wzt, 3 life, 4 collect, 5 like, 6 fans, 7 care, 8 honor, and
     * every index used in this class depends on it. It stays null until the first initLayout and
     * is never rebuilt after that.
     */
    private List<Fragment> mFragments = null;

    private UserFragment userFragment;
    private UserLangFragment userLangFragment;
    private UserLifeLangFragment userLifeLangFragment;
    private MyWZTFragment wztFragment;
    private CollectFragment collectFragment;
    private LikeLangFragment likeLangFragment;
    /**
     * Both of these are CareOrFansFragment instances; initLayout gives fans type 1 and care type
     * 0.
     */
    private CareOrFansFragment fansFragment;
    private CareOrFansFragment careFragment;
    private HonorLangFragment honorLangFragment;
    /**
     * Set from outside and copied into the lang and life children only when they are created, so
     * it must be assigned before the first onCreateView for them to get it.
     */
    public MainActivity mainActivity;

    private TextView tv_lang;
    private LinearLayout tv_lang_line;
    private TextView tv_wzt;
    private LinearLayout tv_wzt_line;
    private TextView tv_life;
    private LinearLayout tv_life_line;
    private TextView tv_collect;
    private LinearLayout tv_collect_line;
    private TextView tv_like;
    private LinearLayout tv_like_line;
    private TextView tv_fan;
    private LinearLayout tv_fan_line;
    private TextView tv_care;
    private LinearLayout tv_care_line;
    private TextView tv_honor;
    private LinearLayout tv_honor_line;
    private TextView tv_main;
    private LinearLayout tv_main_line;

    /**
     * Rereads page 0 from the list before use and only asks it for user info once its loaded flag
     * is true.
     */
    public void updateMyInfo() {
        if ((mFragments != null) && (mFragments.size() > 0)) {
            userFragment = (UserFragment) mFragments.get(0);
        }
        if ((userFragment != null)&&(userFragment.loaded)) {
            userFragment.getUserInfo();
        }
    }

    public void updateSignText() {
        if ((mFragments != null) && (mFragments.size() > 0)) {
            userFragment = (UserFragment) mFragments.get(0);
        }
        if (userFragment != null) {
            userFragment.updateSignText();
        }
    }

    /**
     * Besides refreshing the user page, it forces a reload of the lang list with getData(true).
     */
    public void updateUserinfo() {
        if ((mFragments != null) && (mFragments.size() > 0)) {
            userFragment = (UserFragment) mFragments.get(0);
        }
        if (userFragment != null) {
            userFragment.updateUserInfo();
        }
        if (userLangFragment != null) {
            userLangFragment.getData(true);
        }
    }

    public void updateReadTimeText() {
        if ((mFragments != null) && (mFragments.size() > 0)) {
            userFragment = (UserFragment) mFragments.get(0);
        }
        if (userFragment != null) {
            userFragment.updateReadTimeText();
        }
    }

    /**
     * Does nothing until the view exists. For positions 1 to 8, setSelect has already called the
     * child's getFirstData(false), and this line calls it again with the same flag.
     */
    public void stFragment(int position) {
        if (mPaper == null) {
            return;
        }
        resetColor();
        setSelect(position);
        mPaper.setCurrentItem(position);
        getFirstData(position,false);
    }

    /**
     * Reloads whichever page setSelect last recorded, with refresh forced. For example, if tab 5
     * was chosen last, this calls likeLangFragment.getFirstData(true).
     */
    public void getFirstData() {
        getFirstData(currentPosition,true);
    }

    /**
     * Sends a load to the child at this page index. Position 0 and any value outside 1 to 8 match
     * no branch and do nothing. The collect page ignores needRefresh and always calls getData().
     */
    private void getFirstData(int position,boolean needRefresh) {
        if (position == 1) {
            if (userLangFragment != null) {
                userLangFragment.getFirstData(needRefresh);
            }
        } else if (position == 2) {
            if (wztFragment != null) {
                wztFragment.getFirstData(needRefresh);
            }
        } else if (position == 3) {
            if (userLifeLangFragment != null) {
                userLifeLangFragment.getFirstData(needRefresh);
            }
        } else if (position == 4) {
            if (collectFragment != null) {
                collectFragment.getData();
            }
        } else if (position == 5) {
            if (likeLangFragment != null) {
                likeLangFragment.getFirstData(needRefresh);
            }
        } else if (position == 6) {
            if (fansFragment != null) {
                fansFragment.getFirstData(needRefresh);
            }
        } else if (position == 7) {
            if (careFragment != null) {
                careFragment.getFirstData(needRefresh);
            }
        } else if (position == 8) {
            if (honorLangFragment != null) {
                honorLangFragment.getFirstData(needRefresh);
            }
        }
    }

    /**
     * Moves to page 1 and forces a reload of both the lang and the life lists, even though only
     * page 1 is shown.
     */
    public void updateMyLang() {
        if (mPaper == null) {
            return;
        }
        resetColor();
        setSelect(1);
        mPaper.setCurrentItem(1);
        if ((mFragments != null) && (mFragments.size() > 1)) {
            userLangFragment = (UserLangFragment) mFragments.get(1);
        }
        if (userLangFragment != null) {
            userLangFragment.getData(true);
        }
        if (userLifeLangFragment != null) {
            userLifeLangFragment.getData(true);
        }
    }

    /**
     * Moves to page 2 and calls updateData on the wzt child instead of getFirstData.
     */
    public void updateMyWZT() {
        if (mPaper == null) {
            return;
        }
        resetColor();
        setSelect(2);
        mPaper.setCurrentItem(2);
        if (wztFragment != null) {
            wztFragment.updateData();
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On the first call this inflates the layout, binds the views and builds the children. On
        // later calls it reuses the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mefragment, container, false);
            initLayout();
            if (mAdapter == null) {
                // The adapter reads mFragments on every call, so the list must already exist.
                // initLayout, called just above, makes sure it does.
                mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return mFragments.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return mFragments.get(position);
                    }
                };
            }
            // The adapter is attached only after initLayout has filled mFragments, because
            // getCount calls size() on that list.
            mPaper.setAdapter(mAdapter);
            // A swipe takes this path. It repeats the reset and select steps but does not call
            // setCurrentItem, because the pager has already moved.
            mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // Tracks the page only inside this listener. The fragment-level currentPosition is
                // updated separately by setSelect.
                private int currentIndex = 0;

                @Override
                public void onPageSelected(int arg0) {
                    resetColor();
                    setSelect(arg0);
                    currentIndex = arg0;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            ((LinearLayout) rootView.findViewById(R.id.category_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        } else {
            // A cached view may still be attached to the container it was added to before. Adding
            // a view that has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Set only when setSelect passes its view check. getFirstData() uses it to reload the current
     * page.
     */
    private int currentPosition = 0;

    /**
     * Returns at once if any of the listed label views is unbound. For indexes 1 to 8 it uses the
     * child fields directly, so those children must already exist. An index above 8 or below 0
     * falls to default: lang is highlighted and the pager moves to page 1, while currentPosition
     * keeps the out-of-range value.
     */
    private void setSelect(int i) {
        if ((tv_lang == null) || (tv_lang_line == null) || (tv_wzt == null) || (tv_wzt_line == null) || (tv_life == null) || (tv_life_line == null) || (tv_collect == null) || (tv_collect_line == null) || (tv_fan == null) || (tv_fan_line == null) || (tv_care == null) || (tv_care_line == null) || (tv_honor == null) || (tv_honor_line == null) || (tv_main == null) || (tv_main_line == null)) {
            return;
        }
        currentPosition = i;
        switch (i) {
            case 0:
                // The user page refreshes its sign text instead of loading a list, and this works
                // even before the children exist because updateSignText checks for null.
                updateSignText();
                tv_main.setTextColor(Color.rgb(153, 204, 0));
                tv_main_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                userLangFragment.getFirstData(false);
                tv_lang.setTextColor(Color.rgb(153, 204, 0));
                tv_lang_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                wztFragment.getFirstData(false);
                tv_wzt.setTextColor(Color.rgb(153, 204, 0));
                tv_wzt_line.setVisibility(View.VISIBLE);
                break;
            case 3:
                userLifeLangFragment.getFirstData(false);
                tv_life.setTextColor(Color.rgb(153, 204, 0));
                tv_life_line.setVisibility(View.VISIBLE);
                break;
            case 4:
                collectFragment.getData();
                tv_collect.setTextColor(Color.rgb(153, 204, 0));
                tv_collect_line.setVisibility(View.VISIBLE);
                break;
            case 5:
                likeLangFragment.getFirstData(false);
                tv_like.setTextColor(Color.rgb(153, 204, 0));
                tv_like_line.setVisibility(View.VISIBLE);
                break;
            case 6:
                fansFragment.getFirstData(false);
                tv_fan.setTextColor(Color.rgb(153, 204, 0));
                tv_fan_line.setVisibility(View.VISIBLE);
                break;
            case 7:
                careFragment.getFirstData(false);
                tv_care.setTextColor(Color.rgb(153, 204, 0));
                tv_care_line.setVisibility(View.VISIBLE);
                break;
            case 8:
                honorLangFragment.getFirstData(false);
                tv_honor.setTextColor(Color.rgb(153, 204, 0));
                tv_honor_line.setVisibility(View.VISIBLE);
                break;
            default:
                tv_lang.setTextColor(Color.rgb(153, 204, 0));
                tv_lang_line.setVisibility(View.VISIBLE);
                // Corrects an out-of-range index by moving the pager to page 1. If the page
                // actually changes, the pager listener then runs resetColor and setSelect(1).
                mPaper.setCurrentItem(1);
                break;
        }
    }

    /*
     * 初始化布局
     */
    public void initLayout() {
        // Each label has a matching underline LinearLayout, and resetColor and setSelect switch
        // these between visible and invisible.
        tv_lang = (TextView) rootView.findViewById(R.id.tv_lang);
        tv_lang_line = (LinearLayout) rootView.findViewById(R.id.tv_lang_line);

        tv_wzt = (TextView) rootView.findViewById(R.id.tv_wzt);
        tv_wzt_line = (LinearLayout) rootView.findViewById(R.id.tv_wzt_line);

        tv_life = (TextView) rootView.findViewById(R.id.tv_life);
        tv_life_line = (LinearLayout) rootView.findViewById(R.id.tv_life_line);

        tv_collect = (TextView) rootView.findViewById(R.id.tv_collect);
        tv_collect_line = (LinearLayout) rootView.findViewById(R.id.tv_collect_line);

        tv_like = (TextView) rootView.findViewById(R.id.tv_like);
        tv_like_line = (LinearLayout) rootView.findViewById(R.id.tv_like_line);

        tv_fan = (TextView) rootView.findViewById(R.id.tv_fan);
        tv_fan_line = (LinearLayout) rootView.findViewById(R.id.tv_fan_line);

        tv_care = (TextView) rootView.findViewById(R.id.tv_care);
        tv_care_line = (LinearLayout) rootView.findViewById(R.id.tv_care_line);

        tv_honor = (TextView) rootView.findViewById(R.id.tv_honor);
        tv_honor_line = (LinearLayout) rootView.findViewById(R.id.tv_honor_line);

        tv_main = (TextView) rootView.findViewById(R.id.tv_main);
        tv_main_line = (LinearLayout) rootView.findViewById(R.id.tv_main_line);

        // The other methods test this field to tell whether the view has been built.
        mPaper = (ViewPager) rootView.findViewById(R.id.view_pager);

        // All nine labels send clicks to onClick in this class, which maps the view id to a page
        // index.
        tv_lang.setOnClickListener(this);
        tv_wzt.setOnClickListener(this);
        tv_life.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_like.setOnClickListener(this);
        tv_fan.setOnClickListener(this);
        tv_care.setOnClickListener(this);
        tv_honor.setOnClickListener(this);

        tv_main.setOnClickListener(this);

        // Sets the starting state with tab 0 highlighted. On the first pass mFragments is still
        // null, so the updateSignText call inside setSelect(0) finds no user fragment and does
        // nothing.
        resetColor();
        setSelect(0);
        // The children are built only once. If this method runs again, the existing instances and
        // their state are kept.
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();

            userFragment = new UserFragment();
            mFragments.add(userFragment);

            userLangFragment = new UserLangFragment();
            // Only the lang and life children receive the activity reference, and they get the
            // value the field holds at this moment.
            userLangFragment.mainActivity = mainActivity;
            mFragments.add(userLangFragment);

            wztFragment = new MyWZTFragment();
            mFragments.add(wztFragment);

            userLifeLangFragment = new UserLifeLangFragment();
            userLifeLangFragment.mainActivity = mainActivity;
            mFragments.add(userLifeLangFragment);

            collectFragment = new CollectFragment();
            mFragments.add(collectFragment);

            likeLangFragment = new LikeLangFragment();
            mFragments.add(likeLangFragment);

            fansFragment = new CareOrFansFragment();
            // The type value is the only thing that sets the fans page apart from the care page.
            fansFragment.type = 1;
            mFragments.add(fansFragment);

            careFragment = new CareOrFansFragment();
            careFragment.type = 0;
            mFragments.add(careFragment);

            honorLangFragment = new HonorLangFragment();
            mFragments.add(honorLangFragment);
        }

    }

    /**
     * Puts every label back to the theme text color and hides every underline. Callers run it
     * before setSelect so that only one tab is highlighted at a time.
     */
    public void resetColor() {
        if ((tv_lang == null) || (tv_lang_line == null) || (tv_wzt == null) || (tv_wzt_line == null) || (tv_life == null) || (tv_life_line == null) || (tv_collect == null) || (tv_collect_line == null) || (tv_fan == null) || (tv_fan_line == null) || (tv_care == null) || (tv_care_line == null) || (tv_honor == null) || (tv_honor_line == null) || (tv_main == null) || (tv_main_line == null)) {
            return;
        }
        tv_lang.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_lang_line.setVisibility(View.INVISIBLE);

        tv_wzt.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_wzt_line.setVisibility(View.INVISIBLE);

        tv_life.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_life_line.setVisibility(View.INVISIBLE);

        tv_collect.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_collect_line.setVisibility(View.INVISIBLE);

        tv_like.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_like_line.setVisibility(View.INVISIBLE);

        tv_fan.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_fan_line.setVisibility(View.INVISIBLE);

        tv_care.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_care_line.setVisibility(View.INVISIBLE);

        tv_honor.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_honor_line.setVisibility(View.INVISIBLE);

        tv_main.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tv_main_line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        // Each id maps to the same index that its fragment has in mFragments. An unknown id falls
        // back to page 1.
        switch (v.getId()) {
            case R.id.tv_lang:
                resetColor();
                setSelect(1);
                // When the page actually changes, the pager listener then runs resetColor and
                // setSelect again for the same index.
                mPaper.setCurrentItem(1);
                break;
            case R.id.tv_wzt:
                resetColor();
                setSelect(2);
                mPaper.setCurrentItem(2);
                break;
            case R.id.tv_life:
                resetColor();
                setSelect(3);
                mPaper.setCurrentItem(3);
                break;
            case R.id.tv_collect:
                resetColor();
                setSelect(4);
                mPaper.setCurrentItem(4);
                break;
            case R.id.tv_like:
                resetColor();
                setSelect(5);
                mPaper.setCurrentItem(5);
                break;
            case R.id.tv_fan:
                resetColor();
                setSelect(6);
                mPaper.setCurrentItem(6);
                break;
            case R.id.tv_care:
                resetColor();
                setSelect(7);
                mPaper.setCurrentItem(7);
                break;
            case R.id.tv_honor:
                resetColor();
                setSelect(8);
                mPaper.setCurrentItem(8);
                break;


            case R.id.tv_main:
                resetColor();
                setSelect(0);
                mPaper.setCurrentItem(0);
                break;

            default:
                resetColor();
                setSelect(1);
                mPaper.setCurrentItem(1);
                break;
        }
    }

    /**
     * A PagerAdapter over a list of Activity objects. getCount returns the size of that list.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<Activity> mListViews;

        public MyPagerAdapter(List<Activity> mListViews) {
            this.mListViews = mListViews;
        }

        public void finishUpdate(View arg0) {
        }

        public int getCount() {
            return mListViews.size();
        }

        /**
         * A view counts as matching a page only when it is the same object as the page key.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the adapter has no state to restore, and restoreState above ignores
         * what it is given.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View arg0) {
        }
    }

}
