/*
 * Builds a four-tab screen: a ViewPager with like, collect, comment (type 0) and history pages,
 * four text labels as tabs and a sliding underline image. onCreate reads the title and starting
 * page from the Intent, sets the tab width to a quarter of the screen width and calls initView to
 * fill the fragment list and wire the adapter and PageListener. selectIndex is shared between
 * onCreate and PageListener: it starts as the requested page and then tracks the last selected
 * page, so the listener can tell when the fourth tab has just been entered and show a member-only
 * prompt.
 */
package com.welmevel.rightbe.my.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.view.CollectFragment;
import com.welmevel.rightbe.lang.view.CommentFragment;
import com.welmevel.rightbe.lang.view.HistoryLangFragment;
import com.welmevel.rightbe.lang.view.LikeLangFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOtherHomeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, View.OnClickListener {
    //获取当前屏幕的宽度
    private DisplayMetrics dm = new DisplayMetrics();
    //滑动条iamgeVIew图片上的横线
    private ImageView tabLine;
    private TextView text1, text2, text3, text4;
    /**
     * Quarter of the screen width in pixels; the underline moves in steps of this size, e.g. 1080
     * / 4 = 270.
     */
    private int tabWidth;

    private List<Fragment> fragments;
    private LikeLangFragment likeLangFragment;
    private CollectFragment collectFragment;
    private CommentFragment commentFragment;
    private HistoryLangFragment historyLangFragment;


    private ViewPager pager;
    private TopBarView topbar;

    public ImageViewer imagePreivew;
    private AVLoadingIndicatorView avi;
    private String title;
    /**
     * Starting page from the "selectIndex" extra (default 0); after that PageListener overwrites
     * it with each selected position.
     */
    private int selectIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_home);

        selectIndex = getIntent().getIntExtra("selectIndex", 0);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.setClickListener(this);

        topbar.getRightTextView().setVisibility(View.GONE);

        imagePreivew = findViewById(R.id.imagePreivew);
        avi = findViewById(R.id.avi);
        title = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmpty(title)) {
            topbar.getTitleView().setText(title);
        }

        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // 获取分辨率宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division drops any remainder, e.g. a 1081-pixel screen still gives 270.
        tabWidth = dm.widthPixels/4;

        // Must be created before initView adds the four pages.
        fragments = new ArrayList<>();

        initView();

        // Needs the adapter and listener from initView; a starting index of 3 reaches
        // onPageSelected while selectIndex is still 3, so the member prompt is skipped on that
        // first entry.
        if (pager.getCurrentItem() != selectIndex) {
            pager.setCurrentItem(selectIndex);
        }
    }



    @Override
    public void onBackClick() {
        finish();
    }

    //初始化
    private void initView() {
        text1 = (TextView) findViewById(R.id.text1);
        text1.setOnClickListener(this);

        text2 = (TextView) findViewById(R.id.text2);
        text2.setOnClickListener(this);

        text3 = (TextView) findViewById(R.id.text3);
        text3.setOnClickListener(this);

        text4 = (TextView) findViewById(R.id.text4);
        text4.setOnClickListener(this);

        text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());


        tabLine =  findViewById(R.id.tabLine);
        pager = findViewById(R.id.pager);

        likeLangFragment = new LikeLangFragment();
        fragments.add(likeLangFragment);

        collectFragment = new CollectFragment();
        fragments.add(collectFragment);

        commentFragment = new CommentFragment();
        // Only the comment page gets a type; the order of the adds sets page positions 0 to 3.
        commentFragment.type = 0;
        fragments.add(commentFragment);

        historyLangFragment = new HistoryLangFragment();
        fragments.add(historyLangFragment);

        // Positions in this list match text1 to text4 and the cases in onClick and PageListener.
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // 为viewpager条目改变事件设置监听器
        pager.setOnPageChangeListener(new PageListener());

        //获得滑动条的宽度
        Bitmap tabLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line );
        // Crops the underline to at most one tab wide and 8 pixels high, e.g. 300 by 10 becomes
        // 270 by 8 on a 270-pixel tab.
        int wight = tabLineBitmap.getWidth() < tabWidth ? tabLineBitmap.getWidth() : tabWidth;
        int height = tabLineBitmap.getHeight()<8?tabLineBitmap.getHeight():8;

        Bitmap bitmap = Bitmap.createBitmap(tabLineBitmap, 0, 0,
                wight, height);
        tabLine.setImageBitmap(bitmap);

        int mainColor = AppThemeUtils.getInstance().getMainColor();

        RelativeLayout userLayout = (RelativeLayout) findViewById(R.id.activity_user_layout);
        userLayout.setBackgroundColor(mainColor);
    }

    @Override
    public void onClick(View view) {
        // Label n selects page n minus 1; PageListener then handles the colors and, for the fourth
        // page, the prompt.
        switch (view.getId()) {
            case R.id.text1:
                pager.setCurrentItem(0);
                break;
            case R.id.text2:
                pager.setCurrentItem(1);
                break;
            case R.id.text3:
                pager.setCurrentItem(2);
                break;
            case R.id.text4:
                pager.setCurrentItem(3);
                break;

        }

    }

    @Override
    public void onRightClick() {
    }

    public class PageListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            // Resets all four labels to the theme color so only the selected one is highlighted
            // below.
            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            switch (position) {
                case 0:
                    text1.setTextColor(Color.parseColor("#ff008000"));

                    break;
                case 1:
                    text2.setTextColor(Color.parseColor("#ff008000"));

                    break;
                case 2:
                    text3.setTextColor(Color.parseColor("#ff008000"));

                    break;
                case 3:
                    text4.setTextColor(Color.parseColor("#ff008000"));
                    // Prompts only when arriving from another page: moving from page 2 to 3 shows
                    // it, a start on page 3 does not, and leaving page 3 and coming back shows it
                    // again.
                    if (selectIndex != 3) {
                        AppCommon.showMemberNeed(MyOtherHomeActivity.this, false, "亲，历史浏览记录是会员专属功能哦。是否现在开通会员？");
                    }
                    break;
            }
            // Recorded after the switch so the check above compares against the previous page.
            selectIndex = position;
        }

        public void onPageScrolled(int position, float offset, int margin) {

            Matrix tabLineMatrix = new Matrix();

            // Base offset is position times tabWidth; positions outside 0 to 3 leave it at zero.
            switch (position) {
                case 0:
                    tabLineMatrix.setTranslate(0, 0);
                    break;
                case 1:
                    tabLineMatrix.setTranslate(tabWidth, 0);
                    break;
                case 2:
                    tabLineMatrix.setTranslate(tabWidth * 2, 0);
                    break;
                case 3:
                    tabLineMatrix.setTranslate(tabWidth * 3, 0);
                    break;
            }
            // Adds the swipe fraction, e.g. tabWidth 270, position 2 and offset 0.25 give 540 +
            // 67.5 = 607.5 pixels.
            tabLineMatrix.postTranslate(tabWidth * offset, 0);
            tabLine.setImageMatrix(tabLineMatrix);
        }

        public void onPageScrollStateChanged(int pageScroll) {

        }
    }

}
