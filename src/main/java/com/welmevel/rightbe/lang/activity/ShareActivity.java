/*
 * Builds an editable share card from the LangInfoModel passed in the "model" extra, then sends it
 * to WeChat, QQ, Qzone or a Weibo broadcast, or saves it to the gallery. Taps on template, ratio,
 * font, colour and watermark change shared state (customFontModel, selectTPIndex and the two
 * bitmaps). They then re-run updateTextView or updateImageView, which restyle every template at
 * once. The shareImg flag decides between sending the title as text and rendering the visible
 * template with viewConversionBitmap. New pictures pass through runtime permission requests,
 * onRequestPermissionsResult and onActivityResult, usually with a uCrop step shaped by the
 * selected ratio, before updateImageView sizes the images from getTPScale.
 */
package com.welmevel.rightbe.lang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hys.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yalantis.ucrop.UCrop;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.RoundBackChange;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.model.CustomFontModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Implements TopBarView.onTitleBarClickListener so that the top bar's back button finishes the
 * activity. The right icon gets its own click listener in onCreate, which is why onRightClick
 * stays empty.
 */
public class ShareActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Target link attached as targetUrl to QQ and Qzone text shares.
     */
    private static final String AppShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";

    private static final int LANG_TYPE = 1119;
    private static final int REQUEST_LOCATION = 1211;
    /**
     * TAKE_PICTURE and CHOOSE_PICTURE are the activity request codes for the camera capture and
     * the EasyPhotos album, and onActivityResult dispatches on them.
     */
    private static final int TAKE_PICTURE = 1212;
    private static final int SELECT_WZT = 1213;
    private static final int CHOOSE_PICTURE = 1214;
    private static final int FILTER_PICTURE = 1215;

    /**
     * The post being shared, read once from the "model" intent extra in onCreate. Every later path
     * reads it without a null check, so the activity needs that extra to start.
     */
    private LangInfoModel langInfoModel;

    private TopBarView topbar;
    private ImageView shareimg;

    /**
     * After clickMouldMenu runs, one of these three is VISIBLE for templates 0 to 4.
     * viewConversionBitmap checks them in this order to decide which content layout to render.
     */
    private ScrollView scrollview1,scrollview2,scrollview3;

    /**
     * Content width in pixels: the screen width minus 30dp. It is the width of both image views
     * and the base for every image height computed later.
     */
    private int screenWidth = 0;
    private Bitmap shareBitmap = null;

    private String filePath = null;
    private static String cropFilePath="";
    /**
     * Name of the timestamped file that doTakePhoto asks the camera to write. The field is static
     * and is set just before the camera starts, so onActivityResult can rebuild the same path when
     * the camera returns.
     */
    private static String imageFileName="";
    private RoundBackChange whitebg;

    private ImageView header,cover;
    private TextView text,full_text,up_text,from,from_tip,uptext_downimg_from_tip,fulltext_from_tip,fulltext_from,uptext_downimg_from;
    private RelativeLayout writer_layout;
    /**
     * Number of share reports that the server accepted with flag "1" in uploadShareResult.
     */
    private int count = 0;

    private HorizontalScrollView tpmenu,pbmenu;
    /**
     * Which bottom panel is open: -1 for none, 0 template, 1 image, 3 font and alignment, 4
     * colour, 5 watermark. onClickBottomMenu toggles it.
     */
    private int selectMenuIndex = -1;

    /**
     * Current template, 0 to 4, as last passed to clickMouldMenu. onCreate starts it at 0 when the
     * post has pictures and at 1 otherwise.
     */
    private int selectMouldIndex = 0;
    private LinearLayout mouldmenu,img_share_layout;
    private ImageView mouldselect1,mouldselect2,mouldselect3,mouldselect4,mouldselect5;
    private LinearLayout menu1,menu2,menu4,menu5;// 模板，图片，字符对齐，颜色
    private ImageView icon1,icon2,icon4,icon5;
    private TextView text1,text2,text4,text5;


    private TextView writer_nickname;
    private ImageView writer_header;
    /**
     * REQUEST_PERMISSION tags storage permission prompts, REQUEST_PUBLISH tags MultiImageSelector
     * results, and PHOTO_PICKER_REQUEST_CODE tags the system photo picker used on API 33 and up.
     */
    private static final int REQUEST_PERMISSION = 10003;
    private static final int REQUEST_PUBLISH = 10002;
    private static final int PHOTO_PICKER_REQUEST_CODE = 10004;

    /**
     * Builds the whole screen in one pass, and the order matters. customFontModel must exist
     * before any colour is read from it. Every view field must be found before clickMouldMenu and
     * updateTextView use it. updateTextView runs last because it styles views from all templates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        topbar = findViewById(R.id.topbar);
        // The right icon is hidden, then given the share icon and shown again. Its click opens
        // more(), which first requires a logged-in user.
        topbar.getRightView().setVisibility(View.GONE);

        topbar.getRightView().setImageResource(R.drawable.shareicon);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more(view);
            }
        });

        topbar.setClickListener(this);
        topbar.getTitleView().setText("图文分享");

        // Tapping empty card space, or any of the three text views below, calls
        // onClickBottomMenu(-1). That closes whatever panel is open and brings back the floating
        // share button.
        RelativeLayout share_layout_bx =  findViewById(R.id.share_layout);
        share_layout_bx.setClickable(true);
        share_layout_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(-1);
            }
        });

        shareimg = findViewById(R.id.shareimg);
        shareimg.setClickable(true);
        // The floating share button always shares the rendered card, so shareImg is set to true
        // before the dialog opens.
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImg = true;
                showShare();
            }
        });

        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra("model");

        // 初始化自定义属性
        customFontModel = new CustomFontModel();
        // Defaults that the font and colour menus change later: black text on white, grey tip
        // text, 16sp, centred, 20dp vertical padding. Every colour string must be accepted by
        // Color.parseColor, which updateTextView calls on each refresh.
        customFontModel.setFontColor("#000000");
        customFontModel.setBgColor("#FFFFFF");
        customFontModel.setTipColor("#C0C0C0");
        customFontModel.setFontSize(16);
        customFontModel.setFontUrl("");
        customFontModel.setGravity(Gravity.CENTER);
        customFontModel.setPadding(20);

        // Example: a 1080px-wide screen at density 3 gives 1080 - 90 = 990px.
        screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this,30);
        scrollview1 = findViewById(R.id.scrollview1);
        img_share_layout = findViewById(R.id.img_share_layout);
        bottom_layout = findViewById(R.id.bottom_layout);
        header = findViewById(R.id.header);
        cover = findViewById(R.id.cover);
        // 1.7647059 is 30/17, so the cover starts at the 30:17 ratio that selectTPIndex selects by
        // default. A 990px width gives a height of Math.round(561.0) = 561px.
        ViewGroup.LayoutParams coverLayoutParams = cover.getLayoutParams();
        coverLayoutParams.width = screenWidth;// 设置控件宽度
        coverLayoutParams.height = Math.round(screenWidth/1.7647059f);// 设置控件高度
        cover.setLayoutParams(coverLayoutParams);
        // The round header is a square 10dp smaller than the cover height. With a 990px width at
        // density 3 that is 561 - 30 = 531px per side.
        int headerWidth = Math.round(screenWidth/1.7647059f) - ScreenUtils.dip2px(this, 10);
        ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
        headerLayoutParams.width = headerWidth;// 设置控件宽度
        headerLayoutParams.height = headerWidth;// 设置控件高度
        header.setLayoutParams(headerLayoutParams);

        scrollview2 = findViewById(R.id.scrollView2);
        uptext_downimg_share_layout = findViewById(R.id.uptext_downimg_share_layout);
        up_text = findViewById(R.id.up_text);
        down_cover = findViewById(R.id.down_cover);
        uptext_downimg_from = findViewById(R.id.uptext_downimg_from);
        uptext_downimg_bottom_layout = findViewById(R.id.uptext_downimg_bottom_layout);
        // The lower picture of the text-above-image template gets the same width and starting
        // height as the cover.
        ViewGroup.LayoutParams downCoverLayoutParams = down_cover.getLayoutParams();
        downCoverLayoutParams.width = screenWidth;// 设置控件宽度
        downCoverLayoutParams.height = Math.round(screenWidth/1.7647059f);// 设置控件高度
        down_cover.setLayoutParams(downCoverLayoutParams);
        scrollview3 = findViewById(R.id.scrollView3);
        text_share_layout = findViewById(R.id.text_share_layout);
        full_text = findViewById(R.id.full_text);
        fulltext_bottom_layout = findViewById(R.id.fulltext_bottom_layout);
        fulltext_from = findViewById(R.id.fulltext_from);

        // If the post has pictures, the first one is used and the cover template (0) is the
        // default. If not, the author's header image is used with the round template (1).
        imgUrl = "";
        if(langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0){
            imgUrl = langInfoModel.getImglist().get(0);
            header.setVisibility(View.INVISIBLE);
            cover.setVisibility(View.VISIBLE);
            selectMouldIndex = 0;
        }else{
            imgUrl = langInfoModel.getHeader();
            // When a small icon is set and CommonUtils.appearNumber returns a positive index, the
            // header URL is cut to that many leading characters before loading. A result of zero
            // or less leaves the full URL.
            if(!CommonUtils.isEmpty(langInfoModel.getSmallIcon())){
                int flag = CommonUtils.appearNumber(langInfoModel.getHeader(),langInfoModel.getSmallIcon());
                if(flag > 0){
                    imgUrl = imgUrl.substring(0,flag);
                }
            }
            header.setVisibility(View.VISIBLE);
            cover.setVisibility(View.INVISIBLE);
            selectMouldIndex = 1;
        }

        // Each Glide call has its own try block, so one failing load is reported through
        // LangPublishActivity.uploadError without stopping the rest of the setup.
        try {
            Glide.with(this).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(cover);
        } catch (Exception e) {
            LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
        }
        try {
            Glide.with(this).load(imgUrl).transform(new CircleTransform(this)).dontAnimate().into(header);
        } catch (Exception e) {
            LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
        }
        try {
            Glide.with(this).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(down_cover);
        } catch (Exception e) {
            LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
        }

        // All three image views open the same take-or-pick sheet. Which capture or picker path
        // runs then depends on isOriginalTP and the API level, as in clickPicMenu.
        header.setClickable(true);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageMenu();
            }
        });
        cover.setClickable(true);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageMenu();
            }
        });
        down_cover.setClickable(true);
        down_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageMenu();
            }
        });

        // The same title fills all three templates, so switching templates never has to copy text.
        text = findViewById(R.id.text);
        text.setText(langInfoModel.getTitle());

        up_text.setText(langInfoModel.getTitle());
        full_text.setText(langInfoModel.getTitle());

        text.setTextColor( Color.parseColor(customFontModel.getFontColor()));
        up_text.setTextColor( Color.parseColor(customFontModel.getFontColor()));
        full_text.setTextColor( Color.parseColor(customFontModel.getFontColor()));

        text.setClickable(true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(-1);
            }
        });
        up_text.setClickable(true);
        up_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(-1);
            }
        });
        full_text.setClickable(true);
        full_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(-1);
            }
        });

        from = findViewById(R.id.from);
        from_tip = findViewById(R.id.from_tip);
        uptext_downimg_from_tip = findViewById(R.id.uptext_downimg_from_tip);
        fulltext_from_tip = findViewById(R.id.fulltext_from_tip);
        // The id line is filled only for original posts with a non-empty weijuid. Otherwise only
        // the three tip views are hidden, and the id views are left untouched.
        if(langInfoModel.isOriginal() && !CommonUtils.isEmpty(langInfoModel.getWeijuid())){
            from.setText("微句号：" + langInfoModel.getWeijuid());
            uptext_downimg_from.setText("微句号：" + langInfoModel.getWeijuid());
            fulltext_from.setText("微句号：" + langInfoModel.getWeijuid());
        }else{
            from_tip.setVisibility(View.GONE);
            uptext_downimg_from_tip.setVisibility(View.GONE);
            fulltext_from_tip.setVisibility(View.GONE);
        }

        menu1 = findViewById(R.id.menu1);
        menu1.setClickable(true);
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(0);
            }
        });
        icon1 = findViewById(R.id.icon1);
        text1 = findViewById(R.id.text1);
        menu2 = findViewById(R.id.menu2);
        menu2.setClickable(true);
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Template 3 is text-only, so the image panel is refused there with a toast
                // instead of opening.
                if(selectMouldIndex == 3){
                    ToastUtil.show(ShareActivity.this,"亲，当前选择模板不支持图片更换哦~");
                }else{
                    onClickBottomMenu(1);
                }
            }
        });
        icon2 = findViewById(R.id.icon2);
        text2 = findViewById(R.id.text2);
        // Panel index 2 is skipped: menu4 opens panel 3 and menu5 opens panel 4, matching the
        // branches in onClickBottomMenu, resetMenu and updateSelect.
        menu4 = findViewById(R.id.menu4);// 字符对齐
        menu4.setClickable(true);
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(3);
            }
        });
        icon4 = findViewById(R.id.icon4);
        text4 = findViewById(R.id.text4);
        menu5 = findViewById(R.id.menu5);
        menu5.setClickable(true);
        menu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBottomMenu(4);
            }
        });
        icon5 = findViewById(R.id.icon5);
        text5 = findViewById(R.id.text5);

        mouldmenu = findViewById(R.id.mouldmenu);
        mouldselect1 = findViewById(R.id.mouldselect1);
        mouldselect2 = findViewById(R.id.mouldselect2);
        mouldselect3 = findViewById(R.id.mouldselect3);
        mouldselect4 = findViewById(R.id.mouldselect4);
        mouldselect5 = findViewById(R.id.mouldselect5);

        // The writer views belong to template 4 only, and clickMouldMenu hides them for every
        // other template.
        writer_layout = findViewById(R.id.writer_layout);
        writer_nickname = findViewById(R.id.writer_nickname);
        writer_header = findViewById(R.id.writer_header);
        whitebg = findViewById(R.id.whitebg);
        try {
            // The writer avatar URL gets the same small-icon trimming as the image URL above. If
            // the poster has a member icon, the nickname switches to the theme's member colour.
            String imageUrl1 = langInfoModel.getHeader();
            if(!CommonUtils.isEmpty(langInfoModel.getSmallIcon())){
                int flag = CommonUtils.appearNumber(langInfoModel.getHeader(),langInfoModel.getSmallIcon());
                if(flag > 0){
                    imageUrl1 = imageUrl1.substring(0,flag);
                }
            }
            Glide.with(this).load(imageUrl1).transform(new CircleTransform(this)).dontAnimate().into(writer_header);
            writer_nickname.setText(langInfoModel.getNickname());
            if(!CommonUtils.isEmpty(langInfoModel.getMemberIcon())){
                writer_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }
        } catch (Exception e) {
            LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
        }

        // Each of the five template tiles passes its position, 0 to 4, to clickMouldMenu.
        RelativeLayout mould1 = findViewById(R.id.mould1);
        mould1.setClickable(true);
        mould1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMouldMenu(0);
            }
        });
        RelativeLayout mould2 = findViewById(R.id.mould2);
        mould2.setClickable(true);
        mould2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMouldMenu(1);
            }
        });
        RelativeLayout mould3 = findViewById(R.id.mould3);
        mould3.setClickable(true);
        mould3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMouldMenu(2);
            }
        });
        RelativeLayout mould4 = findViewById(R.id.mould4);
        mould4.setClickable(true);
        mould4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMouldMenu(3);
            }
        });
        RelativeLayout mould5 = findViewById(R.id.mould5);
        mould5.setClickable(true);
        mould5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMouldMenu(4);
            }
        });
        clickMouldMenu(selectMouldIndex);// 初始化默认的模板样式

        // The children of each bottom panel are created once here. Taps on them are told apart by
        // the integer tag each child carries.
        tpmenu = findViewById(R.id.tpmenu);
        tpmenu.setHorizontalScrollBarEnabled(false);
        tpItemContainer = findViewById(R.id.tpItemContainer);// 图片比例 底部菜单
        bindTPMenu();

        pbmenu = findViewById(R.id.pbmenu);
        pbmenu.setHorizontalScrollBarEnabled(false);
        pbItemContainer = findViewById(R.id.pbItemContainer);// 字号&样式&对齐 底部菜单
        bindPBMenu();

        colormenu = findViewById(R.id.colormenu);
        textcolormenu = findViewById(R.id.textcolormenu);
        textcolormenu.setHorizontalScrollBarEnabled(false);
        textcolorItemContainer = findViewById(R.id.textcolorItemContainer);// 颜色-文字色&底色 底部菜单
        bindTextColorMenu();
        bgcolormenu = findViewById(R.id.bgcolormenu);
        bgcolormenu.setHorizontalScrollBarEnabled(false);
        bgcolorItemContainer = findViewById(R.id.bgcolorItemContainer);
        bindBgColorMenu();

        symenu = findViewById(R.id.symenu);
        symenu.setHorizontalScrollBarEnabled(false);
        syItemContainer = findViewById(R.id.syItemContainer);// 水印 底部菜单
        bindSYMenu();

        // The bitmap target records the real picture and its height-to-width ratio for the 原图
        // entry. Example: a 1080x1920 picture gives bitmapScale 1920/1080 = 1.7778, so with 原图
        // selected a 990px-wide image view becomes 1760px tall.
        try {
            Glide.with(this).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(down_cover);
            Glide.with(this)
                    .asBitmap()
                    .load(imgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Until this callback runs, originalBitmap stays null and the 原图
                            // branch of updateImageView leaves the pictures as they are.
                            if(bitmap == null) return;
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            bitmapScale = bitmapHeight * 1.0f / bitmapWidth;
                            originalBitmap = bitmap;
                            Log.e("TAG","图片实际大小比例="+bitmapScale);
                        }
                    });
        } catch (Exception e) {
            LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
        }
        updateTextView();// 刷新全局样式
    }

    /**
     * Shows the menu tip once to logged-in users. The "sharetip" flag is written before the dialog
     * is built, so later resumes skip the tip however the dialog gets closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(CommonUtils.isLogin() &&
                !SPManageUtils.getInstance( CustomApplication.mContext).getSPBoolean("sharetip",false)){
            SPManageUtils.getInstance( CustomApplication.mContext).putSPBoolean("sharetip", true);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);

            builder.setTitle("温馨提示");
            builder.setMessage("亲，点击底部菜单项，您可以选择分享模板、编辑图片、修改文字大小颜色哦~");
            //设置确认按钮
            builder.setPositiveButton("我知道了",  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            //创建对话框
            CustomDialog dialog = builder.create();
            //显示对话框
            dialog.show();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Opens the share-or-save sheet from the top bar icon. It closes any open panel, sends guests
     * to LoginActivity, then goes through the PermissionUtils note and the runtime read
     * permission. When a permission has to be requested it returns, and the sheet appears only on
     * a later tap.
     */
    private void more(View view){
        onClickBottomMenu(-1);
        if(CommonUtils.isLogin() == false){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean permission, boolean never) {
                if (permission) {
                    // On API 33 and up the media-image permission is checked. On API 23 to 32 the
                    // read permission is checked, and write is requested together with it.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},2222);
                            return;
                        }
                    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION);
                            return;
                        }
                    }
                    List<String> list = new ArrayList<>();
                    list.add("分享图文");
                    list.add("保存图文");

                    // Items are added in list order, and the handler treats which as 1-based: 1 is
                    // 分享图文 and 2 is 保存图文.
                    ActionSheetDialog dialog1 = new ActionSheetDialog(ShareActivity.this).builder()
                            .setTitle("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for(String str:list){
                        dialog1.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(which == 2){
                                    // From 33 on, READ_MEDIA_IMAGES (checked above) stands for
                                    // the storage permission, which is never granted there.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                            return;
                                        }
                                    }
                                    // Saving renders the visible template through
                                    // viewConversionBitmap and names the gallery entry after the
                                    // current millisecond count.
                                    Bitmap bitmap = viewConversionBitmap();
                                    if(bitmap != null){
                                        CommonUtils.saveBmp2Gallery(bitmap,""+System.currentTimeMillis());
                                    }
                                }
                                else if(which == 1){
                                    // 分享图文 shares the rendered card, not the plain title.
                                    shareImg = true;
                                    showShare();
                                }
                                else if(which == 3){
                                    shareImg = false;
                                    showShare();
                                }
                            }
                        });
                    }
                    dialog1.show();
                }
            }
        });
    }

    /**
     * Draws the content layout of the visible scroll view onto a new ARGB_8888 bitmap of that
     * layout's size, so the whole card is captured even when it is taller than the screen. The
     * layout must already be measured, because createBitmap rejects a zero width or height.
     * Returns null only when none of the three scroll views is visible.
     */
    private Bitmap viewConversionBitmap() {
        View view = null;
        if(scrollview1.getVisibility() == View.VISIBLE){
            view = img_share_layout;
        }else if(scrollview2.getVisibility() == View.VISIBLE){
            view = uptext_downimg_share_layout;
        }else if(scrollview3.getVisibility() == View.VISIBLE){
            view = text_share_layout;
        }
        if(view == null) return null;

        int w = view.getWidth();
        int h = view.getHeight();
        Log.e("TAG","width: "+w+" height: "+h);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // White is painted first so that transparent parts of the layout come out white in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bmp;
    }

    /**
     * Returns the app-specific external files directory when external storage is mounted and that
     * directory exists; otherwise it returns the internal files directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 30dp
     * at density 2.75 is 82.5 + 0.5 = 83.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //生成发送消息请求的唯一标识
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type, for example "img" followed by that
        // count; a null type gives the count alone. Two calls in the same millisecond with the
        // same type produce equal strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Decides what every share target sends: true renders the visible template to an image, false
     * sends the post title as text or a link card. Each path that opens showShare sets it first.
     */
    private boolean shareImg = true;
    /**
     * Sends one request through CustomApplication.mWxApi. In both branches, shareType 0 targets
     * the timeline scene and any other value targets the chat session scene. The text branch puts
     * the raw title into the text object and the description, while the image branch passes it
     * through CommonUtils.formatString for the title and the description.
     */
    private void shareToWX(int shareType,String body){
        if(shareImg == false){
            //初始化一个WXTextObject对象，填写分享的文本内容
            WXTextObject textObj = new WXTextObject();
            textObj.text = body;

            //用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = body;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = shareType==0? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;

            //调用api接口，发送数据到微信
            CustomApplication.mWxApi.sendReq(req);
        }else{
            Bitmap bitmap = viewConversionBitmap();
            if(bitmap == null)
                return;
            // The rendered card is shrunk through CommonUtils.getZoomImage with a limit of 2048
            // before packing. If rendering returns null, nothing is sent.
            bitmap = CommonUtils.getZoomImage(bitmap,2048.00);// 限制尺寸
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.description = CommonUtils.formatString(body);
            msg.title = CommonUtils.formatString(body);

            // The thumbnail is made from the already shrunk bitmap with a limit of 24 and stored
            // as bytes in thumbData.
            Bitmap thumbBmp = CommonUtils.getZoomImage(bitmap, 24);
            msg.thumbData = CommonUtils.bitmapToBytes(thumbBmp);

            // Recycling must stay after both the image object and the thumbnail have been built
            // from bitmap. Moving it above them would hand a recycled bitmap to those calls.
            bitmap.recycle();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = shareType==0? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
            //发送请求
            CustomApplication.mWxApi.sendReq(req);
        }
    }

    /**
     * Kept as a field because the Runnables posted by shareToQQ read it when they run. Each share
     * call replaces it with a new Bundle.
     */
    private Bundle params;
    private MyIUiListener mIUiListener = new MyIUiListener();

    /**
     * A single listener serves every QQ and Qzone call and also the results forwarded in
     * onActivityResult. Only a completed share reports to the server; errors and cancels are just
     * logged.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object obj) {
            uploadShareResult();
        }
        @Override
        public void onError(UiError uiError) {
            Log.e("TAG", "分享出错");
        }
        @Override
        public void onCancel() {
            Log.e("TAG", "分享取消");
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * shareType 0 goes to QQ and 1 goes to Qzone; any other value does nothing. For text, both
     * send the title, a fixed summary, AppShareUrl, and either the post's first image URL or a
     * fixed fallback. QQ takes a single imageUrl string, while Qzone takes a one-item list through
     * shareToQzone.
     */
    private void shareToQQ(int shareType,String body){
        if(shareImg == false){
            // 图文分享
            params = new Bundle();
            if(shareType == 0){
                params.putInt("req_type", 1);// 分享的类型
                params.putString("title", body);// 分享的标题
                params.putString("summary", "微句-短句文案，创意共鸣");// 分享的摘要
                params.putString("targetUrl", AppShareUrl);// 点击后的跳转URL
                if(langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0){
                    params.putString("imageUrl", langInfoModel.getImglist().get(0));
                }else{
                    params.putString("imageUrl","http://image.sharehost.example/360@2x.png");
                }
                params.putString("cflag", "");// 分享额外选项
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQQ(ShareActivity.this, params, mIUiListener);
                    }
                });
            }else if(shareType == 1){
                params.putInt("req_type", 1);
                params.putString("title", body);
                params.putString("summary", "微句-短句文案，创意共鸣");
                params.putString("targetUrl", AppShareUrl);
                ArrayList<String> imageUrls = new ArrayList<>();
                if(langInfoModel.getImglist() != null && langInfoModel.getImglist().size() > 0){
                    imageUrls.add(langInfoModel.getImglist().get(0));
                }else{
                    imageUrls.add("http://image.sharehost.example/360@2x.png");
                }
                params.putStringArrayList("imageUrl", imageUrls);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.mTencent.shareToQzone(ShareActivity.this, params,  mIUiListener);
                    }
                });
            }
        }else{
            // For an image, the card is rendered, shrunk and written to the gallery first, because
            // both targets receive a local file path in imageLocalUrl. If
            // CommonUtils.getSaveBmp2Gallery returns an empty path, the share is skipped without a
            // message.
            Bitmap bitmap = viewConversionBitmap();
            if(bitmap == null)
                return;
            bitmap = CommonUtils.getZoomImage(bitmap,2048.00);// 限制尺寸
            String url = CommonUtils.getSaveBmp2Gallery(bitmap,""+System.currentTimeMillis());

            params = new Bundle();
            if(shareType == 0){
                if(!CommonUtils.isEmpty(url)){
                    params.putInt("req_type", 5);// 分享的类型
                    params.putString("imageLocalUrl", url);
                    params.putString("cflag", "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomApplication.mTencent.shareToQQ(ShareActivity.this, params, mIUiListener);
                        }
                    });
                }
            }else if(shareType == 1){
                if(!CommonUtils.isEmpty(url)){
                    // 分享纯图片到空间
                    params.putInt("req_type", 5);
                    params.putString("imageLocalUrl", url);
                    // Both image branches call shareToQQ with req_type 5. The Qzone branch differs
                    // only in putting cflag as the int 1, where the QQ branch puts an empty
                    // string.
                    params.putInt("cflag", 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomApplication.mTencent.shareToQQ(ShareActivity.this, params, mIUiListener);
                        }
                    });
                }
            }
        }
    }

    /**
     * Closes any open panel, then wires the five targets of ShareDialog. Each handler dismisses
     * the dialog first and uses the post title as its text. The caller sets shareImg, which
     * decides between text and the rendered image for every target.
     */
    private void showShare(){
        onClickBottomMenu(-1);
        final ShareDialog dialog = new ShareDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        dialog.friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToWX(0,langInfoModel.getTitle());
            }
        });
        dialog.wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToWX(1,langInfoModel.getTitle());
            }
        });
        dialog.wb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                // Weibo sharing is handed over through static fields on CustomApplication and a
                // "WeiBo_Share_Action" broadcast, so those fields must be filled before
                // sendBroadcast.
                if(shareImg == false) {
                    CustomApplication.WbShareType = 1;
                    CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                    CustomApplication.WbShareText = langInfoModel.getTitle();
                    Intent intent = new Intent("WeiBo_Share_Action");
                    sendBroadcast(intent);
                }else{
                    Bitmap bitmap = viewConversionBitmap();
                    if(bitmap == null)
                        return;
                    bitmap = CommonUtils.getZoomImage(bitmap,2048.00);// 限制尺寸
                    if(bitmap != null){
                        CustomApplication.WbShareType = 1;
                        CustomApplication.WbShareSourceId = langInfoModel.getLangid();
                        // For an image share of an original post, the text becomes 原创微句 instead of
                        // the title.
                        if(langInfoModel.isOriginal()){
                            CustomApplication.WbShareText = "原创微句";
                        }else{
                            CustomApplication.WbShareText = langInfoModel.getTitle();
                        }
                        CustomApplication.wbHasImage = true;
                        CustomApplication.wbShareBitmap = bitmap;
                        Intent intent = new Intent("WeiBo_Share_Action");
                        sendBroadcast(intent);
                    }
                }
            }
        });
        dialog.qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToQQ(0,langInfoModel.getTitle());
            }
        });
        dialog.zone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialog.dismiss();
                shareToQQ(1,langInfoModel.getTitle());
            }
        });
        dialog.show();
    }

    /**
     * Reports a completed QQ or Qzone share to the server with the login token and post id. For
     * image shares the type is "2" once any bottom panel has been opened (isEditTP) and "1"
     * otherwise; text shares send no type. CustomApplication.loginModel must be set, because its
     * token is read directly.
     */
    private void uploadShareResult(){
        HashMap<String,String> map = new HashMap<>();
        map.put("token",CustomApplication.loginModel.getToken());
        map.put("id",langInfoModel.getLangid());
        if(shareImg == true){
            if(isEditTP){
                map.put("type", "2");
            }else{
                map.put("type", "1");
            }
        }
        HttpsUtils.miniAppDo( map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String str) {
                // The response is handled through runOnUiThread because showTip builds UI. Flag
                // "1" counts as a success, any other flag is shown with CustomApplication.showTip,
                // and network errors are ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonModel truthModel= GsonTools.getCommonModel(str);
                        if(truthModel.getFlag().equals("1")){
                            count++;
                        }else{
                            CustomApplication.showTip(truthModel,ShareActivity.this);
                        }
                    }
                });
            }
            @Override
            public void onError(String errMsg) {

            }
        });
    }

    ////////////////////////////// 底部菜单 //////////////////////////////////////////////////

    private LinearLayout bottom_layout,fulltext_bottom_layout,uptext_downimg_bottom_layout;

    // 点击底部图标菜单
    private void onClickBottomMenu(int index) {
        // Opening a new index closes the previous panel through resetMenu, hides the share button,
        // highlights the new tab and fades its panel in over 300ms. A new index of -1 only closes
        // the panel and restores the share button. Tapping the open tab again fades it out and
        // resets the index to -1. Example: tap template (0), then the card text (-1). resetMenu
        // hides the template panel, nothing stays highlighted, and the share button returns.
        if(index != selectMenuIndex){
            resetMenu();
            shareimg.setVisibility(View.INVISIBLE);
            selectMenuIndex = index;
            updateSelect();
            if(selectMenuIndex == 0) {// 模板
                // Opening any panel marks the card as edited. isEditTP is never cleared, so
                // uploadShareResult reports type 2 for the rest of the screen's life.
                isEditTP = true;
                AlphaAnimation translate = new AlphaAnimation(0.0f, 1.0f);
                translate.setDuration(300);
                mouldmenu.setVisibility(View.VISIBLE);
                mouldmenu.startAnimation(translate);
            }else if(selectMenuIndex == 1){// 图片
                isEditTP = true;
                AlphaAnimation translate = new AlphaAnimation(0.0f, 1.0f);
                translate.setDuration(300);
                tpmenu.setVisibility(View.VISIBLE);
                tpmenu.startAnimation(translate);
            }else if(selectMenuIndex == 3){// 字符对齐
                isEditTP = true;
                AlphaAnimation translate = new AlphaAnimation(0.0f, 1.0f);
                translate.setDuration(300);
                pbmenu.setVisibility(View.VISIBLE);
                pbmenu.startAnimation(translate);
            }else if(selectMenuIndex == 4){// 颜色
                isEditTP = true;
                AlphaAnimation translate = new AlphaAnimation(0.0f, 1.0f);
                translate.setDuration(300);
                colormenu.setVisibility(View.VISIBLE);
                colormenu.startAnimation(translate);
            }else if(selectMenuIndex == 5) {// 水印
                isEditTP = true;
                AlphaAnimation translate = new AlphaAnimation(0.0f, 1.0f);
                translate.setDuration(300);
                symenu.setVisibility(View.VISIBLE);
                symenu.startAnimation(translate);
            }else{
                shareimg.setVisibility(View.VISIBLE);
            }
        }else{
            // When closing, resetMenu has already hidden the panel and restored its tab. The
            // fade-out listener then sets alpha back to 1 and keeps the panel invisible, so the
            // next fade-in starts from a clean state.
            shareimg.setVisibility(View.VISIBLE);
            resetMenu();
            if(selectMenuIndex == 0){// 模板
                AlphaAnimation translate = new AlphaAnimation(1.0f, 0.0f);
                translate.setDuration(300);
                mouldmenu.startAnimation(translate);
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mouldmenu.setAlpha(1.0f);
                        mouldmenu.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else if(selectMenuIndex == 1){// 图片
                AlphaAnimation translate = new AlphaAnimation(1.0f, 0.0f);
                translate.setDuration(300);
                tpmenu.startAnimation(translate);
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tpmenu.setAlpha(1.0f);
                        tpmenu.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else if(selectMenuIndex == 3){// 字符对齐
                AlphaAnimation translate = new AlphaAnimation(1.0f, 0.0f);
                translate.setDuration(300);
                pbmenu.startAnimation(translate);
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pbmenu.setAlpha(1.0f);
                        pbmenu.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else if(selectMenuIndex == 4){// 颜色
                AlphaAnimation translate = new AlphaAnimation(1.0f, 0.0f);
                translate.setDuration(300);
                colormenu.startAnimation(translate);
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        colormenu.setAlpha(1.0f);
                        colormenu.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }else if(selectMenuIndex == 5){// 水印
                AlphaAnimation translate = new AlphaAnimation(1.0f, 0.0f);
                translate.setDuration(300);
                symenu.startAnimation(translate);
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        symenu.setAlpha(1.0f);
                        symenu.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // Reset last, after the branches above have used the old index to pick the panel.
            selectMenuIndex = -1;
        }
    }

    /**
     * Undoes the current panel: hides it and restores the normal icon and grey label. It must run
     * before selectMenuIndex changes, because it reads the old index. Indices without a branch
     * here (-1, 2, 5) change nothing.
     */
    private void resetMenu(){
        if(selectMenuIndex == 0) {
            mouldmenu.setVisibility(View.INVISIBLE);
            icon1.setImageResource(R.drawable.mould);
            text1.setTextColor(Color.parseColor("#757D88"));
        }else if(selectMenuIndex == 1){
            tpmenu.setVisibility(View.INVISIBLE);
            icon2.setImageResource(R.drawable.tupian);
            text2.setTextColor(Color.parseColor("#757D88"));
        }else if(selectMenuIndex == 3){
            pbmenu.setVisibility(View.INVISIBLE);
            icon4.setImageResource(R.drawable.align);
            text4.setTextColor(Color.parseColor("#757D88"));
        }else if(selectMenuIndex == 4){
            colormenu.setVisibility(View.INVISIBLE);
            icon5.setImageResource(R.drawable.yanse);
            text5.setTextColor(Color.parseColor("#757D88"));
        }
    }

    /**
     * Highlights the tab for the new selectMenuIndex with its selected icon and green label. It is
     * the counterpart of resetMenu and covers the same four indices.
     */
    private void updateSelect(){
        if(selectMenuIndex == 0){
            icon1.setImageResource(R.drawable.mouldselect);
            text1.setTextColor(Color.parseColor("#99cc00"));
        }else if(selectMenuIndex == 1){
            icon2.setImageResource(R.drawable.tupianselect);
            text2.setTextColor(Color.parseColor("#99cc00"));
        }else if(selectMenuIndex == 3){
            icon4.setImageResource(R.drawable.alignselect);
            text4.setTextColor(Color.parseColor("#99cc00"));
        }else if(selectMenuIndex == 4){
            icon5.setImageResource(R.drawable.yanseselect);
            text5.setTextColor(Color.parseColor("#99cc00"));
        }
    }

    /**
     * Switches templates by first hiding all five tile markers and the writer views, then showing
     * one scroll view and the parts of the chosen template. Templates 0, 1 and 4 share scrollview1
     * and differ in cover versus round header and in the writer block; 2 uses scrollview2 and 3
     * uses scrollview3. An index outside 0 to 4 still clears the markers and writer views but
     * leaves the scroll views as they were.
     */
    private void clickMouldMenu(int index){
        mouldselect1.setVisibility(View.INVISIBLE);
        mouldselect2.setVisibility(View.INVISIBLE);
        mouldselect3.setVisibility(View.INVISIBLE);
        mouldselect4.setVisibility(View.INVISIBLE);
        mouldselect5.setVisibility(View.INVISIBLE);
        writer_layout.setVisibility(View.GONE);
        writer_nickname.setVisibility(View.INVISIBLE);
        writer_header.setVisibility(View.INVISIBLE);
        whitebg.setVisibility(View.INVISIBLE);
        selectMouldIndex = index;
        if(selectMouldIndex == 0){

            scrollview1.setVisibility(View.VISIBLE);
            scrollview2.setVisibility(View.GONE);
            scrollview3.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            mouldselect1.setVisibility(View.VISIBLE);
        }else if(selectMouldIndex == 1){

            scrollview1.setVisibility(View.VISIBLE);
            scrollview2.setVisibility(View.GONE);
            scrollview3.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
            cover.setVisibility(View.GONE);
            mouldselect2.setVisibility(View.VISIBLE);
        }else if(selectMouldIndex == 2){

            scrollview1.setVisibility(View.GONE);
            scrollview2.setVisibility(View.VISIBLE);
            scrollview3.setVisibility(View.GONE);
            mouldselect3.setVisibility(View.VISIBLE);
        }else if(selectMouldIndex == 3){

            scrollview1.setVisibility(View.GONE);
            scrollview2.setVisibility(View.GONE);
            scrollview3.setVisibility(View.VISIBLE);
            mouldselect4.setVisibility(View.VISIBLE);
        }else if(selectMouldIndex == 4){

            scrollview1.setVisibility(View.VISIBLE);
            scrollview2.setVisibility(View.GONE);
            scrollview3.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            writer_layout.setVisibility(View.VISIBLE);
            mouldselect5.setVisibility(View.VISIBLE);
            writer_nickname.setVisibility(View.VISIBLE);
            writer_header.setVisibility(View.VISIBLE);
            whitebg.setVisibility(View.VISIBLE);
            // The writer card's background follows the current background colour, and
            // updateTextView repaints it the same way whenever that colour changes.
            whitebg.setBackColor(Color.parseColor(customFontModel.getBgColor()),20);
        }
    }

    /**
     * Index into tpmenus of the selected ratio. The default 3 is "30:17", matching the 30/17
     * sizing in onCreate. Indices 0 and 1 are the album and camera buttons and are never stored
     * here.
     */
    private int selectTPIndex = 3;
    /**
     * True while 原图 is selected. In that mode new pictures avoid the fixed-ratio crop: the camera
     * writes a timestamped file, gallery picks use MultiImageSelector or the system picker, and
     * any crop keeps the source ratio.
     */
    private boolean isOriginalTP=false;
    /**
     * Height divided by width of originalBitmap; it stays 17/30 until a picture has been loaded.
     */
    private float bitmapScale = 17 / 30.0f;
    private boolean isEditTP = false;

    /**
     * From API 24 a FileProvider content Uri is needed to hand a file to the camera or to uCrop.
     * The authority string must match a provider declared in the manifest, or getUriForFile
     * throws. Older versions get a plain file Uri.
     */
    public static Uri getUriFromFile(Context context, File file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.welmevel.rightbe.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Resumes the flow that asked for permission, judging only by the first result, so in
     * multi-permission requests only the first listed permission counts. Codes 2 and 4 come from
     * takeOnePhoto, and 3 and 5 from doTakePhoto. Every other code, including REQUEST_PERMISSION
     * and 2222, goes to the gallery: straight to a picker while 原图 is selected or below API 21,
     * otherwise through doPickPhotoFromGallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length>0&& grantResults[0]==PackageManager.PERMISSION_GRANTED){
            if (requestCode==2 ||requestCode ==4) {
                takeOnePhoto();
            }else if(requestCode==3 || requestCode ==5){
                doTakePhoto();
            }else if(isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                }else{
                    MultiImageSelector.create()
                            .showCamera(false)
                            .count(1)
                            .multi()
                            .start(this, REQUEST_PUBLISH);
                }
            }else{
                doPickPhotoFromGallery();
            }
        }else{
            // On denial, a dialog offers the system app-details screen for this package and
            // finishes the activity once the user goes there. Cancel only dismisses the dialog.
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("应用需要开启相机权限，是否去设置？");
            //设置确认按钮
            builder.setPositiveButton("设置",  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    ComponentName comp = new ComponentName("com.android.settings",
                            "com.android.settings.applications.InstalledAppDetails");
                    intent.setComponent(comp);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
            });
            //设置取消按钮
            builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            //创建对话框
            CustomDialog dialog = builder.create();
            //显示对话框
            dialog.show();

        }
    }

    /**
     * Every OK result is first forwarded to the QQ SDK with mIUiListener, then dispatched by
     * request code. A picture result either decodes straight into originalBitmap on the uncropped
     * MultiImageSelector path, or launches uCrop, whose UCrop.REQUEST_CROP result later sets both
     * bitmaps. Each path recomputes bitmapScale from the new bitmap before calling
     * updateImageView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Tencent.onActivityResultData(requestCode,resultCode,data, mIUiListener);
            if(resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103){
                Tencent.handleResultData(data, mIUiListener);
                return;
            }
        }
        if (requestCode == REQUEST_PUBLISH) {// 微句选择发布图片
            if (resultCode == Activity.RESULT_OK) {
                if(data == null){
                    return;
                }
                // With 原图 selected or below API 21, the picked file is decoded as it is. Paths
                // containing the camera file name are first looked up inside the Pictures
                // directory from CommonUtils.getFile, falling back to the raw path when that
                // decode returns null.
                if(isOriginalTP
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<String> imgList = data.getStringArrayListExtra("select_result");
                    if (imgList!=null && imgList.size() > 0) {
                        String onceimg = imgList.get(0);
                        if(onceimg.contains("weiju_take_image.jpg")){
                            selectBitmap = ImageUtils.getBitmap(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),onceimg));
                            if(selectBitmap == null){
                                selectBitmap = ImageUtils.getBitmap(onceimg);
                            }
                        }else{
                            selectBitmap = ImageUtils.getBitmap(onceimg);
                        }
                        if(selectBitmap != null){
                            // Example: a 3000x2000 pick gives bitmapScale 2000/3000 = 0.6667, so
                            // with 原图 selected a 990px-wide view becomes 660px tall.
                            originalBitmap = selectBitmap;
                            int bitmapWidth = originalBitmap.getWidth();
                            int bitmapHeight = originalBitmap.getHeight();
                            bitmapScale = bitmapHeight * 1.0f / bitmapWidth;
                            updateImageView();//更新图片
                        }
                    }
                }else{
                    // 获取返回的图片列表
                    try {
                        // Otherwise the first selection is cropped through cropImage at the
                        // selected ratio. A null list, an empty list or an unusable path falls
                        // into the catch and shows a toast.
                        Uri uri = getUriFromFile(CustomApplication.mContext,new File(data.getStringArrayListExtra("select_result").get(0)));
                        if(uri == null)
                            return;
                        cropImage(uri);
                    } catch (Exception e) {
                        ToastUtil.show(this,"亲，你选择的图片不可用，请选取其他图片试试哦");
                        LangPublishActivity.uploadError("微句选择封面报错："+e.getLocalizedMessage());
                    }
                }
            }
        }else if (requestCode == PHOTO_PICKER_REQUEST_CODE){// 系统图片选择器返回
            if (resultCode == Activity.RESULT_OK) {
                if(data != null){
                    // The system picker returns a content Uri, which goes straight to
                    // cropSelectImage.
                    Uri uri = data.getData();
                    cropSelectImage(uri);
                }
            }
        }
        else if(requestCode == TAKE_PICTURE) {// 微句拍照发布
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // takeOnePhoto passes the fixed name "image.jpg" to the camera as EXTRA_OUTPUT,
                    // and doTakePhoto passes imageFileName. These names must stay in step.
                    File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),
                            (isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? imageFileName : "image.jpg");
                    Uri uri = getUriFromFile(CustomApplication.mContext,file);
                    if(uri == null){
                        ToastUtil.show(this,"没有图片");
                        return;
                    }
                    // The captured file is cropped like any other pick: at the selected ratio, or
                    // at its own ratio when 原图 is selected.
                    cropSelectImage(uri);
                }catch (Exception e){
                    ToastUtil.show(this,"亲，你这次没拍好哦，再来一次哟~");
                    LangPublishActivity.uploadError("微句拍照封面报错："+e.getLocalizedMessage());
                }
            }
        }
        else if (requestCode == UCrop.REQUEST_CROP) {// 图片裁剪回调
            if (resultCode == Activity.RESULT_OK) {
                if(data == null){
                    return;
                }
                try {
                    // The crop result is decoded from the output Uri's encoded path as a plain
                    // file. A null decode leaves the pictures unchanged.
                    Uri uri = UCrop.getOutput(data);
                    String filePath = uri.getEncodedPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    if(bitmap != null){
                        // Both bitmaps point at the cropped image, so 原图 and the fixed-ratio
                        // entries show the same picture from now on.
                        originalBitmap = bitmap;
                        selectBitmap = bitmap;
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        bitmapScale = bitmapHeight * 1.0f / bitmapWidth;
                        updateImageView();//更新图片
                    }
                }catch (Exception e){
                    ToastUtil.show(this,"亲，你选择的图片不可用，请选取其他图片试试哦");
                    LangPublishActivity.uploadError("微句裁剪封面报错："+e.getLocalizedMessage());
                }
            }
        }
        else if(requestCode == CHOOSE_PICTURE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // EasyPhotos returns its picks under this key; only the first photo is used, and
                // it is cropped.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if(resultPhotos != null && resultPhotos.size() > 0){

                    Photo photo = resultPhotos.get(0);
                    try {
                        Uri uri = getUriFromFile(CustomApplication.mContext,new File(photo.path));
                        if(uri == null)
                            return;
                        cropSelectImage(uri);
                    } catch (Exception e) {
                        ToastUtil.show(this,"亲，你选择的图片不可用，请选取其他图片试试哦");
                        LangPublishActivity.uploadError("微句选择封面报错："+e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    //从相册选取图片
    private void doPickPhotoFromGallery() {
        // Gallery pick used outside the 原图 mode. On API 33 and up it opens the system photo picker
        // with no storage check. On API 23 to 32 it requests read and write storage first and
        // returns; the grant comes back through onRequestPermissionsResult, which calls this
        // method again. After that, the EasyPhotos album opens without its camera entry and
        // answers with CHOOSE_PICTURE.
        PermissionUtils.isPictureNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean permission, boolean never) {
                if (permission) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                            return;
                        }
                    }
                    EasyPhotos.createAlbum(ShareActivity.this, false, GlideEngine.getInstance())
                            .start(CHOOSE_PICTURE);
                }
            }
        });
    }

    // 裁剪图片方法实现
    private void cropImage(Uri uri){
        // uCrop takes the ratio as width:height. Template 1 shows a round header and always crops
        // 1:1. Otherwise the selected entry is used, with 原图 and any unmatched entry falling back
        // to 30:17. Example: "3:4" gives aspectX 3 and aspectY 4, a portrait crop.
        float aspectX = 30;
        float aspectY = 17;
        if(selectMouldIndex != 1){
            if(tpmenus[selectTPIndex].equals("原图")){
                aspectX = 30;
                aspectY = 17;
            }else if(tpmenus[selectTPIndex].equals("30:17")){
                aspectX = 30;
                aspectY = 17;
            }else if(tpmenus[selectTPIndex].equals("1:1")){
                aspectX = 1;
                aspectY = 1;
            }else if(tpmenus[selectTPIndex].equals("2:1")){
                aspectX = 2;
                aspectY = 1;
            }else if(tpmenus[selectTPIndex].equals("16:9")){
                aspectX = 16;
                aspectY = 9;
            }else if(tpmenus[selectTPIndex].equals("4:3")){
                aspectX = 4;
                aspectY = 3;
            }else if(tpmenus[selectTPIndex].equals("2:3")){
                aspectX = 2;
                aspectY = 3;
            }else if(tpmenus[selectTPIndex].equals("3:2")){
                aspectX = 3;
                aspectY = 2;
            }else if(tpmenus[selectTPIndex].equals("3:4")){
                aspectX = 3;
                aspectY = 4;
            }
        }else{
            aspectX = 1;
            aspectY = 1;
        }

        // The destination is a new timestamped file in the Pictures directory, so earlier crops
        // are not overwritten. The result is capped at 1920 times the screen density on each side,
        // for example 5760px at density 3.
        File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),System.currentTimeMillis()+"weiju_take_image.jpg");// 图片路径 自己定义
        Uri mDestinationUri = getUriFromFile(CustomApplication.mContext,file);
        float sd = ScreenUtils.getScreenDensity(this);
        UCrop uCrop = UCrop.of(uri, mDestinationUri);
        uCrop.withAspectRatio(aspectX, aspectY);
        uCrop.withMaxResultSize((int)(1920 * sd), (int)(1920 * sd));
        uCrop.start(ShareActivity.this);
    }

    // 裁剪图片方法实现
    private void cropSelectImage(Uri uri){
        // Chooses the ratio the same way as cropImage, but the destination is a plain file Uri.
        // While 原图 is selected or below API 21, uCrop keeps the source image's ratio instead of
        // the table value. The ratio names used here, in cropImage and in getTPScale must stay in
        // step with tpmenus.
        float aspectX = 30;
        float aspectY = 17;
        if(selectMouldIndex != 1){
            if(tpmenus[selectTPIndex].equals("原图")){
                aspectX = 30;
                aspectY = 17;
            }else if(tpmenus[selectTPIndex].equals("30:17")){
                aspectX = 30;
                aspectY = 17;
            }else if(tpmenus[selectTPIndex].equals("1:1")){
                aspectX = 1;
                aspectY = 1;
            }else if(tpmenus[selectTPIndex].equals("2:1")){
                aspectX = 2;
                aspectY = 1;
            }else if(tpmenus[selectTPIndex].equals("16:9")){
                aspectX = 16;
                aspectY = 9;
            }else if(tpmenus[selectTPIndex].equals("4:3")){
                aspectX = 4;
                aspectY = 3;
            }else if(tpmenus[selectTPIndex].equals("2:3")){
                aspectX = 2;
                aspectY = 3;
            }else if(tpmenus[selectTPIndex].equals("3:2")){
                aspectX = 3;
                aspectY = 2;
            }else if(tpmenus[selectTPIndex].equals("3:4")){
                aspectX = 3;
                aspectY = 4;
            }
        }else{
            aspectX = 1;
            aspectY = 1;
        }

        float sd = ScreenUtils.getScreenDensity(this);

        if(isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),System.currentTimeMillis()+"weiju_take_image.jpg")))
                    .useSourceImageAspectRatio();
            uCrop.withMaxResultSize((int)(1920 * sd), (int)(1920 * sd));
            uCrop.start(ShareActivity.this);
        }else{
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),System.currentTimeMillis()+"weiju_take_image.jpg")))
                    .withAspectRatio(aspectX, aspectY);
            uCrop.withMaxResultSize((int)(1920 * sd), (int)(1920 * sd));
            uCrop.start(ShareActivity.this);
        }
    }


    /**
     * Resizes the cover and the lower picture to screenWidth times getTPScale, then shows the
     * current picture. With 原图, FIT_XY does not distort because the height has just been set from
     * the bitmap's own ratio; nothing is shown until originalBitmap exists. For fixed ratios,
     * CENTER_CROP fills the box using selectBitmap if one was picked, and otherwise reloads
     * imgUrl. Example: width 990 with "16:9" gives Math.round(990 * 0.5625) = 557px.
     */
    private void updateImageView(){
        float scale = getTPScale();
        int height = Math.round(screenWidth * scale);
        ViewGroup.LayoutParams coverLayoutParams = cover.getLayoutParams();
        coverLayoutParams.height = height;// 设置控件高度
        cover.setLayoutParams(coverLayoutParams);
        ViewGroup.LayoutParams downCoverLayoutParams = down_cover.getLayoutParams();
        downCoverLayoutParams.height = height;// 设置控件高度
        down_cover.setLayoutParams(downCoverLayoutParams);
        if(tpmenus[selectTPIndex].equals("原图")){
            if(originalBitmap != null){
                Glide.with(this).load(originalBitmap).transform(new CircleTransform(this)).dontAnimate().into(header);
                cover.setScaleType(ImageView.ScaleType.FIT_XY);
                cover.setImageBitmap(originalBitmap);
                down_cover.setScaleType(ImageView.ScaleType.FIT_XY);
                down_cover.setImageBitmap(originalBitmap);
            }
        }else{
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            down_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(selectBitmap != null){
                cover.setImageBitmap(selectBitmap);
                down_cover.setImageBitmap(selectBitmap);
                Glide.with(this).load(selectBitmap).transform(new CircleTransform(this)).dontAnimate().into(header);
            }else{
                try {
                    Glide.with(this).load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(cover);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
                }
                try {
                    Glide.with(this).load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(down_cover);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
                }
                try {
                    Glide.with(this).load(imgUrl).transform(new CircleTransform(this)).dontAnimate().into(header);
                } catch (Exception e) {
                    LangPublishActivity.uploadError("分享页面加载图片报错："+e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * URL chosen in onCreate (the first post picture or the trimmed header). updateImageView
     * reloads it as long as no picture has been picked.
     */
    private String imgUrl = "";
    // 图片比例 底部菜单
    private String[] tpmenus = new String[]{ "xiangce", "paizhao", "原图","30:17", "1:1", "2:1", "3:2","16:9" , "4:3", "2:3", "3:4"};
    /**
     * Holds one child per tpmenus entry in array order: image buttons for the first two entries
     * and text labels for the rest. Each child's tag is its array index, which clickPicMenu,
     * getTPScale and both crop methods rely on, so reordering tpmenus affects all of them.
     */
    private LinearLayout tpItemContainer;
    private TextView originalTPTextView = null;// 原图
    private TextView  selectTPTextView;
    /**
     * Bitmap shown for 原图. It is set by the initial Glide load, by an uncropped pick, or by a crop
     * result.
     */
    private Bitmap originalBitmap = null;// 原图
    /**
     * Bitmap shown for fixed ratios. It is set by an uncropped pick or a crop result; null means
     * the imgUrl picture is still in use.
     */
    private Bitmap selectBitmap = null;// 选择过的图

    /**
     * Builds the image panel. The last label also gets a right margin, and the entry at
     * selectTPIndex starts highlighted and is kept in selectTPTextView so that clickPicMenu can
     * un-highlight it later.
     */
    private void bindTPMenu(){
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 文字
        textParams.gravity = Gravity.CENTER;
        // These margins and the label paddings are raw pixels, while the icons are sized at 30dp.
        textParams.setMargins(10, 0, 0, 0);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                DisplayUtils.dp2px(this,30), DisplayUtils.dp2px(this,30));// 图标
        iconParams.gravity = Gravity.CENTER;
        iconParams.setMargins(10, 0, 0, 0);

        for(int i = 0;i < tpmenus.length;i ++){
            if(i == 0 || i == 1){// 相册、拍照
                ImageView imageview = new ImageView(this);
                imageview.setImageResource(i == 0 ? R.drawable.xiangce : R.drawable.paizhao);
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageview.setAdjustViewBounds(true);
                imageview.setLayoutParams(iconParams);
                imageview.setTag(i);
                imageview.setClickable(true);
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPicMenu(view);
                    }
                });
                tpItemContainer.addView(imageview);
            }else{
                TextView sctv = new TextView(this);
                sctv.setText(tpmenus[i]);
                sctv.setTextSize(DisplayUtils.px2sp(this,DisplayUtils.sp2px(this,14)));
                sctv.setPadding(10, 5, 5, 5);
                if(i == tpmenus.length - 1){
                    LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textParams1.gravity = Gravity.CENTER;
                    textParams1.setMargins(10, 0, 10, 0);
                    sctv.setLayoutParams(textParams1);
                }else{
                    sctv.setLayoutParams(textParams);
                }
                if(i == selectTPIndex){
                    sctv.setBackgroundResource(R.drawable.menu_select_bg);
                    sctv.setTextColor(Color.parseColor("#99cc00"));
                    selectTPTextView = sctv;
                }else{
                    sctv.setBackgroundResource(R.drawable.menu_normal_bg);
                    sctv.setTextColor(Color.parseColor("#434A54"));
                }
                sctv.setTag(i);
                sctv.setClickable(true);
                sctv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPicMenu(view);
                    }
                });
                if(tpmenus[i].equals("原图")){
                    originalTPTextView = sctv;
                }
                tpItemContainer.addView(sctv);
            }
            tpItemContainer.invalidate();
        }
    }

    /**
     * A tag above 1 switches the ratio: the old label is un-highlighted, the new one highlighted,
     * isOriginalTP updated, and the pictures re-laid out without cropping again. Tapping the label
     * that is already selected does nothing. Tag 0 picks from the gallery and tag 1 opens the
     * camera, each choosing its path by isOriginalTP and the API level.
     */
    private void clickPicMenu(View view){
        int index = (Integer) view.getTag();
        if(index > 1 && index != selectTPIndex){// 切换图片比例
            selectTPTextView.setBackgroundResource(R.drawable.menu_normal_bg);
            selectTPTextView.setTextColor(Color.parseColor("#434A54"));
            selectTPTextView = (TextView) view;
            selectTPTextView.setBackgroundResource(R.drawable.menu_select_bg);
            selectTPTextView.setTextColor(Color.parseColor("#99cc00"));
            selectTPIndex = index;
            isOriginalTP = tpmenus[index].equals("原图");
            updateImageView();
        }else if(index == 0){// 相册
            // With 原图 selected, the gallery pick asks for the read permission itself. It then
            // opens the system picker (API 33+) or MultiImageSelector for one image, whose result
            // is decoded without cropping.
            if(isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                PermissionUtils.isPictureNote(this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean permission, boolean never) {
                        if (permission) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},2222);
                                    return;
                                }
                            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                    return;
                                }
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                            }else{
                                MultiImageSelector.create()
                                        .showCamera(false)
                                        .count(1)
                                        .multi()
                                        .start(ShareActivity.this, REQUEST_PUBLISH);
                            }
                        }
                    }
                });
            }else{
                doPickPhotoFromGallery();
            }
        }else if(index == 1){// 拍照
            if(isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                doTakePhoto();
            }else{
                takeOnePhoto();
            }
        }
    }

    /**
     * Returns height divided by width for the selected entry, so "2:3" gives 1.5 and "3:4" gives
     * 1.333. 原图 returns bitmapScale, and any unknown name falls back to 17/30.
     */
    private float getTPScale(){
        if(tpmenus[selectTPIndex].equals("原图")){
            return bitmapScale;
        }else if(tpmenus[selectTPIndex].equals("30:17")){
            return  17 / 30.0f;
        }else if(tpmenus[selectTPIndex].equals("1:1")){
            return  1.0f;
        }else if(tpmenus[selectTPIndex].equals("2:1")){
            return  1/2.0f;
        }else if(tpmenus[selectTPIndex].equals("16:9")){
            return  9/16.0f;
        }else if(tpmenus[selectTPIndex].equals("4:3")){
            return  3/4.0f;
        }else if(tpmenus[selectTPIndex].equals("2:3")){
            return  3/2.0f;
        }else if(tpmenus[selectTPIndex].equals("3:2")){
            return  2/3.0f;
        }else if(tpmenus[selectTPIndex].equals("3:4")){
            return  4/3.0f;
        }else{
            return  17 / 30.0f;
        }
    }

    /**
     * Sheet opened by tapping any of the three picture views. which is 1 for 拍一张 and 2 for 从相册选择,
     * and both branches split on isOriginalTP and the API level exactly as clickPicMenu does.
     */
    private void showImageMenu() {
        onClickBottomMenu(-1);
        List<String> list = new ArrayList<>();
        list.add("拍一张");
        list.add("从相册选择");

        ActionSheetDialog dialog1 = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for(String str:list){
            dialog1.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if(which > 0){
                        if(which == 1){
                            if(isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                                doTakePhoto();
                            }else{
                                takeOnePhoto();
                            }
                        }else if(which == 2){
                            if(isOriginalTP || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                                PermissionUtils.isPictureNote(ShareActivity.this, new PermissionCallback() {
                                    @Override
                                    public void onResult(boolean permission, boolean never) {
                                        if (permission) {
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                                if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},2222);
                                                    return;
                                                }
                                            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                                    return;
                                                }
                                            }

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                                                startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
                                            }else{
                                                MultiImageSelector.create()
                                                        .showCamera(false)
                                                        .count(1)
                                                        .multi()
                                                        .start(ShareActivity.this, REQUEST_PUBLISH);
                                            }
                                        }
                                    }
                                });
                            }else{
                                doPickPhotoFromGallery();
                            }
                        }
                    }
                }
            });
        }
        dialog1.show();
    }
    // 拍照
    private void doTakePhoto() {
        // Camera for the 原图 path. It passes the PermissionUtils camera note and checks that the
        // camera works, requesting CAMERA with code 5 if not. Then it passes the save note and, on
        // API 23+, the storage or media permission with code 3. Both codes re-enter this method
        // from onRequestPermissionsResult, and the photo goes to a new timestamped name kept in
        // imageFileName.
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean permission, boolean never) {
                if (permission) {

                    if (PermissionUtils.cameraIsCanUse()) {// 检查相机可用
                        PermissionUtils.isSaveNote(ShareActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean permission, boolean never) {
                                if (permission) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                                            return;
                                        }
                                    }
                                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                                            return;
                                        }
                                    }

                                    // imageFileName must be set before the intent starts, because
                                    // onActivityResult rebuilds the file path from it after the
                                    // camera returns.
                                    imageFileName = System.currentTimeMillis()+"weiju_take_image.jpg";
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);     // 调用系统照相机
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(CustomApplication.mContext,new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES),imageFileName)));
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                            }
                        });
                    } else {//相机不可用，申请相机权限
                        ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
                    }
                }
            }
        });
    }
    // 拍照，固定输出到 image.jpg
    private void takeOnePhoto() {
        // Uses the same permission chain as doTakePhoto, with codes 2 and 4. The camera always
        // writes image.jpg in the Pictures directory, so each capture replaces the previous one.
        // The fixed-ratio crop that follows writes its own timestamped file.
        PermissionUtils.showCamaraNote(this, new PermissionCallback() {
            @Override
            public void onResult(boolean permission, boolean never) {
                if (permission) {
                    if (PermissionUtils.cameraIsCanUse()) {// 检查相机可用
                        PermissionUtils.isSaveNote(ShareActivity.this, new PermissionCallback() {
                            @Override
                            public void onResult(boolean permission, boolean never) {
                                if (permission) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                                            return;
                                        }
                                    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                                            return;
                                        }
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统照相机
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            getUriFromFile(CustomApplication.mContext,new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg")));
                                    startActivityForResult(intent, TAKE_PICTURE);
                                }
                            }
                        });
                    } else {//相机不可用，申请相机权限
                        ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.CAMERA}, 4);
                    }
                }
            }
        });
    }


    /**
     * Builds the font panel: six text buttons from pbmenus tagged 0 to 5, then six icons from
     * pbiconmenus tagged 6 to 11. The final icon also gets a right margin.
     */
    private void bindPBMenu(){
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 文字
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(10, 0, 0, 0);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                DisplayUtils.dp2px(this,30), DisplayUtils.dp2px(this,30));// 图标
        iconParams.gravity = Gravity.CENTER;
        iconParams.setMargins(10, 0, 0, 0);

        for(int i = 0;i < pbmenus.length;i ++){
            TextView sctv = new TextView(this);
            sctv.setText(pbmenus[i]);
            sctv.setTextSize(DisplayUtils.px2sp(this,DisplayUtils.sp2px(this,14)));
            sctv.setPadding(10, 5, 10, 5);
            sctv.setLayoutParams(textParams);
            sctv.setBackgroundResource(R.drawable.menu_normal_bg);
            sctv.setTextColor(Color.parseColor("#434A54"));
            sctv.setTag(i);
            sctv.setClickable(true);
            sctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPBMenu(view);
                }
            });
            pbItemContainer.addView(sctv);
            pbItemContainer.invalidate();
        }

        for(int i = pbmenus.length;i < pbiconmenus.length + pbmenus.length;i ++){
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(pbiconmenus[i-pbmenus.length]);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageview.setAdjustViewBounds(true);
            if(i == pbiconmenus.length + pbmenus.length - 1){
                LinearLayout.LayoutParams iconParams1 = new LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(this,30), DisplayUtils.dp2px(this,30));// 图标
                iconParams1.gravity = Gravity.CENTER;
                iconParams1.setMargins(10, 0, 10, 0);
                imageview.setLayoutParams(iconParams1);
            }else{
                imageview.setLayoutParams(iconParams);
            }

            imageview.setTag(i);
            imageview.setClickable(true);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPBMenu(view);
                }
            });
            pbItemContainer.addView(imageview);
            pbItemContainer.invalidate();
        }
    }
    // A+ A- 标准 小 中 大 左齐 居中 右齐 两端对齐 边距+ 边距-
    private String[] pbmenus = new String[]{"A+", "A-", "标准", "小", "中", "大"};
    /**
     * The icon order maps to tags 6 to 11 in clickPBMenu. The first four set LEFT, CENTER, RIGHT
     * and NO_GRAVITY; the last two add 2 to the padding and take 2 away.
     */
    private int[] pbiconmenus = new int[]{ R.drawable.zuoqi, R.drawable.juzhong,R.drawable.youqi,R.drawable.liangduanduiqi, R.drawable.addbj,R.drawable.bj};
    /**
     * Style state shared by all three templates. It is created at the top of onCreate and changed
     * only through its setters, after which updateTextView reapplies it.
     */
    private CustomFontModel customFontModel = null;
    private LinearLayout pbItemContainer;

    /**
     * Adjusts customFontModel by tag, then reapplies every style. A+ adds 1 and caps at 100; A-
     * subtracts 1 only while the size is above 10, so it never goes below 10; the four presets set
     * 16, 13, 20 or 40. Padding grows by 2 without a limit and shrinks by 2 only while above 1.
     * From the default 20 it goes 18, 16, ... 2, 0 and then stays at 0.
     */
    private void clickPBMenu(View view){
        int index = (Integer) view.getTag();
        if(index == 0){
            customFontModel.setFontSize(customFontModel.getFontSize() + 1);
            if(customFontModel.getFontSize() > 100){
                customFontModel.setFontSize(100);
            }
        }else if(index == 1){
            if(customFontModel.getFontSize() > 10){
                customFontModel.setFontSize(customFontModel.getFontSize() - 1);
            }
        }else if(index == 2){
            customFontModel.setFontSize(16);
        }else if(index == 3){
            customFontModel.setFontSize(13);
        }else if(index == 4){
            customFontModel.setFontSize(20);
        }else if(index == 5){
            customFontModel.setFontSize(40);
        }else if(index == 6){
            customFontModel.setGravity(Gravity.LEFT);
        }else if(index == 7){
            customFontModel.setGravity(Gravity.CENTER);
        }else if(index == 8){
            customFontModel.setGravity(Gravity.RIGHT);
        }else if(index == 9){
            customFontModel.setGravity(Gravity.NO_GRAVITY);
        }else if(index == 10){
            customFontModel.setPadding(customFontModel.getPadding() + 2);
        }else if(index == 11){
            if(customFontModel.getPadding() > 1){
                customFontModel.setPadding(customFontModel.getPadding() - 2);
            }
        }
        updateTextView();
    }

    /**
     * Applies customFontModel to every template at once. The three text views get gravity, size,
     * colour and padding; the six id labels get the tip colour; the three card layouts and the
     * writer card get the background colour. Horizontal padding is fixed at 15dp, and only the
     * vertical padding follows the model. It reads all of these view fields, so it can run only
     * after onCreate has found them.
     */
    private void updateTextView(){
        text.setGravity(customFontModel.getGravity());
        text.setTextSize(DisplayUtils.px2sp(this, DisplayUtils.sp2px(this, customFontModel.getFontSize())));
        text.setPadding(
                DisplayUtils.dp2px(this, 15),
                DisplayUtils.dp2px(this, customFontModel.getPadding()),
                DisplayUtils.dp2px(this, 15),
                DisplayUtils.dp2px(this, customFontModel.getPadding()));
        text.setTextColor(Color.parseColor(customFontModel.getFontColor()));

        if(writer_nickname != null){
            writer_nickname.setTextColor(Color.parseColor(customFontModel.getFontColor()));
        }
        // A member icon always overrides the chosen text colour for the nickname.
        if(!CommonUtils.isEmpty(langInfoModel.getMemberIcon())){
            writer_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        if(whitebg != null){
            whitebg.setBackColor(Color.parseColor(customFontModel.getBgColor()),20);
        }

        up_text.setGravity(customFontModel.getGravity());
        up_text.setTextSize(DisplayUtils.px2sp(this, DisplayUtils.sp2px(this, customFontModel.getFontSize())));
        up_text.setPadding(DisplayUtils.dp2px(this, 15),
                DisplayUtils.dp2px(this, customFontModel.getPadding()),
                DisplayUtils.dp2px(this, 15),
                DisplayUtils.dp2px(this, customFontModel.getPadding()));
        up_text.setTextColor(Color.parseColor(customFontModel.getFontColor()));

        full_text.setGravity(customFontModel.getGravity());
        full_text.setTextSize(DisplayUtils.px2sp(this, DisplayUtils.sp2px(this, customFontModel.getFontSize())));
        full_text.setPadding(DisplayUtils.dp2px(this, 15),
                DisplayUtils.dp2px(this, customFontModel.getPadding()),
                DisplayUtils.dp2px(this, 15),
                DisplayUtils.dp2px(this, customFontModel.getPadding()));
        full_text.setTextColor(Color.parseColor(customFontModel.getFontColor()));

        from.setTextColor(Color.parseColor(customFontModel.getTipColor()));
        from_tip.setTextColor(Color.parseColor(customFontModel.getTipColor()));
        uptext_downimg_from.setTextColor(Color.parseColor(customFontModel.getTipColor()));
        uptext_downimg_from_tip.setTextColor(Color.parseColor(customFontModel.getTipColor()));
        fulltext_from.setTextColor(Color.parseColor(customFontModel.getTipColor()));
        fulltext_from_tip.setTextColor(Color.parseColor(customFontModel.getTipColor()));
        img_share_layout.setBackgroundColor(Color.parseColor(customFontModel.getBgColor()));
        uptext_downimg_share_layout.setBackgroundColor(Color.parseColor(customFontModel.getBgColor()));
        text_share_layout.setBackgroundColor(Color.parseColor(customFontModel.getBgColor()));
    }
    private HorizontalScrollView textcolormenu,bgcolormenu;
    private LinearLayout colormenu,textcolorItemContainer,bgcolorItemContainer;

    /**
     * Shared by the text and background swatch rows, and each swatch's tag is its index here.
     * clickBgColorMenu matches some of these codes by substring, so editing a value can change
     * which tip colour it gets.
     */
    private String[] colormenus={"#808069","#FFFFFF","#F0F0F0","#292421","#FFFF00","#A020F0","#C0C0C0","#B0E0E6",
            "#00FFFF","#FF4500","#FF00FF","#FF6347","#872657","#FFC0CB","#B03060","#9C661F","#E3170D","#FF7F50","#B22222",
            "#00C78C","#3D59AB","#1E90FF","#385E0F","#00C957","#FF6100","#FF8000"};

    /**
     * Adds one 40dp swatch per colour, in array order and with no text; clicking one sets the font
     * colour.
     */
    private void bindTextColorMenu(){
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                DisplayUtils.dp2px(this,40), DisplayUtils.dp2px(this,40));// 文字
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(0, 0, 0, 0);

        for(int i = 0;i < colormenus.length;i ++){
            TextView sctv = new TextView(this);
            sctv.setText("");
            sctv.setPadding(0, 0, 0, 0);
            sctv.setLayoutParams(textParams);
            sctv.setBackgroundColor(Color.parseColor(colormenus[i]));
            sctv.setTag(i);
            sctv.setClickable(true);
            sctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickTextColorMenu(view);
                }
            });
            textcolorItemContainer.addView(sctv);
            textcolorItemContainer.invalidate();
        }
    }
    /**
     * Builds the same swatch row as bindTextColorMenu, but here clicking a swatch sets the
     * background.
     */
    private void bindBgColorMenu(){
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                DisplayUtils.dp2px(this,40), DisplayUtils.dp2px(this,40));// 文字
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(0, 0, 0, 0);

        for(int i = 0;i < colormenus.length;i ++){
            TextView sctv = new TextView(this);
            sctv.setText("");
            sctv.setPadding(0, 0, 0, 0);
            sctv.setLayoutParams(textParams);
            sctv.setBackgroundColor(Color.parseColor(colormenus[i]));
            sctv.setTag(i);
            sctv.setClickable(true);
            sctv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickBgColorMenu(view);
                }
            });
            bgcolorItemContainer.addView(sctv);
            bgcolorItemContainer.invalidate();
        }
    }

    /**
     * The new font colour goes to the three text views, and to the nickname unless the poster has
     * a member icon.
     */
    private void clickTextColorMenu(View view){
        int index = (Integer) view.getTag();
        customFontModel.setFontColor(colormenus[index]);
        updateTextView();
    }

    /**
     * Sets the background and picks the tip colour from the chosen code. Fifteen codes give white
     * tips, three give #757D88, and all others get #C0C0C0. Example: #3D59AB is in the first list,
     * so the id labels turn white; #FFFFFF matches neither list and gets #C0C0C0.
     */
    private void clickBgColorMenu(View view){
        int index = (Integer) view.getTag();
        customFontModel.setBgColor(colormenus[index]);
        if(customFontModel.getBgColor().contains("808069") ||
                customFontModel.getBgColor().contains("292421") ||
                customFontModel.getBgColor().contains("FF4500") ||
                customFontModel.getBgColor().contains("A020F0") ||
                customFontModel.getBgColor().contains("FF00FF") ||
                customFontModel.getBgColor().contains("FF6347") ||
                customFontModel.getBgColor().contains("B03060") ||
                customFontModel.getBgColor().contains("9C661F") ||
                customFontModel.getBgColor().contains("E3170D") ||
                customFontModel.getBgColor().contains("385E0F") ||
                customFontModel.getBgColor().contains("3D59AB") ||
                customFontModel.getBgColor().contains("00C78C") ||
                customFontModel.getBgColor().contains("FF7F50") ||
                customFontModel.getBgColor().contains("872657") ||
                customFontModel.getBgColor().contains("B22222")){
            customFontModel.setTipColor("#FFFFFF");
        }else{
            if(customFontModel.getBgColor().contains("C0C0C0") || customFontModel.getBgColor().contains("00C957") || customFontModel.getBgColor().contains("FFC0CB")){
                customFontModel.setTipColor("#757D88");
            }else {
                customFontModel.setTipColor("#C0C0C0");
            }
        }
        updateTextView();
    }

    private HorizontalScrollView symenu;
    private LinearLayout syItemContainer;
    /**
     * Two watermark choices: tag 0 shows the id footer on all three templates, and tag 1 hides it.
     */
    private int[] symenus = new int[]{R.drawable.shuiyin1, R.drawable.shuiyin2};

    private void bindSYMenu(){
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 文字
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(10, 0, 10, 0);

        for(int i = 0;i < symenus.length;i ++){
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(symenus[i]);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageview.setAdjustViewBounds(true);
            imageview.setLayoutParams(textParams);
            imageview.setTag(i);
            imageview.setClickable(true);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSYMenu(view);
                }
            });
            syItemContainer.addView(imageview);
            syItemContainer.invalidate();
        }
    }

    /**
     * All three footer layouts are set together, so switching templates keeps the same watermark
     * choice. The choice also changes the shared image, because viewConversionBitmap draws
     * whatever is visible.
     */
    private void clickSYMenu(View view){
        int index = (Integer) view.getTag();
        if(index == 0){
            bottom_layout.setVisibility(View.VISIBLE);
            uptext_downimg_bottom_layout.setVisibility(View.VISIBLE);
            fulltext_bottom_layout.setVisibility(View.VISIBLE);
        }else if(index == 1){
            bottom_layout.setVisibility(View.GONE);
            uptext_downimg_bottom_layout.setVisibility(View.GONE);
            fulltext_bottom_layout.setVisibility(View.GONE);
        }
    }
    ////////////////////////////// 底部菜单 结束 //////////////////////////////////////////////////


    private LinearLayout uptext_downimg_share_layout,text_share_layout;

    /**
     * Lower picture of the text-above-image template. It is sized and filled together with cover
     * everywhere.
     */
    private ImageView down_cover;
}
