/*
 * Hosts eight child pages in a ViewPager under a row of eight tab labels, each paired with an
 * underline view. A tab can be chosen by clicking its label, by swiping, or through
 * setFragmentOfIndex. Each path first resets every label, then highlights one and asks the
 * matching child fragment to load its first data. The inflated root view and the child fragment
 * list are built once and reused when the view is created again. currentPosition records the last
 * selected tab, so scrollToFirstData can force that page to reload. A small badge on the care tab
 * follows a stored flag and the login state.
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

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.clerk.view.ClerkFragment;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.wzt.view.WZTFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so all eight tab labels share the one onClick below.
 */
public class HomeLangFragment extends BaseAnalyticsFragment implements View.OnClickListener{
    /**
     * Copied into the hot, care, latest and clerk children when initLayout first builds them, so
     * those children get whatever value this field holds at that moment.
     */
    public MainActivity mainActivity;

	private ViewPager mPaper;
	private FragmentPagerAdapter mAdapter ;
	/**
	 * Page order: index 0 to 7 matches tv_one to tv_eight, the getFirstData branches and the
	 * setSelect cases. Built only once, in initLayout.
	 */
	private List<Fragment> mFragments = null;


    /**
     * Underline containers, one per tab; setSelect makes only the chosen one visible.
     */
    private LinearLayout tv_one_line, tv_two_line, tv_three_line, tv_four_line, tv_five_line, tv_six_line, tv_seven_line, tv_eight_line;

    private TextView tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,tv_seven,tv_eight;
    private TextView care_update_circle;

	private HotLangFragment hotLangFragment;
	private CareLangFragment careLangFragment;
	private LatestLangFragment latestLangFragment;
	private ClerkFragment clerkFragment;
	private WZTFragment wztFragment;
	private ShareLangFragment lifeFragment;
	private ShareLangFragment heartFragment;
    private TopicFragment topicFragment;

	private View rootView;    // 缓存Fragment view

    /**
     * Written by setSelect and setFragmentOfIndex, and read by scrollToFirstData.
     */
    private int currentPosition = 0;
    /**
     * The badge shows only when the stored "CareUpdateKey" string equals "1" and the user is
     * logged in. The default "0" keeps it hidden when the key is absent. INVISIBLE keeps its
     * layout space, and the null check makes calls made before the view exists do nothing.
     */
    public void updateCareLangTip() {
        if(care_update_circle!= null) {
            if(SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0").equals("1") && CommonUtils.isLogin()) {
                care_update_circle.setVisibility(View.VISIBLE);
            } else {
                care_update_circle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches tabs from outside this class. It returns silently if the fragment is detached or
     * the pager has not been bound yet.
     */
    public void setFragmentOfIndex(int index) {
        Activity activity;
        activity = getActivity();
        if(activity == null)
            return;

        if(mPaper == null)
            return;

        // Clearing every label first means only the tab chosen next stays highlighted.
        resetColor();
        setSelect(index);
        mPaper.setCurrentItem(index);
        currentPosition = index;

        getFirstData(index, false);

    }

    /**
     * Forces the current page to reload. For example, with tab 3 selected it calls
     * clerkFragment.getFirstData(true).
     */
    public void scrollToFirstData() {
        getFirstData(currentPosition, true);
    }


    /**
     * Routes the load request to the child at this index. Each child is null-checked, so calls
     * made before initLayout do nothing, and indices outside 0 to 7 are ignored.
     */
    private void getFirstData(int index, boolean force) {
        if (index == 0) {
            if(hotLangFragment != null)
                hotLangFragment.getFirstData(force);
        } else if (index == 1) {
            if(careLangFragment != null)
                careLangFragment.getFirstData(force);
        } else if (index == 2) {
            if(latestLangFragment != null)
                latestLangFragment.getFirstData(force);
        } else if (index == 3) {
            if(clerkFragment != null)
                clerkFragment.getFirstData(force);
        } else if (index == 4) {
            if(wztFragment != null)
                wztFragment.getFirstData(force);
        } else if (index == 5) {
            if(lifeFragment != null)
                lifeFragment.getFirstData(force);
        } else if (index == 6) {
            if(heartFragment != null)
                heartFragment.getFirstData(force);
        } else if (index == 7) {
            // 在这里自动刷新专题
            if(topicFragment != null) {
                topicFragment.getFirstData(force);
            }
        }
    }

    public void updateAfterLogin() {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onPause()
    {
        super.onPause();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On the first call this inflates the layout and builds the views, children, adapter and
		// page listener. Later calls reuse the cached rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.langfragment, container, false);
    		initLayout();

            // Uses the child fragment manager, so the pages are nested in this fragment. Count and
            // items are read from mFragments, giving eight pages.
            if (mAdapter == null) {
		        //初始化Adapter
                mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {                //获得size
                        return mFragments.size();
                    }

                    @Override
                    public Fragment getItem(int arg0) {//获得当前的fragment
                        return mFragments.get(arg0);
                    }
                };
            }

            mPaper.setAdapter(mAdapter);

            // The swipe path mirrors the click path: reset, highlight and load. Landing on page 1
            // also calls careLangFragment.getLatest(), as a tv_two click does.
            mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int currentIndex = 0;
                @Override
                public void onPageSelected(int index) {
                    //标签跟随变化
                    resetColor();
                    setSelect(index);
                    currentIndex = index;
                    if(index == 1)
                    {
                        if(careLangFragment != null)
                            careLangFragment.getLatest();
                    }
                }
                @Override
                public void onPageScrolled(int i, float v, int i2) {}
                @Override
                public void onPageScrollStateChanged(int i) {}
            });

            // Runs once the views are bound, so the badge reflects the stored flag from the start.
            updateCareLangTip();
        } else {
			// A View can have only one parent. Detaching the cached root from its previous
			// container lets the framework add it again without an IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		return rootView;
	}

    /**
     * Records index in currentPosition, highlights that label, shows its underline and calls the
     * child's getFirstData(false). It returns early if the listed views are not bound. An index
     * outside 0 to 7 still updates currentPosition but highlights nothing.
     */
    private void setSelect(int index){
        if(tv_one == null || tv_one_line == null || tv_two == null || tv_two_line == null || tv_three== null || tv_three_line== null || tv_four== null
                || tv_four_line== null || tv_five== null || tv_five_line== null || tv_six== null
                || tv_six_line== null || tv_eight== null
                || tv_eight_line== null)
            return;

        currentPosition = index;

        switch (index) {
            case 0:
                hotLangFragment.getFirstData(false);
                // rgb(153, 204, 0) is the selected color; resetColor restores rgb(117, 125, 136)
                // for unselected tabs.
                tv_one.setTextColor(Color.rgb(153, 204, 0));
                tv_one_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                careLangFragment.getFirstData(false);
                tv_two.setTextColor(Color.rgb(153, 204, 0));
                tv_two_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                latestLangFragment.getFirstData(false);
                tv_three.setTextColor(Color.rgb(153, 204, 0));
                tv_three_line.setVisibility(View.VISIBLE);
                break;
            case 3:
                clerkFragment.getFirstData(false);
                tv_four.setTextColor(Color.rgb(153, 204, 0));
                tv_four_line.setVisibility(View.VISIBLE);
                break;
            case 4:
                wztFragment.getFirstData(false);
                tv_five.setTextColor(Color.rgb(153, 204, 0));
                tv_five_line.setVisibility(View.VISIBLE);
                break;
            case 5:
                lifeFragment.getFirstData(false);
                tv_six.setTextColor(Color.rgb(153, 204, 0));
                tv_six_line.setVisibility(View.VISIBLE);
                break;
            case 6:
                heartFragment.getFirstData(false);
                tv_seven.setTextColor(Color.rgb(153, 204, 0));
                tv_seven_line.setVisibility(View.VISIBLE);
                break;
            case 7:
                topicFragment.getFirstData(false);
                tv_eight.setTextColor(Color.rgb(153, 204, 0));
                tv_eight_line.setVisibility(View.VISIBLE);
                break;
        }
    }

	/**
	 * Must run after rootView is inflated, since every lookup goes through it. Views are bound
	 * again on each call, but the children are created only once, so they keep their instances and
	 * settings.
	 */
	public void initLayout() {
        tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_one_line = (LinearLayout) rootView.findViewById(R.id.tv_one_line);
        tv_two = (TextView) rootView.findViewById(R.id.tv_two);
        tv_two_line = (LinearLayout) rootView.findViewById(R.id.tv_two_line);
        tv_three = (TextView) rootView.findViewById(R.id.tv_three);
        tv_three_line = (LinearLayout) rootView.findViewById(R.id.tv_three_line);
        care_update_circle =  (TextView) rootView.findViewById(R.id.care_update_circle);
        tv_four = (TextView) rootView.findViewById(R.id.tv_four);
        tv_four_line = (LinearLayout) rootView.findViewById(R.id.tv_four_line);
        tv_five = (TextView) rootView.findViewById(R.id.tv_five);
        tv_five_line = (LinearLayout) rootView.findViewById(R.id.tv_five_line);
        tv_six = (TextView) rootView.findViewById(R.id.tv_six);
        tv_six_line = (LinearLayout) rootView.findViewById(R.id.tv_six_line);
        tv_seven = (TextView) rootView.findViewById(R.id.tv_seven);
        tv_seven_line = (LinearLayout) rootView.findViewById(R.id.tv_seven_line);
        tv_eight = (TextView) rootView.findViewById(R.id.tv_eight);
        tv_eight_line = (LinearLayout) rootView.findViewById(R.id.tv_eight_line);
        // The pager must be bound before setFragmentOfIndex or onClick can switch pages.
        mPaper = (ViewPager) rootView.findViewById(R.id.view_pager);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_six.setOnClickListener(this);
        tv_seven.setOnClickListener(this);
        tv_eight.setOnClickListener(this);

        // The null check keeps the same eight child instances the adapter already serves.
        if(mFragments == null) {

            mFragments = new ArrayList<Fragment>();

            hotLangFragment = new HotLangFragment();
            hotLangFragment.mainActivity = this.mainActivity;
            mFragments.add(hotLangFragment);

            careLangFragment = new CareLangFragment();
            careLangFragment.mainActivity = this.mainActivity;
            mFragments.add(careLangFragment);

            latestLangFragment = new LatestLangFragment();
            latestLangFragment.mainActivity = this.mainActivity;
            mFragments.add(latestLangFragment);

            clerkFragment = new ClerkFragment();
            clerkFragment.mainActivity = this.mainActivity;
            mFragments.add(clerkFragment);

            // Unlike the first four children, this one gets no mainActivity. It is configured only
            // by dataType = 1.
            wztFragment = new WZTFragment();
            wztFragment.dataType = 1;
            mFragments.add(wztFragment);

            // Pages 5 and 6 share the ShareLangFragment class and differ only by isLangType and
            // getType: false and 9 here, true and 44 for heartFragment.
            lifeFragment = new ShareLangFragment();
            lifeFragment.isLangType = false;
            lifeFragment.getType = 9;
            mFragments.add(lifeFragment);

            heartFragment = new ShareLangFragment();
            heartFragment.isLangType = true;
            heartFragment.getType = 44;
            mFragments.add(heartFragment);

            // The last page, index 7, is configured with type = 1.
            topicFragment = new TopicFragment();
            topicFragment.type = 1;
            mFragments.add(topicFragment);
        }
	}

	/**
	 * Sets each label to the unselected color and hides each underline. Callers run it right
	 * before setSelect.
	 */
	public void resetColor(){
        if(tv_one != null && tv_one_line != null && tv_two != null && tv_two_line != null && tv_three!= null && tv_three_line!= null && tv_four!= null
                && tv_four_line!= null && tv_five!= null && tv_five_line!= null && tv_six!= null
                && tv_six_line!= null
                ) {
            tv_one.setTextColor(Color.rgb(117, 125, 136));
            tv_one_line.setVisibility(View.INVISIBLE);
            tv_two.setTextColor(Color.rgb(117, 125, 136));
            tv_two_line.setVisibility(View.INVISIBLE);
            tv_three.setTextColor(Color.rgb(117, 125, 136));
            tv_three_line.setVisibility(View.INVISIBLE);
            tv_four.setTextColor(Color.rgb(117, 125, 136));
            tv_four_line.setVisibility(View.INVISIBLE);
            tv_five.setTextColor(Color.rgb(117, 125, 136));
            tv_five_line.setVisibility(View.INVISIBLE);
            tv_six.setTextColor(Color.rgb(117, 125, 136));
            tv_six_line.setVisibility(View.INVISIBLE);
            tv_seven.setTextColor(Color.rgb(117, 125, 136));
            tv_seven_line.setVisibility(View.INVISIBLE);
            tv_eight.setTextColor(Color.rgb(117, 125, 136));
            tv_eight_line.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onClick(View v) {
		// Label ids map to pages 0 to 7; any other id falls back to page 0. setSelect runs before
		// setCurrentItem, and the page listener repeats the highlight when the page actually
		// changes.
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
                // As in onPageSelected, opening the care tab also fetches its latest entries.
                if(careLangFragment != null)
                    careLangFragment.getLatest();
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
            case R.id.tv_six:
                resetColor();
                setSelect(5);
                mPaper.setCurrentItem(5);
                break;
            case R.id.tv_seven:
                resetColor();
                setSelect(6);
                mPaper.setCurrentItem(6);
                break;
            case R.id.tv_eight:
                resetColor();
                setSelect(7);
                mPaper.setCurrentItem(7);
                break;
            default:
				resetColor();
		        setSelect(0);
				mPaper.setCurrentItem(0);
				break;
		}
	}

	// Adapter Here
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * The page count is the size of this Activity list.
		 */
		public List<Activity> mListViews;

		public MyPagerAdapter(List<Activity> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key only when both are the same instance.
			return view == object;
		}

		@Override
		public void startUpdate(View view) {}

		@Override
		public void finishUpdate(View view) {}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager stores no state for this adapter across recreation.
			return null;
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {}

	}
    
    
}
