/*
 * Search results screen for a query taken from the "title" extra. A ViewPager holds six fragments,
 * and each receives the query: SearchLangFragment with type 0, LangTopicFragment, ImgLangFragment,
 * SearchLangFragment with type 116, SearchWZTFragment with dataType 1000, and SearchUserFragment
 * by nickname. Six tab labels jump to their pages, and a line image under them follows scrolling
 * in steps of one sixth of the screen width. PageListener keeps selectIndex on the current page,
 * and each exit path returns it with RESULT_OK so the caller can reopen the same tab through the
 * "selectIndex" extra.
 */
package com.welmevel.rightbe.search.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.lang.view.ImgLangFragment;
import com.welmevel.rightbe.langclassify.view.LangTopicFragment;
import com.welmevel.rightbe.search.view.SearchLangFragment;
import com.welmevel.rightbe.search.view.SearchUserFragment;
import com.welmevel.rightbe.search.view.SearchWZTFragment;

import java.util.ArrayList;
import java.util.List;

 public class LangSearchHomeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, View.OnClickListener {

     private TopBarView topbar;
     /**
      * Filled from the default display in onCreate and used only to compute tabWidth.
      */
     private DisplayMetrics dm = new DisplayMetrics();
     /**
      * 滚动条图片的宽度
      */
     private int tabWidth;
     /**
      * text1 to text6 map in order to pager pages 0 to 5, both in onClick and in PageListener.
      */
     private TextView text1, text2, text3, text4, text5, text6;
     private ImageView tabLine;
     private ViewPager pager;
     private List<Fragment> mFragments = new ArrayList<>();
     private int select = 0;
     private String title;
     private int type;
     private List<String> titleList = null;
     /**
      * Read from the intent as the starting page, updated on every page selection, and returned to
      * the caller on exit.
      */
     private int selectIndex = 0;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_lang_search_home);
         selectIndex = getIntent().getIntExtra("selectIndex", 0);
         type = getIntent().getIntExtra("type", 0);
         title = getIntent().getStringExtra("title");
         RelativeLayout lang_classify_home = (RelativeLayout) findViewById(R.id.lang_classify_home);
         lang_classify_home.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

         select = getIntent().getIntExtra("select", 0);

         //设置头部
         topbar = (TopBarView) findViewById(R.id.topbar);
         topbar.setClickListener(this);
         // Makes the right text view a 27 dp square using the screen density. Example: density 3
         // gives 81 x 81 px.
         final float scale = ScreenUtils.getScreenDensity(this);
         topbar.getRightView().setImageResource(R.drawable.searchicon);
         ViewGroup.LayoutParams z_Params = topbar.getRightTextView().getLayoutParams();
         z_Params.height = (int) (27 * scale);
         z_Params.width = (int) (27 * scale);
         topbar.getRightTextView().setLayoutParams(z_Params);
         topbar.getRightTextView().setVisibility(View.VISIBLE);
         topbar.getRightTextView().setClickable(true);
         // This exit path also returns the current tab index, like onBackClick and onRightClick.
         topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent();
                 intent.putExtra("selectIndex", selectIndex);
                 setResult(RESULT_OK, intent);
                 finish();
             }
         });
         topbar.getTitleView().setClickable(true);
         topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
             }
         });

         topbar.getTitleView().setText(title);
         topbar.getRightView().setImageResource(R.drawable.searchicon);
         topbar.getRightView().setVisibility(View.VISIBLE);

         getWindowManager().getDefaultDisplay().getMetrics(dm);
         // One slot per tab across the full width. Example: 1080 px gives 180 px per tab, which is
         // also each step of the line's movement.
         tabWidth = dm.widthPixels / 6;
         text1 = (TextView) findViewById(R.id.text1);
         text1.setOnClickListener(this);
         text2 = (TextView) findViewById(R.id.text2);
         text2.setOnClickListener(this);
         text3 = (TextView) findViewById(R.id.text3);
         text3.setOnClickListener(this);
         text4 = (TextView) findViewById(R.id.text4);
         text4.setOnClickListener(this);
         text5 = (TextView) findViewById(R.id.text5);
         text5.setOnClickListener(this);
         text6 = (TextView) findViewById(R.id.text6);
         text6.setOnClickListener(this);
         text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
         text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
         text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
         text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
         text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
         text6.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
         tabLine = (ImageView) findViewById(R.id.tabLine);
         pager = (ViewPager) findViewById(R.id.pager);
         // The order of the adds below sets the page indices, and they must match the text1 to
         // text6 order and the switch cases.
         mFragments = new ArrayList<Fragment>();

         SearchLangFragment typelang = new SearchLangFragment();
         typelang.type = 0;
         typelang.title = title;
         mFragments.add(typelang);
         LangTopicFragment typetopic = new LangTopicFragment();
         typetopic.dataType = "1";
         typetopic.dataId = "";
         typetopic.dataContent = title;
         typetopic.fromSearch = true;
         mFragments.add(typetopic);
         ImgLangFragment typeimg = new ImgLangFragment();
         typeimg.searcTitle = title;
         typeimg.isFromSearch = true;
         typeimg.langid = "";
         typeimg.searchType = 0;
         typeimg.classifyId = 0;
         mFragments.add(typeimg);
         SearchLangFragment lthreelang = new SearchLangFragment();
         lthreelang.type = 116;
         lthreelang.title = title;
         mFragments.add(lthreelang);
         SearchWZTFragment lfourlang = new SearchWZTFragment();
         lfourlang.dataType = 1000;
         lfourlang.title = title;
         mFragments.add(lfourlang);
         SearchUserFragment lfivelang = new SearchUserFragment();
         lfivelang.nickname = title;
         mFragments.add(lfivelang);
         FragmentViewPageAdapter mAdapter = new FragmentViewPageAdapter(getSupportFragmentManager(), mFragments);

         pager.setAdapter(mAdapter);
         pager.setOnPageChangeListener(new PageListener());
         //初始化滚动条
         Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line);
         int screenW = tabWidth;
         if (bitmap.getWidth() < tabWidth) {
             screenW = bitmap.getWidth();
         }
         int screenH = 8;
         if (bitmap.getHeight() < 8) {
             screenH = bitmap.getHeight();
         }

         bitmap = Bitmap.createBitmap(bitmap, 0, 0, screenW, screenH);
         tabLine.setImageBitmap(bitmap);

         // Page 0 is the pager default, so only a nonzero starting index needs an explicit move.
         if (selectIndex != 0) {
             pager.setCurrentItem(selectIndex);
         }
     }

     @Override
     public void onBackClick() {
         Intent intent = new Intent();
         intent.putExtra("selectIndex", selectIndex);
         setResult(RESULT_OK, intent);
         finish();
     }

     @Override
     public void onRightClick() {
         // Same result as onBackClick, so either way of leaving reports the current tab.
         Intent intent = new Intent();
         intent.putExtra("selectIndex", selectIndex);
         setResult(RESULT_OK, intent);
         finish();
     }

     @Override
     public void onClick(View v) {
         // Each label moves the pager to its own page; the pager then calls PageListener to update
         // the line and colors.
         switch (v.getId()) {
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
             case R.id.text5:
                 pager.setCurrentItem(4);
                 break;
             case R.id.text6:
                 pager.setCurrentItem(5);
             default:
                 break;
         }
     }

     public class PageListener implements ViewPager.OnPageChangeListener {

         /**
          * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做。
          */
         @Override
         public void onPageScrollStateChanged(int state) {
         }

         /**
          * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
          * offsetPixels:当前页面偏移的像素位置
          */
         @Override
         public void onPageScrolled(int position, float offset,
                                    int offsetPixels) {
             // The line's x position is position * tabWidth plus offset * tabWidth. Example:
             // tabWidth 180, position 2, offset 0.5 gives 360 + 90 = 450 px. A position above 5
             // hits no case, so only the offset moves the line.
             Matrix matrix = new Matrix();
             switch (position) {
                 case 0:
                     matrix.setTranslate(0, 0);
                     break;
                 case 1:
                     matrix.setTranslate(1 * tabWidth, 0);
                     break;
                 case 2:
                     matrix.setTranslate(2 * tabWidth, 0);
                     break;
                 case 3:
                     matrix.setTranslate(3 * tabWidth, 0);
                     break;
                 case 4:
                     matrix.setTranslate(4 * tabWidth, 0);
                     break;
                 case 5:
                     matrix.setTranslate(5 * tabWidth, 0);
                     break;
             }
             matrix.postTranslate(offset * tabWidth, 0);
             tabLine.setImageMatrix(matrix);


         }

         /**
          * 表示切换页面
          */
         @Override
         public void onPageSelected(int position) {
             // Every label is reset to the theme color first, so that only the selected one keeps
             // the fixed green set below.
             text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
             text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
             text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
             text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
             text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
             text6.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

             // Stored so the exit handlers return the page the user was last on.
             selectIndex = position;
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
                     break;
                 case 4:
                     text5.setTextColor(Color.parseColor("#ff008000"));
                     break;
                 case 5:
                     text6.setTextColor(Color.parseColor("#ff008000"));
                     break;
             }
         }
     }

 }
