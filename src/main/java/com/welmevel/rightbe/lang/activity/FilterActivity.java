/*
 * Shows a picture passed in as a file Uri and lets the user preview one of fourteen filters,
 * indices 0 to 13, by tapping rows in a horizontal menu. The chosen index goes back to the caller
 * in the result extra "filterIndex". onCreate decodes the picture into originBitmap and tags each
 * row with its index. Every tap goes through selectClick, which moves the highlight, updates
 * currentSelect and shows FilterTools.toProcessImage applied to the original. The save text
 * returns currentSelect, while the back control returns 0.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.Filter.FilterTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;

/**
 * 滤镜
 */
public class FilterActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

	private TopBarView topbar;
	private int screenWidth = 0;
	private ImageView img;
	/**
	 * Index of the highlighted filter row, 0 to 13. It starts at 0 to match onCreate painting
	 * f0_text in the highlight colour. selectClick reads it to know which row to dim, and the save
	 * button returns it.
	 */
	private int currentSelect = 0;
	/**
	 * Each filter row comes as four views: the tappable layout tagged with its index, a thumbnail
	 * f, a selection mark s shown for the current row, and a label tinted with the highlight
	 * colour when selected.
	 */
	private LinearLayout f0_layout;
	private ImageView f0;
	private ImageView s0;
	private TextView f0_text;
	private LinearLayout f1_layout;
	private ImageView f1;
	private ImageView s1;
	private TextView f1_text;
	private LinearLayout f2_layout;
	private ImageView f2;
	private ImageView s2;
	private TextView f2_text;
	private LinearLayout f3_layout;
	private ImageView f3;
	private ImageView s3;
	private TextView f3_text;
	private LinearLayout f4_layout;
	private ImageView f4;
	private ImageView s4;
	private TextView f4_text;
	private LinearLayout f5_layout;
	private ImageView f5;
	private ImageView s5;
	private TextView f5_text;
	private LinearLayout f6_layout;
	private ImageView f6;
	private ImageView s6;
	private TextView f6_text;
	private LinearLayout f7_layout;
	private ImageView f7;
	private ImageView s7;
	private TextView f7_text;
	private LinearLayout f8_layout;
	private ImageView f8;
	private ImageView s8;
	private TextView f8_text;
	private LinearLayout f9_layout;
	private ImageView f9;
	private ImageView s9;
	private TextView f9_text;
	private LinearLayout f10_layout;
	private ImageView f10;
	private ImageView s10;
	private TextView f10_text;
	private LinearLayout f11_layout;
	private ImageView f11;
	private ImageView s11;
	private TextView f11_text;
	private LinearLayout f12_layout;
	private ImageView f12;
	private ImageView s12;
	private TextView f12_text;
	private LinearLayout f13_layout;
	private ImageView f13;
	private ImageView s13;  
	private TextView f13_text;
	/**
	 * Decoded once in onCreate and passed as input to every preview, so switching filters always
	 * starts from the unfiltered picture. It stays null when decoding fails.
	 */
	private Bitmap originBitmap = null;
	private Bitmap filterBitmap = null;
	
	@Override
	public void onBackClick() {
		Intent intent = new Intent();
		intent.putExtra("filterIndex", 0);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onRightClick() {
		
	}

	/**
	 * Moves the highlight from currentSelect to idx and repaints the preview. Tapping the row that
	 * is already selected does nothing, so the filter is not recomputed. Example: with row 0
	 * selected, a tap on row 3 turns f0_text back to the theme colour, hides s0, colours f3_text,
	 * shows s3, stores 3 and shows the original with filter 3. An idx outside 0 to 13 highlights
	 * no row but is still stored and passed to FilterTools.
	 */
	private void selectClick(int idx) {	
		if (idx != currentSelect) {
			// Dim the previously selected row. This chain must cover every index a row can carry,
			// or an old highlight stays lit next to the new one.
			if (currentSelect == 0) {
				f0_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s0.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 1) {
				f1_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s1.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 2) {
				f2_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s2.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 3) {
				f3_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s3.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 4) {
				f4_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s4.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 5) {
				f5_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s5.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 6) {
				f6_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s6.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 7) {
				f7_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s7.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 8) {
				f8_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s8.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 9) {
				f9_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s9.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 10) {
				f10_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s10.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 11) {
				f11_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s11.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 12) {
				f12_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s12.setVisibility(View.INVISIBLE);
			} else if (currentSelect == 13) {
				f13_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				s13.setVisibility(View.INVISIBLE);
			}
			// Highlight the new row with the same colour onCreate gives row 0 at start. Keep the
			// two in step if the colour changes.
			if (idx == 0) {
				f0_text.setTextColor(Color.parseColor("#FF99CC00"));
				s0.setVisibility(View.VISIBLE);
			} else if (idx == 1) {
				f1_text.setTextColor(Color.parseColor("#FF99CC00"));
				s1.setVisibility(View.VISIBLE);
			} else if (idx == 2) {
				f2_text.setTextColor(Color.parseColor("#FF99CC00"));
				s2.setVisibility(View.VISIBLE);
			} else if (idx == 3) {
				f3_text.setTextColor(Color.parseColor("#FF99CC00"));
				s3.setVisibility(View.VISIBLE);
			} else if (idx == 4) {
				f4_text.setTextColor(Color.parseColor("#FF99CC00"));
				s4.setVisibility(View.VISIBLE);
			} else if (idx == 5) {
				f5_text.setTextColor(Color.parseColor("#FF99CC00"));
				s5.setVisibility(View.VISIBLE);
			} else if (idx == 6) {
				f6_text.setTextColor(Color.parseColor("#FF99CC00"));
				s6.setVisibility(View.VISIBLE);
			} else if (idx == 7) {
				f7_text.setTextColor(Color.parseColor("#FF99CC00"));
				s7.setVisibility(View.VISIBLE);
			} else if (idx == 8) {
				f8_text.setTextColor(Color.parseColor("#FF99CC00"));
				s8.setVisibility(View.VISIBLE);
			} else if (idx == 9) {
				f9_text.setTextColor(Color.parseColor("#FF99CC00"));
				s9.setVisibility(View.VISIBLE);
			} else if (idx == 10) {
				f10_text.setTextColor(Color.parseColor("#FF99CC00"));
				s10.setVisibility(View.VISIBLE);
			} else if (idx == 11) {
				f11_text.setTextColor(Color.parseColor("#FF99CC00"));
				s11.setVisibility(View.VISIBLE);
			} else if (idx == 12) {
				f12_text.setTextColor(Color.parseColor("#FF99CC00"));
				s12.setVisibility(View.VISIBLE);
			} else if (idx == 13) {
				f13_text.setTextColor(Color.parseColor("#FF99CC00"));
				s13.setVisibility(View.VISIBLE);
			}
			// Store the index before rendering, because the save button and the next tap both read
			// it.
			currentSelect = idx;
			// Filters originBitmap rather than the bitmap currently shown, so each preview is
			// exactly one filter on the source picture.
			img.setImageBitmap(FilterTools.toProcessImage(originBitmap, idx)); 
		}		
	}
	
	/**
	 * Sizes the preview to the parent's full width with a content-wrapped height. It is called
	 * from onCreate right after img is bound and again on configuration changes.
	 */
	private void calculateImageWidth() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		int defautHeight = Math.round(screenWidth / 1.7647059f);
		// The null check covers a call made before onCreate has bound img.
		if (img != null) {
			ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Setting the params back on the view makes it lay out again with the new sizes.
			img.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		calculateImageWidth();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		
		topbar = (TopBarView) findViewById(R.id.topbar);  
		// The right view is hidden. Saving goes through the right text view and the click listener
		// attached to it below.
		topbar.getRightView().setVisibility(View.GONE);
		topbar.setClickListener(this);
		topbar.getRightTextView().setText("保存");
		topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16.0f)));
		topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
		topbar.getRightTextView().setClickable(true);
		topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the filter index goes back; the processed preview bitmap is not passed in
				// the result.
				intent.putExtra("filterIndex", currentSelect);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// Background colours come from the shared theme singleton, the same source selectClick
		// uses for unselected labels.
		RelativeLayout filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
		filterLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());  
		
		HorizontalScrollView filterMenu = (HorizontalScrollView) findViewById(R.id.filter_menu);
		filterMenu.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		
		img = (ImageView) findViewById(R.id.img);
		calculateImageWidth();
		Intent intent = getIntent();
		Uri uri = intent.getParcelableExtra("Uri");
		
		// The "Uri" extra is required and must hold a file path. Its decoded path goes to
		// decodeFile, so percent-escaped characters are turned back into the real ones.
		// If decoding fails, originBitmap stays null and no bitmap is set on the preview.
		originBitmap = BitmapFactory.decodeFile(uri.getPath());
		// When decoding fails, the ImageView keeps what the inflated layout gave it.
		if (originBitmap != null) {
			img.setImageBitmap(originBitmap);
		}		 
		
		f0_layout = (LinearLayout) findViewById(R.id.f0_layout);
		// The tag carries the row index as an Integer, and the listener casts it back. It must
		// stay an Integer equal to the index that selectClick and FilterTools expect.
		f0_layout.setTag(0);
		f0_layout.setClickable(true);
		// Every row gets an identical listener that reads the index from the clicked view's tag
		// instead of capturing it.
		f0_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f0 = (ImageView) findViewById(R.id.f0);
		s0 = (ImageView) findViewById(R.id.s0);
		f0_text = (TextView) findViewById(R.id.f0_text);
		// Row 0 starts highlighted to agree with currentSelect's initial 0. Its s0 mark is not
		// touched here, so its initial visibility comes from the layout.
		f0_text.setTextColor(Color.parseColor("#FF99CC00"));
		
		f1_layout = (LinearLayout) findViewById(R.id.f1_layout);
		f1_layout.setTag(1);
		f1_layout.setClickable(true);
		f1_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f1 = (ImageView) findViewById(R.id.f1);
		s1 = (ImageView) findViewById(R.id.s1);
		f1_text = (TextView) findViewById(R.id.f1_text);
		// The other rows start in the unselected theme colour, which is also what selectClick
		// restores when the highlight leaves them.
		f1_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f2_layout = (LinearLayout) findViewById(R.id.f2_layout);
		f2_layout.setTag(2);
		f2_layout.setClickable(true);
		f2_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f2 = (ImageView) findViewById(R.id.f2);
		s2 = (ImageView) findViewById(R.id.s2);
		f2_text = (TextView) findViewById(R.id.f2_text);
		f2_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f3_layout = (LinearLayout) findViewById(R.id.f3_layout);
		f3_layout.setTag(3);
		f3_layout.setClickable(true);
		f3_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f3 = (ImageView) findViewById(R.id.f3);
		s3 = (ImageView) findViewById(R.id.s3);
		f3_text = (TextView) findViewById(R.id.f3_text);
		f3_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f4_layout = (LinearLayout) findViewById(R.id.f4_layout);
		f4_layout.setTag(4);
		f4_layout.setClickable(true);
		f4_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f4 = (ImageView) findViewById(R.id.f4);
		s4 = (ImageView) findViewById(R.id.s4);
		f4_text = (TextView) findViewById(R.id.f4_text);
		f4_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f5_layout = (LinearLayout) findViewById(R.id.f5_layout);
		f5_layout.setTag(5);
		f5_layout.setClickable(true);
		f5_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f5 = (ImageView) findViewById(R.id.f5);
		s5 = (ImageView) findViewById(R.id.s5);
		f5_text = (TextView) findViewById(R.id.f5_text);
		f5_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f6_layout = (LinearLayout) findViewById(R.id.f6_layout);
		f6_layout.setTag(6);
		f6_layout.setClickable(true);
		f6_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f6 = (ImageView) findViewById(R.id.f6);
		s6 = (ImageView) findViewById(R.id.s6);
		f6_text = (TextView) findViewById(R.id.f6_text);
		f6_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f7_layout = (LinearLayout) findViewById(R.id.f7_layout);
		f7_layout.setTag(7);
		f7_layout.setClickable(true);
		f7_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f7 = (ImageView) findViewById(R.id.f7);
		s7 = (ImageView) findViewById(R.id.s7);
		f7_text = (TextView) findViewById(R.id.f7_text);
		f7_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f8_layout = (LinearLayout) findViewById(R.id.f8_layout);
		f8_layout.setTag(8);
		f8_layout.setClickable(true);
		f8_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f8 = (ImageView) findViewById(R.id.f8);
		s8 = (ImageView) findViewById(R.id.s8);
		f8_text = (TextView) findViewById(R.id.f8_text);
		f8_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f9_layout = (LinearLayout) findViewById(R.id.f9_layout);
		f9_layout.setTag(9);
		f9_layout.setClickable(true);
		f9_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f9 = (ImageView) findViewById(R.id.f9);
		s9 = (ImageView) findViewById(R.id.s9);
		f9_text = (TextView) findViewById(R.id.f9_text);
		f9_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f10_layout = (LinearLayout) findViewById(R.id.f10_layout);
		f10_layout.setTag(10);
		f10_layout.setClickable(true);
		f10_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f10 = (ImageView) findViewById(R.id.f10);
		s10 = (ImageView) findViewById(R.id.s10);
		f10_text = (TextView) findViewById(R.id.f10_text);
		f10_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f11_layout = (LinearLayout) findViewById(R.id.f11_layout);
		f11_layout.setTag(11);
		f11_layout.setClickable(true);
		f11_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f11 = (ImageView) findViewById(R.id.f11);
		s11 = (ImageView) findViewById(R.id.s11);
		f11_text = (TextView) findViewById(R.id.f11_text);
		f11_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		f12_layout = (LinearLayout) findViewById(R.id.f12_layout);
		f12_layout.setTag(12);
		f12_layout.setClickable(true);
		f12_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f12 = (ImageView) findViewById(R.id.f12);
		s12 = (ImageView) findViewById(R.id.s12);
		f12_text = (TextView) findViewById(R.id.f12_text);
		f12_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		// Row 13 is the highest index. Adding a row means extending the fields, both if-chains in
		// selectClick and this setup together.
		f13_layout = (LinearLayout) findViewById(R.id.f13_layout);
		f13_layout.setTag(13);
		f13_layout.setClickable(true);
		f13_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectClick((Integer) v.getTag());
			}
		});
		f13 = (ImageView) findViewById(R.id.f13);
		s13 = (ImageView) findViewById(R.id.s13);
		f13_text = (TextView) findViewById(R.id.f13_text);
		f13_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
	}
}
