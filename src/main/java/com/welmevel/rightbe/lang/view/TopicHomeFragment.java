/*
 * Shows a three-page tab screen of topic and comment lists in a ViewPager, with a header of labels
 * and underline bars. The root view is inflated once and kept in rootView; later onCreateView
 * calls detach it from its old parent and return it. A label click and a pager page change both
 * run resetColor and then setSelect, which turns the chosen label green and shows its underline.
 * Nothing marks a tab during setup, so the header changes only after a click or a page change.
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

public class TopicHomeFragment extends BaseAnalyticsFragment implements View.OnClickListener  {

    /** 
     * tab pages
     */ 
    private ViewPager mPaper;
    
    /** 
     * tab fragments
     */ 
    private List<Fragment> mFragments = new ArrayList<Fragment>(); 
    
    /**
     * Built once over mFragments, so the order of the adds in initLayout fixes the page indices.
     */
    private FragmentPagerAdapter mAdapter;

    /**
     * Non-null after the first onCreateView. That keeps initLayout from running again and adding
     * duplicate fragments to mFragments.
     */
    private View rootView;
    
    
    private TextView tv_one;
    private LinearLayout tv_one_line;
    
    private TextView tv_two;
    private LinearLayout tv_two_line;

    private TextView tv_three;
    private LinearLayout tv_three_line;
    
    private TopicFragment latestTopicFragment;
    private TopicFragment hotTopicFragment;
    private CommentFragment latestFragment;

 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if(rootView == null){
           rootView = inflater.inflate(R.layout.topic_home_fragment, container, false);
           
           // Must run before setAdapter, because it assigns mPaper and fills mFragments.
           initLayout();
            
           // create page Adapter
           mAdapter = new FragmentPagerAdapter(getChildFragmentManager()){
                  @Override
                public int getCount() {
                    return mFragments.size();  
                }
  
                @Override
                public Fragment getItem(int pos) { 
                      return mFragments.get(pos);  
                }  
            };
           
           mPaper.setAdapter(mAdapter);
           // Syncs the header when the user swipes between pages, which does not go through
           // onClick.
           mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int currentIndex = 0;
  
                public void onPageSelected(int position) {
                    resetColor();
                    setSelect(position); 
                    currentIndex = position;
               }   
  
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}  
  
                public void onPageScrollStateChanged(int state) {}  
            });
            
        }else{   
        	
            // A reused view may still be attached to an earlier container; it is removed so the
            // caller can add it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    // set select tab
     private void setSelect(int i){
     
        // Only highlights: callers run resetColor first so that one label stays green. Unlike the
        // other home fragment, selecting a tab here triggers no data load.
        switch(i){
        case 0:
            tv_one.setTextColor(Color.rgb(153, 204, 0));
            tv_one_line.setVisibility(View.VISIBLE);
            break;
        case 1:
            tv_two.setTextColor(Color.rgb(153, 204, 0));
            tv_two_line.setVisibility(View.VISIBLE);
            break;
        case 2:
            tv_three.setTextColor(Color.rgb(153, 204, 0));
            tv_three_line.setVisibility(View.VISIBLE);
            break;
        // Any index above 2 highlights tab 0 and moves the pager to page 0.
        default:
            tv_one.setTextColor(Color.rgb(153, 204, 0));
            tv_one_line.setVisibility(View.VISIBLE);
            
            mPaper.setCurrentItem(0);
            break;
        }
    }
  
      // init view
    public void initLayout(){  
        tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_one_line = (LinearLayout) rootView.findViewById(R.id.tv_one_line);
        
        tv_two = (TextView) rootView.findViewById(R.id.tv_two);
        tv_two_line = (LinearLayout) rootView.findViewById(R.id.tv_two_line);

        tv_three = (TextView) rootView.findViewById(R.id.tv_three);
        tv_three_line = (LinearLayout) rootView.findViewById(R.id.tv_three_line);
 
        mPaper = (ViewPager) rootView.findViewById(R.id.view_pager);
 
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);

        // Pages in order: a TopicFragment with type 0, a TopicFragment with type 1, then a
        // CommentFragment with type 3. Each type is set before the fragment is added.
        latestTopicFragment = new TopicFragment();
        latestTopicFragment.type = 0;
        mFragments.add(latestTopicFragment);
        
        hotTopicFragment = new TopicFragment();
        hotTopicFragment.type = 1;
        mFragments.add(hotTopicFragment);
        
        latestFragment = new CommentFragment();
        latestFragment.type = 3;
        mFragments.add(latestFragment);
          
    }  

    /**
     * Makes every label black and hides every underline before setSelect marks one tab.
     */
    public void resetColor()  
    {  
        tv_one.setTextColor(Color.rgb(0, 0, 0));  
        tv_one_line.setVisibility(View.INVISIBLE);
        tv_two.setTextColor(Color.rgb(0, 0, 0));  
        tv_two_line.setVisibility(View.INVISIBLE);
        tv_three.setTextColor(Color.rgb(0, 0, 0));  
        tv_three_line.setVisibility(View.INVISIBLE);
    } 
  
    /* 
     * tab onclick
     */  
    @Override  
    public void onClick(View v) {  
        // Each branch updates the header and then moves the pager. When the page really changes,
        // the pager listener runs resetColor and setSelect again.
        switch(v.getId()){  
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
	 * A page adapter over a supplied list of Activity objects. The count is the list size, and a
	 * view matches a page object only when they are the same reference.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter(List<Activity> mListViews) {
			this.mListViews =mListViews;
		}

		public List<Activity> mListViews;

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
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
