/*
 * A FrameLayout holding one ViewPager, whose adapter builds a fresh ImageView for each url and
 * loads it with Glide. setDataList replaces all inputs at once, rebuilds the pages and returns to
 * the first. Both the page-change listener and setDataList update the count text. A tap on any
 * page is forwarded to the list as a click on the stored row.
 */
package com.welmevel.rightbe.common.ImageBanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The swiping images of a list row: one page per image url, a "n/N" count in countView, and a tap
 * on an image counts as a tap on the row (position) of the list.
 */
public class BannerView extends FrameLayout {
    /**
     * Public so that callers can reach the pager directly.
     */
    public ViewPager mViewPager;
    /**
     * Starts empty, so the pager shows no pages and instantiateItem isn't reached before
     * setDataList supplies context.
     */
    private List<String> imgList = new ArrayList<>();
    private Context context;
    private ListView listView;
    private int position;
    private TextView countView;
    private int imgW, imgH;
    private String smallImg;

    /**
     * Pages aren't kept: each is created on demand and removed when the pager drops it.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A size of zero or less falls back to filling the pager.
            container.addView(imageView, new ViewGroup.LayoutParams(imgW > 0 ? imgW : ViewGroup.LayoutParams.MATCH_PARENT,
                    imgH > 0 ? imgH : ViewGroup.LayoutParams.MATCH_PARENT));
            // Only the first page gets the small image as a Glide thumbnail, shown until the full
            // image arrives.
            if (index == 0 && smallImg != null && smallImg.length() > 0) {
                Glide.with(context).load(imgList.get(index)).thumbnail(Glide.with(context).load(smallImg)).into(imageView);
            } else {
                Glide.with(context).load(imgList.get(index)).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView != null) {
                        // The banner itself is passed as the clicked view, and position serves as
                        // both position and row id. The list's item-click listener then runs as it
                        // would for a tap on the row.
                        listView.performItemClick(BannerView.this, position, position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and recreate every page on notifyDataSetChanged, so a new
            // list never shows old pages.
            return POSITION_NONE;
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(adapter);
        // Keeps the "n/N" text in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showCount(index);
            }
        });
    }

    /**
     * imgList: the image urls; listView and position: the row a tap opens; countView: shows "n/N";
     * imgW, imgH: page size in px; smallImg: thumbnail shown while the first image loads.
     */
    public void setDataList(List<String> imgList, ListView listView, int position, TextView countView,
                            Context context, int imgW, int imgH, String smallImg) {
        // The list is stored as given, not copied, and null becomes an empty list.
        this.imgList = imgList == null ? new ArrayList<String>() : imgList;
        this.listView = listView;
        this.position = position;
        this.countView = countView;
        this.context = context;
        this.imgW = imgW;
        this.imgH = imgH;
        this.smallImg = smallImg;
        // The rebuild comes before setCurrentItem(0) so that the pager moves within the new pages.
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        showCount(0);
    }

    private void showCount(int index) {
        // Index 1 of 3 images shows "2/3". With no images or no countView, the text is left as it
        // is.
        if (countView != null && imgList.size() > 0) {
            countView.setText((index + 1) + "/" + imgList.size());
        }
    }
}
