/*
 * Binds a list of content posts to RecyclerView rows, each showing a title, up to nine thumbnails
 * in a three-by-three grid, a time and location line, and share, collect, like, comment and more
 * buttons. onBindViewHolder fills a recycled ViewHolder from the model at the given position and
 * writes that position into each clickable view's tag. The click handlers read the tag back at tap
 * time and look the model up in the shared list. They open detail, preview, report, login and edit
 * screens, send like and delete requests through HttpsUtils, copy text to the clipboard, or launch
 * a map app that initNav found installed when the constructor ran. Like, collect, delete and
 * itemMove change the same list object the caller passed in, then notify the adapter so the
 * affected rows are drawn again.
 */
package com.welmevel.rightbe.wzt.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentPublishActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WZTOrderRecyclerAdapter extends RecyclerView.Adapter<WZTOrderRecyclerAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied: removals in deleteIndex and swaps in itemMove change the
     * caller's own list. Every handler indexes into it with the position read from a view tag, so
     * the list and the adapter's notifications must stay in step.
     */
    private List<WeiShuContentDetailModel> list;
    /**
     * The same object is stored in mContext below; mActivity starts the screens, runs the collect
     * result on the UI thread and feeds Glide, while mContext is used for colors and package
     * lookups.
     */
    private Activity mActivity;
    private Byte contentType=0;
    /**
     * Read on every getItemCount call. When false and the list holds more than maxReadCount
     * entries, only the first maxReadCount rows exist in the RecyclerView. Because it is a public
     * field with no setter, changing it needs a notify call before the row count changes.
     */
    public boolean canBrowseAll;
    /**
     * Compared with the logged-in user's id in onClickMore; a match grants the edit and delete
     * entries even for posts whose userid is someone else's.
     */
    private String wztUserId;
    private RecyclerView listview;
    public Context mContext;
    /**
     * Display names of installed map apps, filled once by initNav. onClickLocation both lists
     * these labels and matches the chosen one by exact string, so the labels added in initNav and
     * the ones compared there must stay identical.
     */
    private List<String> mapList;
    /**
     * Screen metrics captured once in the constructor. imgW is the side of every square thumbnail
     * cell and is also sent to the preview screen as the cell's width and height.
     */
    private int screenWidth=0;
    private float density = 0;
    private int imgW = 0;
    /** 腾讯地图包名 */
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    /** 高德地图包名 */
    public static final String PACKEGE_GAODE = "com.autonavi.minimap";
    /** 百度地图包名 */
    public static final String PACKEGE_BAIDU = "com.baidu.BaiduMap";
    // 不可浏览全部时只能看十条
    private static final int maxReadCount=10;
    /**
     * Fetched once in the constructor and reused by every onClickCopy call.
     */
    private ClipboardManager myClipboard;
    /**
     * Stores the inputs, derives the thumbnail size, fetches the clipboard and detects map apps.
     * initNav runs only here, so the map list reflects what was installed when the adapter was
     * built; an app installed later is not offered until a new adapter is created.
     */
    public WZTOrderRecyclerAdapter(List<WeiShuContentDetailModel> cList, Activity cActivity, RecyclerView listview, Byte contentType, boolean canBrowseAll, String wztUserId){
        this.list = cList;
        this.mActivity = cActivity;
        this.mContext = mActivity;
        this.contentType=contentType;
        this.canBrowseAll=canBrowseAll;
        this.wztUserId=wztUserId;
        this.listview = listview;
        screenWidth = ScreenUtils.getScreenWidth(mActivity);
        density = ScreenUtils.getScreenDensity(mActivity);
        // One third of the screen width after taking 30 dp of spacing out of the total. Example: a
        // 1080 px screen at density 3 gives (1080 − 3 × 30) / 3 = 330 px per cell side; the float
        // result is truncated by the int cast.
        imgW = (int) ((screenWidth - density*30)/3);
        /* 获取设备的剪切版 */
        myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        initNav();
    }

    /**
     * Every item uses the same row layout, so viewType is not consulted. Inflating with
     * attachToRoot false lets RecyclerView attach the view itself while still applying the
     * parent's layout params.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wzt_order_content_item_layout,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Rebinds a recycled holder, so every view whose look depends on the model is set explicitly
     * on each call; anything left unset would keep the previous item's state. The position is
     * stored in view tags instead of being captured by the listeners, and each listener reads the
     * tag when it is clicked.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WeiShuContentDetailModel model = list.get(position);
        String lang_time=model.getTime();
        String showTime="";
        if(!CommonUtils.isEmpty(showTime)){
            lang_time = showTime;
        }

        // For original posts the prefix "原创 · " goes in front of the time, and a non-empty
        // location is then appended with the same separator. Example: time "09:30" and location
        // "Riverside" on an original post give "原创 · 09:30 · Riverside"; on a non-original post
        // they give "09:30 · Riverside".
        if(model.getOriginal()){
            lang_time="原创 · "+model.getTime();
            if(!CommonUtils.isEmpty(showTime)){
                lang_time= "原创 · "+showTime;
            }
        }

        if(!CommonUtils.isEmpty(model.getLocation())){
            lang_time=lang_time+" · "+model.getLocation();
        }

        holder.lang_time.setText(lang_time);
        // The location handler reads this tag when tapped; onClickLocation then returns without a
        // menu when the location is empty or no map app was found.
        holder.lang_time.setTag(position);
        holder.lang_time.setClickable(true);
        holder.lang_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLocation((int)view.getTag());
            }
        });

        holder.lang_content.setText(model.getTitle(),position);

        // All three grid rows are hidden first, so an item with a null image list, an empty one or
        // more than nine entries shows no grid at all: only sizes one to nine have a branch below.
        holder.up_img_layout.setVisibility(View.GONE);
        holder.middle_img_layout.setVisibility(View.GONE);
        holder.down_img_layout.setVisibility(View.GONE);
        // Thumbnails fill a three-column grid in reading order: images 1–3 in the up row, 4–6 in
        // the middle row and 7–9 in the down row, and a row becomes visible only when one of its
        // cells gets an image. Each cell's FrameLayout carries the click tag and listener, and its
        // ImageView is sized imgW by imgW.
        int imgW = this.imgW;
        if(model.getImglist()!=null){
            // One image: only the up row is shown. Cells 2 and 3 are made INVISIBLE rather than
            // GONE so they keep their space in the row, and they are still sized to imgW so that
            // reserved space matches a filled cell.
            if(model.getImglist()!=null&&model.getImglist().size()==1){//一张图
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                // The tag has the form "position,number" with a 1-based image number; for item 4
                // this cell gets "4,1". onClickImageView splits it back into the list position and
                // the image index.
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                // Each URL is the image list entry followed by
                // CommonUtils.formatString(model.getImgEnd()). The theme placeholder shows while
                // loading, and dontAnimate turns off Glide's transition so a recycled cell
                // switches straight to the new picture.
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2_layout.setVisibility(View.INVISIBLE);
                holder.up_img_2.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);

                holder.up_img_3.setVisibility(View.INVISIBLE);
                holder.up_img_3_layout.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams LayoutParams3 = holder.up_img_3.getLayoutParams();
                LayoutParams3.width = imgW;
                LayoutParams3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams3);
            }else if(model.getImglist()!=null&&model.getImglist().size()==2){//两张图
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.INVISIBLE);
                holder.up_img_3_layout.setVisibility(View.INVISIBLE);
            }else if(model.getImglist()!=null&&model.getImglist().size()==3){//三张图
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

            }else if(model.getImglist()!=null&&model.getImglist().size()==4){
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

                holder.middle_img_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+4);
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams4 = holder.middle_img_1.getLayoutParams();
                LayoutParams4.width = imgW;
                LayoutParams4.height = imgW;
                holder.middle_img_1.setLayoutParams(LayoutParams4);
                Glide.with(mActivity).load(model.getImglist().get(3)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_1);

                holder.middle_img_2.setVisibility(View.INVISIBLE);
                holder.middle_img_2_layout.setVisibility(View.INVISIBLE);

                holder.middle_img_3.setVisibility(View.INVISIBLE);
                holder.middle_img_3_layout.setVisibility(View.INVISIBLE);
            }else if(model.getImglist()!=null&&model.getImglist().size()==5){
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

                holder.middle_img_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+4);
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams4 = holder.middle_img_1.getLayoutParams();
                LayoutParams4.width = imgW;
                LayoutParams4.height = imgW;
                holder.middle_img_1.setLayoutParams(LayoutParams4);
                Glide.with(mActivity).load(model.getImglist().get(3)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_1);

                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+5);
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams5 = holder.middle_img_2.getLayoutParams();
                LayoutParams5.width = imgW;
                LayoutParams5.height = imgW;
                holder.middle_img_2.setLayoutParams(LayoutParams5);
                Glide.with(mActivity).load(model.getImglist().get(4)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_2);

                holder.middle_img_3.setVisibility(View.INVISIBLE);
                holder.middle_img_3_layout.setVisibility(View.INVISIBLE);
            }else if(model.getImglist()!=null&&model.getImglist().size()==6){
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

                holder.middle_img_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+4);
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams4 = holder.middle_img_1.getLayoutParams();
                LayoutParams4.width = imgW;
                LayoutParams4.height = imgW;
                holder.middle_img_1.setLayoutParams(LayoutParams4);
                Glide.with(mActivity).load(model.getImglist().get(3)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_1);

                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+5);
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams5 = holder.middle_img_2.getLayoutParams();
                LayoutParams5.width = imgW;
                LayoutParams5.height = imgW;
                holder.middle_img_2.setLayoutParams(LayoutParams5);
                Glide.with(mActivity).load(model.getImglist().get(4)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_2);


                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+6);
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams6 = holder.middle_img_3.getLayoutParams();
                LayoutParams6.width = imgW;
                LayoutParams6.height = imgW;
                holder.middle_img_3.setLayoutParams(LayoutParams6);
                Glide.with(mActivity).load(model.getImglist().get(5)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_3);

            }else if(model.getImglist()!=null&&model.getImglist().size()==7){
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

                holder.middle_img_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+4);
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams4 = holder.middle_img_1.getLayoutParams();
                LayoutParams4.width = imgW;
                LayoutParams4.height = imgW;
                holder.middle_img_1.setLayoutParams(LayoutParams4);
                Glide.with(mActivity).load(model.getImglist().get(3)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_1);

                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+5);
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams5 = holder.middle_img_2.getLayoutParams();
                LayoutParams5.width = imgW;
                LayoutParams5.height = imgW;
                holder.middle_img_2.setLayoutParams(LayoutParams5);
                Glide.with(mActivity).load(model.getImglist().get(4)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_2);


                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+6);
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams6 = holder.middle_img_3.getLayoutParams();
                LayoutParams6.width = imgW;
                LayoutParams6.height = imgW;
                holder.middle_img_3.setLayoutParams(LayoutParams6);
                Glide.with(mActivity).load(model.getImglist().get(5)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_3);

                holder.down_img_layout.setVisibility(View.VISIBLE);
                holder.down_img_1.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setTag(position+","+7);
                holder.down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_down_1 = holder.down_img_1.getLayoutParams();
                LayoutParams_down_1.width = imgW;
                LayoutParams_down_1.height = imgW;
                holder.down_img_1.setLayoutParams(LayoutParams_down_1);
                Glide.with(mActivity).load(model.getImglist().get(6)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.down_img_1);

                holder.down_img_2.setVisibility(View.INVISIBLE);
                holder.down_img_2_layout.setVisibility(View.INVISIBLE);
                holder.down_img_3.setVisibility(View.INVISIBLE);
                holder.down_img_3_layout.setVisibility(View.INVISIBLE);
            }else if(model.getImglist()!=null&&model.getImglist().size()==8){
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

                holder.middle_img_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+4);
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams4 = holder.middle_img_1.getLayoutParams();
                LayoutParams4.width = imgW;
                LayoutParams4.height = imgW;
                holder.middle_img_1.setLayoutParams(LayoutParams4);
                Glide.with(mActivity).load(model.getImglist().get(3)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_1);

                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+5);
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams5 = holder.middle_img_2.getLayoutParams();
                LayoutParams5.width = imgW;
                LayoutParams5.height = imgW;
                holder.middle_img_2.setLayoutParams(LayoutParams5);
                Glide.with(mActivity).load(model.getImglist().get(4)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_2);


                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+6);
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams6 = holder.middle_img_3.getLayoutParams();
                LayoutParams6.width = imgW;
                LayoutParams6.height = imgW;
                holder.middle_img_3.setLayoutParams(LayoutParams6);
                Glide.with(mActivity).load(model.getImglist().get(5)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_3);

                holder.down_img_layout.setVisibility(View.VISIBLE);
                holder.down_img_1.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setTag(position+","+7);
                holder.down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_down_1 = holder.down_img_1.getLayoutParams();
                LayoutParams_down_1.width = imgW;
                LayoutParams_down_1.height = imgW;
                holder.down_img_1.setLayoutParams(LayoutParams_down_1);
                Glide.with(mActivity).load(model.getImglist().get(6)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.down_img_1);

                holder.down_img_2.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setTag(position+","+8);
                holder.down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_down_2 = holder.down_img_2.getLayoutParams();
                LayoutParams_down_2.width = imgW;
                LayoutParams_down_2.height = imgW;
                holder.down_img_2.setLayoutParams(LayoutParams_down_2);
                Glide.with(mActivity).load(model.getImglist().get(7)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.down_img_2);


                holder.down_img_3.setVisibility(View.INVISIBLE);
                holder.down_img_3_layout.setVisibility(View.INVISIBLE);
            }else if(model.getImglist()!=null&&model.getImglist().size()==9){
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+1);
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_1 = holder.up_img_1.getLayoutParams();
                LayoutParams_1.width = imgW;
                LayoutParams_1.height = imgW;
                holder.up_img_1.setLayoutParams(LayoutParams_1);
                Glide.with(mActivity).load(model.getImglist().get(0)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_1);

                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+2);
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_2 = holder.up_img_2.getLayoutParams();
                LayoutParams_2.width = imgW;
                LayoutParams_2.height = imgW;
                holder.up_img_2.setLayoutParams(LayoutParams_2);
                Glide.with(mActivity).load(model.getImglist().get(1)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_2);


                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+3);
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_3 = holder.up_img_3.getLayoutParams();
                LayoutParams_3.width = imgW;
                LayoutParams_3.height = imgW;
                holder.up_img_3.setLayoutParams(LayoutParams_3);
                Glide.with(mActivity).load(model.getImglist().get(2)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.up_img_3);

                holder.middle_img_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+4);
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams4 = holder.middle_img_1.getLayoutParams();
                LayoutParams4.width = imgW;
                LayoutParams4.height = imgW;
                holder.middle_img_1.setLayoutParams(LayoutParams4);
                Glide.with(mActivity).load(model.getImglist().get(3)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_1);

                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+5);
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams5 = holder.middle_img_2.getLayoutParams();
                LayoutParams5.width = imgW;
                LayoutParams5.height = imgW;
                holder.middle_img_2.setLayoutParams(LayoutParams5);
                Glide.with(mActivity).load(model.getImglist().get(4)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_2);


                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+6);
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams6 = holder.middle_img_3.getLayoutParams();
                LayoutParams6.width = imgW;
                LayoutParams6.height = imgW;
                holder.middle_img_3.setLayoutParams(LayoutParams6);
                Glide.with(mActivity).load(model.getImglist().get(5)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.middle_img_3);

                holder.down_img_layout.setVisibility(View.VISIBLE);
                holder.down_img_1.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setTag(position+","+7);
                holder.down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_down_1 = holder.down_img_1.getLayoutParams();
                LayoutParams_down_1.width = imgW;
                LayoutParams_down_1.height = imgW;
                holder.down_img_1.setLayoutParams(LayoutParams_down_1);
                Glide.with(mActivity).load(model.getImglist().get(6)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.down_img_1);

                holder.down_img_2.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setTag(position+","+8);
                holder.down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_down_2 = holder.down_img_2.getLayoutParams();
                LayoutParams_down_2.width = imgW;
                LayoutParams_down_2.height = imgW;
                holder.down_img_2.setLayoutParams(LayoutParams_down_2);
                Glide.with(mActivity).load(model.getImglist().get(7)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.down_img_2);


                holder.down_img_3.setVisibility(View.VISIBLE);
                holder.down_img_3_layout.setVisibility(View.VISIBLE);
                holder.down_img_3_layout.setTag(position+","+9);
                holder.down_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("TAG","点击了图片:"+view.getTag());
                        onClickImageView(view);
                    }
                });
                ViewGroup.LayoutParams LayoutParams_down_3 = holder.down_img_3.getLayoutParams();
                LayoutParams_down_3.width = imgW;
                LayoutParams_down_3.height = imgW;
                holder.down_img_3.setLayoutParams(LayoutParams_down_3);
                Glide.with(mActivity).load(model.getImglist().get(8)+CommonUtils.formatString(model.getImgEnd())).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.down_img_3);

            }
        }

        // A zero count shows the action's label instead of a number; any other count is formatted
        // by CommonUtils.getDisplayCount. The same rule repeats for collect, like and comment
        // below, and update applies it again to rows already on screen.
        if(model.getSharecount() == 0){
            holder.lang_share_text.setText("分享");
        }else{
            holder.lang_share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
        }

        // The collected state switches both the icon and the text color. The else branch restores
        // the theme's small-text color so a recycled row does not keep another item's highlight.
        if(model.isCollected()){
            holder.lang_collect_img.setImageResource(R.drawable.collection_sel);
            holder.lang_collect_text.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        }else{
            holder.lang_collect_img.setImageResource(R.drawable.collection);
            holder.lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if(model.getCollectcount() == 0){
            holder.lang_collect_text.setText("收藏");
        }else{
            holder.lang_collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
        }

        // Same two-state pattern as collect: the liked icon and the lightGreenColor text, or the
        // plain icon and the theme color.
        if(model.isLike()){
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            holder.lang_like_text.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        }else{
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if(model.getLikecount() == 0){
            holder.lang_like_text.setText("喜欢");
        }else{
            holder.lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
        }

        if(model.getCommentcount() == 0){
            holder.lang_comment_text.setText("评论");
        }else{
            holder.lang_comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
        }

        // Share, collect, like, comment and more each keep the position in their own tag. The
        // comment button goes to onClickDetail, the same screen the detail menu entry opens.
        holder.lang_share.setTag(position);
        holder.lang_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare((int)view.getTag(),view);
            }
        });

        holder.lang_collect.setTag(position);
        holder.lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCollect((int)view.getTag());
            }
        });

        holder.lang_like.setTag(position);
        holder.lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLike((int)view.getTag());
            }
        });

        holder.lang_comment.setTag(position);
        holder.lang_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDetail((int)view.getTag());
            }
        });

        holder.lang_more.setTag(position);
        // The row for "more" is made clickable explicitly before its listener is attached, as the
        // time line above is.
        holder.lang_more.setClickable(true);
        holder.lang_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMore((int)view.getTag());
            }
        });

        // Runs last on every bind: the time and location line is made INVISIBLE, which keeps its
        // space in the layout, and the menu row is removed with GONE.
        holder.lang_time.setVisibility(View.INVISIBLE);
        holder.menu_item.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Example: with 25 items and canBrowseAll false the adapter reports 10 rows, so positions
        // 10–24 are never bound; with 8 items it reports 8 whatever the flag says.
        if(list != null && list.size() > maxReadCount && !canBrowseAll){
            // 不可浏览全部时只显示10条
            return maxReadCount;
        }
        return list.size();
    }

    /**
     * Caches every view of a row once, in the constructor, so binding avoids repeated findViewById
     * calls. Each grid cell is a pair: the FrameLayout that holds the click tag and listener, and
     * the ImageView inside it that is resized and loaded by Glide.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout wzt_content_layout;
        TextView day_text;
        TextView month_text;
        TextView year_text;
        TextView lang_time;
        ExpandableTextView lang_content;
        LinearLayout up_img_layout;
        ImageView up_img_1;
        FrameLayout up_img_1_layout;
        ImageView up_img_2;
        FrameLayout up_img_2_layout;
        ImageView up_img_3;
        FrameLayout up_img_3_layout;
        LinearLayout middle_img_layout;
        ImageView middle_img_1;
        FrameLayout middle_img_1_layout;
        ImageView middle_img_2;
        FrameLayout middle_img_2_layout;
        ImageView middle_img_3;
        FrameLayout middle_img_3_layout;
        LinearLayout down_img_layout;
        ImageView down_img_1;
        FrameLayout down_img_1_layout;
        ImageView down_img_2;
        FrameLayout down_img_2_layout;
        ImageView down_img_3;
        FrameLayout down_img_3_layout;
        ImageView lang_share_img;
        TextView lang_share_text;
        RelativeLayout lang_share;
        ImageView lang_collect_img;
        TextView lang_collect_text;
        RelativeLayout lang_collect;
        ImageView lang_like_img;
        TextView lang_like_text;
        RelativeLayout lang_like;
        ImageView lang_share_comment;
        TextView lang_comment_text;
        RelativeLayout lang_comment;
        RelativeLayout lang_more;

        LinearLayout menu_item;

        /**
         * Each id must exist in wzt_order_content_item_layout; findViewById returns null for a
         * missing id, and the first use of that field in onBindViewHolder would then throw.
         */
        public ViewHolder(View view) {
            super(view);
            wzt_content_layout = view.findViewById(R.id.wzt_content_layout);
            day_text = view.findViewById(R.id.day_text);
            month_text = view.findViewById(R.id.month_text);
            year_text = view.findViewById(R.id.year_text);
            lang_time = view.findViewById(R.id.lang_time);
            lang_content = view.findViewById(R.id.lang_content);
            up_img_layout = view.findViewById(R.id.up_img_layout);
            up_img_1 = view.findViewById(R.id.up_img_1);
            up_img_1_layout = view.findViewById(R.id.up_img_1_layout);
            up_img_2 = view.findViewById(R.id.up_img_2);
            up_img_2_layout = view.findViewById(R.id.up_img_2_layout);
            up_img_3 = view.findViewById(R.id.up_img_3);
            up_img_3_layout = view.findViewById(R.id.up_img_3_layout);
            middle_img_layout = view.findViewById(R.id.middle_img_layout);
            middle_img_1 = view.findViewById(R.id.middle_img_1);
            middle_img_1_layout = view.findViewById(R.id.middle_img_1_layout);
            middle_img_2 = view.findViewById(R.id.middle_img_2);
            middle_img_2_layout = view.findViewById(R.id.middle_img_2_layout);
            middle_img_3 = view.findViewById(R.id.middle_img_3);
            middle_img_3_layout = view.findViewById(R.id.middle_img_3_layout);
            down_img_layout = view.findViewById(R.id.down_img_layout);
            down_img_1 = view.findViewById(R.id.down_img_1);
            down_img_1_layout = view.findViewById(R.id.down_img_1_layout);
            down_img_2 = view.findViewById(R.id.down_img_2);
            down_img_2_layout = view.findViewById(R.id.down_img_2_layout);
            down_img_3 = view.findViewById(R.id.down_img_3);
            down_img_3_layout = view.findViewById(R.id.down_img_3_layout);
            lang_share_img = view.findViewById(R.id.lang_share_img);
            lang_share_text = view.findViewById(R.id.lang_share_text);
            lang_share = view.findViewById(R.id.lang_share);
            lang_collect_img = view.findViewById(R.id.lang_collect_img);
            lang_collect_text = view.findViewById(R.id.lang_collect_text);
            lang_collect = view.findViewById(R.id.lang_collect);
            lang_like_img = view.findViewById(R.id.lang_like_img);
            lang_like_text = view.findViewById(R.id.lang_like_text);
            lang_like = view.findViewById(R.id.lang_like);
            lang_share_comment = view.findViewById(R.id.lang_share_comment);
            lang_comment_text = view.findViewById(R.id.lang_comment_text);
            lang_comment = view.findViewById(R.id.lang_comment);
            lang_more = view.findViewById(R.id.lang_more);

            menu_item = view.findViewById(R.id.menu_item);
        }

    }

    /**
     * Opens the full-screen image preview for the tapped cell. It decodes the "position,number"
     * tag, turns the 1-based number into an index, and passes the cell's window position and size
     * along with the item's image data.
     */
    private void onClickImageView(View view){
        if(list == null || list.size() == 0){
            return;
        }
        if(mActivity == null){
            return;
        }
        // CustomApplication.isWatchingImg is a process-wide guard: while it is set, taps here do
        // nothing. This method only ever sets it, so a further preview can open from this list
        // only after the flag is cleared somewhere else.
        if(CustomApplication.isWatchingImg){
            return;
        }
        // Set before the activity is started, so a second tap arriving while the preview is still
        // launching is already blocked.
        CustomApplication.isWatchingImg = true;
        // tag 格式为 "条目位置,图片序号(从1开始)"
        List strList = CommonUtils.stringToArrayList(view.getTag().toString());
        // Example: tag "2,5" selects list.get(2) and gives imgIndex 4, the fifth image. The tag
        // comes from onBindViewHolder, so the first part is always a bound position.
        final WeiShuContentDetailModel model = list.get(Integer.valueOf((String)strList.get(0)));
        int imgIndex = Integer.valueOf((String)strList.get(1)) - 1;
        Intent intent = new Intent(mActivity, SelfImagePreviewActivity.class);
        intent.putExtra("position", imgIndex);
        intent.putExtra("isListImg", true);
        // The preview receives model.getImg(), not the image list URLs with the imgEnd suffix that
        // the thumbnails load.
        intent.putExtra("imgs", model.getImg());

        int locationArr[] = new int[2];
        view.getLocationInWindow(locationArr);
        int viewX = locationArr[0];
        // The vertical origin is moved up by 20 dp: at density 3 a cell whose window y is 600 is
        // reported as 540. Density here comes from the application context rather than the
        // activity used in the constructor.
        int viewY = locationArr[1] - (int)(20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        // The thumbnail is square, so imgW is sent as both width and height.
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgW);
        mActivity.startActivity(intent);
        // Passing 0 for both the enter and exit animation turns off the default activity
        // transition.
        mActivity.overridePendingTransition(0,0);
    }

    /**
     * Asks for confirmation before deleting. A user who is not logged in is sent to LoginActivity
     * instead and no dialog appears. Only the positive button reaches deleteIndex; the negative
     * one just dismisses.
     */
    private void onClickDelete(final int position){
        if(mActivity == null){
            return;
        }

        if(list == null || list.size() == 0){
            return;
        }
        if(! CommonUtils.isLogin()){
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要删除？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteIndex(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Removes the row locally first and redraws the whole list, then sends the delete request with
     * the item's langid as dataId. Both callbacks are empty, so the row stays removed whatever the
     * server answers and no result is shown to the user.
     */
    private void deleteIndex(int position){
        if(list == null || list.size() == 0){
            return;
        }
        WeiShuContentDetailModel model = list.get(position);
        HashMap<String,String> map = new HashMap<>();
        // CustomApplication.loginModel is read directly; onClickDelete only gets here after its
        // login check has passed.
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("dataId", model.getLangid());

        // Removing shifts every later item down by one; notifyDataSetChanged rebinds all rows so
        // their tags carry the new positions.
        list.remove(position);
        this.notifyDataSetChanged();

        HttpsUtils.miniAppDo(map, "weishu/content/delete.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Passes the model to WZTContentActivity as a Serializable under "model". No result is
     * requested, so nothing from that screen flows back into this list through this call.
     */
    private void onClickDetail(int position){
        if(mActivity == null){
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        Intent intent = new Intent(mActivity, WZTContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the same detail screen as onClickDetail, adding the boolean "share" set to true in the
     * same bundle.
     */
    private void onClickShare(int position, View view){
        if(mActivity == null){
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        Intent intent = new Intent(mActivity, WZTContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        bundle.putBoolean("share",true);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * Does nothing for an item already collected, so collecting cannot be undone from this list.
     * AppCommon.showCollection runs the collect step for the item's langid with type "2", and the
     * model is only changed when the callback reports success.
     */
    private void onClickCollect(final int position){
        if(mActivity == null){
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        if(! CommonUtils.isLogin()){
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        if(model.isCollected()){
            return;
        }
        AppCommon.showCollection(mActivity, model.getLangid(), "2", new CollectionCallBack() {
            @Override
            public void onResult(boolean success) {
                if(success){
                    // runOnUiThread moves the model update and the row refresh onto the UI thread
                    // whatever thread the callback arrives on, since notifyItemChanged and the
                    // rebinding it causes touch views.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setCollected(true);
                            model.setCollectcount(model.getCollectcount()+1);
                            notifyItemChanged(position);
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies the like at once: the model is marked, its count raised by one and the row redrawn
     * before any request is sent. A second tap on a liked item returns early, so there is no
     * unlike here.
     */
    private void onClickLike(final int position){
        if(mActivity == null){
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        if(! CommonUtils.isLogin()){
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        if(model.isLike()){
            return;
        }
        model.setLike(true);
        model.setLikecount(model.getLikecount()+1);
        notifyItemChanged(position);
        // The request is started from a new plain Thread. The success callback only logs the
        // result and the error callback is empty, so a failed request leaves the local like in
        // place.
        new Thread(){
            public void run() {
                super.run();
                // The like endpoint takes the item's langid under "id", whereas the delete
                // endpoint takes it under "dataId".
                HashMap<String,String> map = new HashMap<>();
                map.put("token",CustomApplication.loginModel.getToken());
                map.put("id",model.getLangid());
                HttpsUtils.miniAppDo(map, "weishu/content/like.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("TAG","笔芯结果："+result);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            };
        }.start();
    }

    /**
     * Login is checked again here because onClickMore offers the report entry to users who are not
     * logged in. The id and type are handed to ReportActivity unchanged.
     */
    private void report(String id, int type){
        if(! CommonUtils.isLogin()){
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(mActivity, ReportActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        mActivity.startActivity(intent);
    }

    /**
     * Builds an action sheet whose entries depend on ownership. The handler maps the 1-based which
     * back to a label and dispatches by comparing strings, so a label changed in one place must
     * change in the other too.
     */
    private void onClickMore(final int position){
        if(mActivity == null){
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        final List<String> menu = new ArrayList<>();

        // isLogin is evaluated first and && short-circuits, so loginModel is only read when a user
        // is logged in. A match with either the post's userid or wztUserId yields edit, detail,
        // copy and delete; otherwise copy, detail and report.
        if(CommonUtils.isLogin() && (model.getUserid().equals(CustomApplication.loginModel.getUid())||wztUserId.equals(CustomApplication.loginModel.getUid()))){
            menu.add("编辑");
            menu.add("详情");
            menu.add("复制");
            menu.add("删除");
        }else{
            menu.add("复制");
            menu.add("详情");
            menu.add("举报");
        }

        ActionSheetDialog dialog = new ActionSheetDialog(mActivity)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // Every entry gets the same handler; the inner str is looked up again from menu by which,
        // so the order in which labels were added decides what each index means.
        for(String str : menu){
            dialog.addSheetItem(str, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which counts entries from 1: in the owner menu which 2 gives
                            // menu.get(1), the detail entry, and opens the detail screen. Values
                            // below 1 are ignored.
                            if(which > 0){
                                String str = menu.get(which - 1);
                                if(str.equals("复制")){
                                    onClickCopy(model.getTitle());
                                }else if(str.equals("详情")){
                                    onClickDetail(position);
                                }else if(str.equals("举报")){
                                    report(model.getLangid(), 5);
                                }else if (str.equals("编辑")) {
                                    onClickEdit(model);
                                }else if (str.equals("删除")) {
                                    onClickDelete(position);
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Puts the text on the clipboard as plain text labelled "text" and shows a short toast. Any
     * exception is swallowed, in which case no toast appears either.
     */
    private void onClickCopy(String content) {
        try {
            ClipData myClip = ClipData.newPlainText("text", content);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(mActivity.getApplicationContext(),"内容已复制~", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // 复制失败时忽略
        }
    }

    /**
     * Opens the publish screen with this model under "model". The result for request code 1004 is
     * delivered to mActivity's onActivityResult, not to this adapter.
     */
    private void onClickEdit(WeiShuContentDetailModel model){
        Intent intent = new Intent(mActivity, WZTContentPublishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 1004);
    }

    /**
     * Shows one entry per installed map app found by initNav and launches navigation to the post's
     * location. Nothing happens when the location text is empty or the map list is empty.
     */
    private void onClickLocation(int index){
        if(mActivity == null){
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        final WeiShuContentDetailModel model = list.get(index);
        if(CommonUtils.isEmpty(model.getLocation())){
            return;
        }
        if(mapList == null || mapList.size() == 0){
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for(String str : mapList){
            dialog.addSheetItem(str, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Labels are matched by exact string against those added in initNav.
                            // Two handlers receive the coordinates as strings built by
                            // concatenation, while openTencentMap takes them as doubles; passing 0
                            // as the start latitude makes it leave out the start point.
                            if(which > 0){
                                String str = mapList.get(which - 1);
                                if(str.equals("高德地图")){
                                    gaodeNav(model.getCity(),model.getLocation(),model.getLatitude()+"",model.getLongtitude()+"");
                                }else if(str.equals("百度地图")){
                                    baiduNav(model.getCity(),model.getLocation(),model.getLatitude()+"",model.getLongtitude()+"");
                                }else if(str.equals("腾讯地图")){
                                    openTencentMap(mContext, 0, 0, null, model.getLatitude(),model.getLongtitude(),model.getLocation());
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Adds a label for each supported map app whose package is installed, in a fixed order:
     * PACKEGE_GAODE, then PACKEGE_BAIDU, then PN_TENCENT_MAP. The size check means a second call
     * adds nothing once any label is present.
     */
    private void initNav(){
        if(mapList == null){
            mapList = new ArrayList<>();
        }
        if(mapList.size() == 0){
            if(isInstallByread(PACKEGE_GAODE)){
                mapList.add("高德地图");
            }
            if(isInstallByread(PACKEGE_BAIDU)){
                mapList.add("百度地图");
            }
            if(isInstallByread(PN_TENCENT_MAP)){
                mapList.add("腾讯地图");
            }
        }
    }

    // 通过包管理器判断是否已安装
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which
        // becomes false here; any other exception is not caught and propagates to the caller.
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a direction URI whose origin is the device position stored in
     * CustomApplication.latitude and longtitude, with the city as region, the location text as
     * destination and driving mode.
     */
    private void baiduNav(String city, String location, String lat, String lng){
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?origin="+ CustomApplication.latitude+","+CustomApplication.longtitude+"&region="+city+"&destination="+location+"&mode=driving"));
        // FLAG_ACTIVITY_NEW_TASK starts the map app in its own task rather than on top of this
        // app's back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * Opens a map view of one point: the location text is escaped with Uri.encode and sent as
     * poiname, lat and lon carry the coordinate strings, and dev is 0. Intent.parseUri can throw
     * URISyntaxException, which is caught and only printed, so the tap then does nothing.
     */
    private void gaodeNav(String city, String location, String lat, String lng){
        try {
            Intent intent = Intent.parseUri("androidamap://viewMap?sourceApplication=appname" +
                    "&poiname="+Uri.encode(location) +
                    "&lat="+lat +
                    "&lon="+lng +
                    "&dev=0",0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开腾迅地图应用
     */
    public static void openTencentMap(Context context,double fromLat,double fromLng,
                                      String fromName, double toLat, double toLng,String toName) {
        // Builds a route-plan URI for driving with policy 0 and a fixed referer, then adds the
        // destination name and coordinates. Example: fromLat 0, toName "Park", toLat 30.5, toLng
        // 114.3 end the URI with "&to=Park&tocoord=30.5,114.3".
        String type="type=drive";
        final String POLICY="policy=0";
        final String REFERER="referer=zhongshuo";
        StringBuilder stringBuilder = new StringBuilder()
                .append("qqmap://map/routeplan?")
                .append(type)
                .append("&").append(POLICY)
                .append("&").append(REFERER);
        // A zero start latitude is treated as having no start point, so no from or fromcoord
        // parameter is written; onClickLocation always passes 0.
        if (fromLat != 0) {//有起点
            stringBuilder.append("&from=").append(fromName)
                    .append("&fromcoord=").
                            append(fromLat).append(",")
                    .append(fromLng);
        }
        //终点
        stringBuilder.
                append("&to=").append(toName)
                .append("&tocoord=").
                        append(toLat).append(",")
                .append(toLng);
//跳转到终点
        Intent intent = new Intent("android.intent.action.VIEW" ,
                android.net.Uri.parse(stringBuilder.toString()));
        // setPackage limits resolution to PN_TENCENT_MAP. If that package cannot handle the
        // intent, startActivity throws ActivityNotFoundException, which is not caught here; no
        // FLAG_ACTIVITY_NEW_TASK is set, so the context passed in is expected to be an activity,
        // as mContext is.
        intent.setPackage(PN_TENCENT_MAP);
        context.startActivity(intent);
    }


    /**
     * 更新指定位置条目的分享、收藏、喜欢和评论显示
     */
    public void update(int position, NestedListView listview){
        // Refreshes the counters of a row already on screen without rebinding it. The position
        // must be visible: the child index is the position minus the first visible position, and
        // getChildAt returns null outside the visible range. The row view's tag is expected to
        // hold its ViewHolder.
        View view = listview.getChildAt(position - listview.getFirstVisiblePosition());
        ViewHolder holder = (ViewHolder) view.getTag();

        // The text and color rules below match those in onBindViewHolder, so a change to one set
        // should be made in both.
        final WeiShuContentDetailModel model = list.get(position);

        if(model.getSharecount() == 0){
            holder.lang_share_text.setText("分享");
        }else{
            holder.lang_share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
        }

        if(model.isCollected()){
            holder.lang_collect_img.setImageResource(R.drawable.collection_sel);
            holder.lang_collect_text.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        }else{
            holder.lang_collect_img.setImageResource(R.drawable.collection);
            holder.lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if(model.getCollectcount() == 0){
            holder.lang_collect_text.setText("收藏");
        }else{
            holder.lang_collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
        }

        if(model.isLike()){
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            holder.lang_like_text.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        }else{
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if(model.getLikecount() == 0){
            holder.lang_like_text.setText("喜欢");
        }else{
            holder.lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
        }

        if(model.getCommentcount() == 0){
            holder.lang_comment_text.setText("评论");
        }else{
            holder.lang_comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
        }
    }

    /**
     * Moves one item through a chain of adjacent swaps so every item in between shifts by one,
     * then reports a single move. Example: from 1 to 4 swaps (1,2), (2,3), (3,4); the item at 1
     * ends at 4 and the items that were at 2–4 move up one.
     */
    void itemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int index = fromPosition; index < toPosition; index++) {
                Collections.swap(list, index, index + 1);
            }
        } else {
            for (int index = fromPosition; index > toPosition; index--) {
                Collections.swap(list, index, index - 1);
            }
        }
        // notifyItemMoved does not rebind the moved rows, so their position tags are refreshed
        // only when those rows are bound again.
        notifyItemMoved(fromPosition, toPosition);
    }

}
