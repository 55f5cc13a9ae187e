/*
 * Shows a three-page tab screen: a ViewPager over three child fragments, with a header row of tab
 * labels and underline bars above it. The root view is inflated once and kept in rootView; later
 * onCreateView calls detach it from its old parent and return it again. A label click and a pager
 * page change both run resetColor and then setSelect, and selecting page 0 or 2 also asks that
 * child fragment to load data. Public methods let callers refresh the visible page, reload after
 * login, and show or hide a notice dot driven by the shared "CareUpdateKey" preference.
 */
package com.welmevel.rightbe.lang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;

import java.util.ArrayList;
import java.util.List;

/*
 *tab change
 */
public class SimpleHomePageFragment extends BaseAnalyticsFragment implements View.OnClickListener  {

    /** 
     * tab pages
     */  
    private ViewPager mPaper; 
    
    /** 
     * tab fragments
     */ 
    private List<Fragment> mFragments = new ArrayList<Fragment>(); 
    
    /**
     * Built once in onCreateView. getCount and getItem read mFragments, so the order in which
     * initLayout adds fragments fixes the page indices 0, 1 and 2.
     */
    private FragmentPagerAdapter mAdapter;

    /**
     * Non-null after the first onCreateView. That makes later calls reuse the view, and it also
     * stops initLayout from adding the three fragments to mFragments a second time.
     */
    private View rootView;
    
    /**
     * Not assigned in this class. A left icon click calls enterChannel only when this is non-null;
     * otherwise the click does nothing.
     */
    public MainActivity mainActivity;
    
    private TextView tv_one;
    private LinearLayout tv_one_line;
    /**
     * Notice dot on the header, shown or hidden only by updateCareTip.
     */
    private TextView tv_notice;
    
    private TextView tv_two;
    private LinearLayout tv_two_line;

    private TextView tv_three;
    private LinearLayout tv_three_line;
    
    /**
     * The same instances stored at mFragments index 0, 1 and 2, kept so their load methods can be
     * called directly.
     */
    private CareLangFragment careLangFragment;
    private HotLangFragment hotLangFragment;
    private NewLangFragment newLangFragment;
 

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
           rootView = inflater.inflate(R.layout.simple_home_page_layout, container, false);
           // initLayout must run before setAdapter, because it assigns mPaper and fills
           // mFragments.
           initLayout();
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
           // Keeps the header in step when the user swipes, which does not pass through onClick.
           mPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int currentIndex = 0;
  
                public void onPageSelected(int position) {
                    resetColor();
                    setSelect(position); 
                    currentIndex = position;
                    //onclick tab, hide red point, cancel notification
                    if(position == 0){
	                    if(null != careLangFragment){
	                    	// Opening page 0 clears the flag to "0", so the following
	                    	// updateCareTip call hides the dot.
	                    	SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "0");
	                    	updateCareTip(false);
	                    }
                    }
               }   
  
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}  
  
                public void onPageScrollStateChanged(int state) {}  
            });
            
            
           // A tap on the header bar reloads the first data of whichever page is currently shown.
           RelativeLayout category_layout = (RelativeLayout)rootView.findViewById(R.id.category_layout);
           category_layout.setBackgroundColor(AppThemeUtils.getInstance().getTopBg());
           category_layout.setClickable(true);
           category_layout.setOnClickListener(new View.OnClickListener() {
               
               @Override
               public void onClick(View v) {
            	   //onclick category, scroll to first Data
            	   scrollToFirstData();
               }
           });
           
           ImageView left_top_icon =  (ImageView) rootView.findViewById(R.id.left_top_icon);
           left_top_icon.setClickable(true);
           left_top_icon.setOnClickListener(new View.OnClickListener() {
               
               @Override
               public void onClick(View v) {
            	   //onclick nav, enter channel
            	   if (getActivity() != null) {
            		   if (mainActivity != null)
            		     mainActivity.enterChannel();
            	   }
               }
           });
           
           ImageView top_top_icon =  (ImageView) rootView.findViewById(R.id.top_top_icon); 
           top_top_icon.setClickable(true);
           top_top_icon.setOnClickListener(new View.OnClickListener() {
               
               @Override
               public void onClick(View v) {
            	   //onclick search, enter search page
            	   if (getActivity() != null) {
            		   // Starts the search screen only while the fragment is attached, since
            		   // getActivity is needed as the Context.
            		   Intent intent = new Intent(getActivity(),LangSearchActivity.class);
	                  getActivity().startActivity(intent);
            	   }
               }
           });
           
            //default page
            mPaper.setCurrentItem(1);

        }else{   
        	
            // A cached view may still be attached to the container of an earlier call; it is
            // detached so it can be returned and added again without already having a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    //set select tab
     private void setSelect(int i){
        // The size 18 is passed through sp2px and then px2sp before setTextSize, so the
        // highlighted size is close to 18 after any rounding, against 16 in resetColor. This
        // method only highlights: callers run resetColor first so that only one tab stays marked.
        switch(i){
        case 0:
            tv_one.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), 18)));
            tv_one.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
            tv_one_line.setVisibility(View.VISIBLE);
            
            if(null != careLangFragment){
            	// Entering page 0 asks the care fragment for new data. Page 1 loads nothing here,
            	// and page 2 asks for its first data.
            	careLangFragment.getNewData();
            }
            break;
        case 1:
            tv_two.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), 18)));
            tv_two.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
            tv_two_line.setVisibility(View.VISIBLE);
            break;
        case 2:
            tv_three.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), 18)));
            tv_three.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
            tv_three_line.setVisibility(View.VISIBLE);
            
            if(null != newLangFragment){
            	newLangFragment.getFirstData();
            }

            break;
        // Any index above 2 highlights tab 0 and moves the pager to page 0. If the page changes,
        // onPageSelected(0) then resets and reselects the header.
        default:
            tv_one.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(getActivity(), 18)));
            tv_one.setTextColor(AppThemeUtils.getInstance().getTopTextSelectColor());
            tv_one_line.setVisibility(View.VISIBLE);
            
            mPaper.setCurrentItem(0);
            break;
        }
    }
  
      //init view
    public void initLayout(){  
        tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_one_line = (LinearLayout) rootView.findViewById(R.id.tv_one_line);
        // Each underline takes the theme's selected colour once. After that, only its visibility
        // changes.
        tv_one_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());
        tv_notice = (TextView) rootView.findViewById(R.id.tv_notice);
        
        tv_two = (TextView) rootView.findViewById(R.id.tv_two);
        tv_two_line = (LinearLayout) rootView.findViewById(R.id.tv_two_line);
        tv_two_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());

        tv_three = (TextView) rootView.findViewById(R.id.tv_three);
        tv_three_line = (LinearLayout) rootView.findViewById(R.id.tv_three_line);
        tv_three_line.setBackgroundColor(AppThemeUtils.getInstance().getTopTextSelectColor());
 
        mPaper = (ViewPager) rootView.findViewById(R.id.view_pager);
 
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);

        // The order of the adds fixes the page order: care at 0, hot at 1, new at 2.
        careLangFragment = new CareLangFragment();
        mFragments.add(careLangFragment);
        
        hotLangFragment = new HotLangFragment();
        mFragments.add(hotLangFragment);
        
        newLangFragment = new NewLangFragment();  
        mFragments.add(newLangFragment);  
        
        // Marks tab 1 in the header to match the default page that onCreateView sets after the
        // adapter is attached.
        resetColor();
        setSelect(1);
          
    }  
      
    //reset tab color
    public void resetColor()  
    {  
    	
    	// Puts all three labels back to 16 with the unselected colour and hides every underline,
    	// leaving setSelect to mark exactly one.
    	tv_one.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(this.getActivity(), 16)));
        tv_one.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_one_line.setVisibility(View.INVISIBLE);
        
    	tv_two.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(this.getActivity(), 16)));
        tv_two.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_two_line.setVisibility(View.INVISIBLE);
        
    	tv_three.setTextSize(DisplayUtils.px2sp(getActivity(), DisplayUtils.sp2px(this.getActivity(), 16)));
        tv_three.setTextColor(AppThemeUtils.getInstance().getTopTextUnSelectColor());
        tv_three_line.setVisibility(View.INVISIBLE);
    	
    } 
  
    /* 
     * tab onclick
     */  
    @Override  
    public void onClick(View v) {  
        // Each branch updates the header itself and then moves the pager. When the page really
        // changes, the pager listener runs resetColor and setSelect again, so the load calls for
        // pages 0 and 2 can be made twice.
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
     * Reloads the care and new fragments after login. The hot fragment is left as it is.
     */
    public void updateAfterLogin(){
    	if(null != careLangFragment){
    		careLangFragment.getFirstData(true);
    	}  
    	if(null != newLangFragment){
    		newLangFragment.updateAfterLogin();
    	}
    }
    
    /**
     * Chooses the child by the pager's current index and calls getFirstData(true) on it. An index
     * outside 0 to 2 does nothing.
     */
    public void scrollToFirstData(){
    	if(null != mFragments && mFragments.size() > 0){
    		
            if(mPaper.getCurrentItem() == 0){
            	if(null != careLangFragment){
            		careLangFragment.getFirstData(true);
            	}

            }else if(mPaper.getCurrentItem() == 1){
            	if(null != hotLangFragment){
            		hotLangFragment.getFirstData(true);
            	}

            }else if(mPaper.getCurrentItem() == 2){
            	if(null != newLangFragment){
                	newLangFragment.getFirstData(true);
                }
            	
            }
    	}
    }
    
    /**
     * Returns early until onCreateView has set the views. The dot is shown only when the flag is
     * "1", the user is logged in, and page 0 is not current. For example, with flag "1", logged in
     * and page 1 current, the dot is shown; moving to page 0 hides it.
     */
    public void updateCareTip(Boolean refresh){
    	
    	if(null == tv_notice || null == mPaper)
    		return;
    	
    	// A missing key reads as "0", so the dot stays hidden until the flag is set to "1".
    	String careUpdate = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0");
    	
    	//logout, set hidden. login, but is first page, set hidden
    	if(!careUpdate.equals("1") || !CommonUtils.isLogin() || (mPaper.getCurrentItem() == 0)){
    		tv_notice.setVisibility(View.GONE);
    	}else{
    		tv_notice.setVisibility(View.VISIBLE);
    	}
    }
    //refresh latest tab
    public void getLatestData(){
    	if(null != newLangFragment){
			newLangFragment.getNewData();
		}
    }
    
   /*
    * update tab 
    */
    public void getNewData(){
    	// Returns early before the view exists. Page 1 fetches new data, page 2 reloads its first
    	// page, and page 0 reloads only when the user is logged in.
    	if(null == mPaper)
    		return;
    	
    	//popular
        if(mPaper.getCurrentItem() == 1){
        	if(null != hotLangFragment){
        		hotLangFragment.getNewData();
    		}
        	
        }else if(mPaper.getCurrentItem() == 2){
        	//latest
        	if(null != newLangFragment){
            	newLangFragment.updateFirstPage();
            }

        }else if(mPaper.getCurrentItem() == 0){
        	//followed
		    if(CommonUtils.isLogin()){
		    	if(null != careLangFragment){
		    		careLangFragment.updateFirstPage();
		    	}
		    }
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
