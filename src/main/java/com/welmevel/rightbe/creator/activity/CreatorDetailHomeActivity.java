/*
 * Shows two tabs over a ViewPager whose pages are CreatorDetailFragments, with dataType 1 on page
 * 0 and dataType 2 on page 1. Tapping a title label switches pages. PageListener slides an
 * underline image across by half the screen width per page. When a page is selected it resets both
 * labels to the theme color and then turns the selected one green. The underline bitmap is cropped
 * to at most half the screen wide and 8 px tall.
 */
package com.welmevel.rightbe.creator.activity;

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

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.creator.view.CreatorDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class CreatorDetailHomeActivity extends AppBaseActivity implements
		TopBarView.onTitleBarClickListener, View.OnClickListener {
	private TextView text1, text2;
	private ViewPager pager;
	private ImageView tabLine;
	/**
	 * Half the screen width in pixels, set in onCreate. The underline crop and its translation per
	 * page both use it.
	 */
	private int tabWidth;
	private DisplayMetrics dm = new DisplayMetrics();
	private List<Fragment> fragments;
	private TopBarView topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creator_detail_home);
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.getRightView().setVisibility(View.GONE);
		// The value is 15 sp converted to pixels and back to sp, which setTextSize(float) reads as
		// sp.
		topbar.getRightTextView().setTextSize(
				DisplayUtils.px2sp(CustomApplication.mContext,
						DisplayUtils.sp2px(CustomApplication.mContext, 15)));
		topbar.setClickListener(this);
		topbar.getRightTextView().setVisibility(View.GONE);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / 2;
		fragments = new ArrayList<Fragment>();
		text1 = (TextView) findViewById(R.id.text1);
		text1.setOnClickListener(this);
		text2 = (TextView) findViewById(R.id.text2);
		text2.setOnClickListener(this);
		text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		tabLine = (ImageView) findViewById(R.id.tabLine);
		pager = (ViewPager) findViewById(R.id.pager);
		CreatorDetailFragment cf1 = new CreatorDetailFragment();
		// The order of the fragments list fixes the page indices that onClick and PageListener
		// rely on: index 0 has dataType 1 and index 1 has dataType 2.
		cf1.dataType = 1;
		fragments.add(cf1);
		CreatorDetailFragment cf2 = new CreatorDetailFragment();
		cf2.dataType = 2;
		fragments.add(cf2);
		FragmentViewPageAdapter mAdapter = new FragmentViewPageAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(new PageListener());
		Bitmap tabLineBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_line);
		// The crop width is the smaller of the bitmap width and tabWidth. For example, a 600 px
		// bitmap on a 1080 px screen gives min(600, 540) = 540.
		int tabLineW = tabLineBitmap.getWidth() < tabWidth ? tabLineBitmap
				.getWidth() : tabWidth;
		// The height is capped at 8 px the same way, so a taller drawable keeps only its top 8
		// rows.
		int tabLineH = tabLineBitmap.getHeight() < 8 ? tabLineBitmap
				.getHeight() : 8;
		Bitmap tabLineBitmap2 = Bitmap.createBitmap(tabLineBitmap, 0, 0,
				tabLineW, tabLineH);
		tabLine.setImageBitmap(tabLineBitmap2);
		RelativeLayout layout = ((RelativeLayout) findViewById(R.id.activity_creator_detail_home_layout));
		layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
	}

	@Override
	public void onClick(View v) {
		// Label text1 selects page 0 and text2 selects page 1; any other view id is ignored.
		switch (v.getId()) {
		case com.welmevel.rightbe.R.id.text1:
			pager.setCurrentItem(0);
			break;
		case com.welmevel.rightbe.R.id.text2:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	public class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// position is the page on the left of the scroll. The matrix starts at that page's
			// slot and then adds the fraction scrolled. With tabWidth 540, position 0 and offset
			// 0.5 give x = 270; position 1 and offset 0 give x = 540.
			Matrix m = new Matrix();
			switch (position) {
			case 0:
				m.setTranslate(0, 0);
				break;
			case 1:
				m.setTranslate(tabWidth, 0);
				break;
			}
			m.postTranslate(tabWidth * positionOffset, 0);
			tabLine.setImageMatrix(m);
		}

		@Override
		public void onPageSelected(int position) {
			// Both labels are reset first, so only the newly selected label ends up green.
			text1.setTextColor(AppThemeUtils.getInstance()
					.getTextColorOfWeiJu());
			text2.setTextColor(AppThemeUtils.getInstance()
					.getTextColorOfWeiJu());
			switch (position) {
			case 0:
				text1.setTextColor(Color.parseColor("#ff008000"));
				break;
			case 1:
				text2.setTextColor(Color.parseColor("#ff008000"));
				break;
			}
		}
	}

	/**
	 * The back button closes the screen. The right button is hidden in onCreate and its handler
	 * does nothing.
	 */
	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}
}
