/*
 * Shows one item described by the WeiShuInfoDetailModel passed in the launching intent. The screen
 * has a collapsing header with cover, title, author and counters, a full-screen detail overlay,
 * and a four-tab pager of content, comment, like and subscribe fragments. onCreate builds the
 * views, pager and header listener, then refreshes the model from the server, lists the installed
 * map apps and registers a broadcast receiver that drives a "publishing" banner. Subscribe and
 * like change the local model and counters before their requests are sent. Publishing, editing,
 * ordering and deleting go through dialogs or child activities, and their results return through
 * onActivityResult. Every handler shares the model field, which the refresh replaces whenever it
 * parses a new one.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbservice.LangPublishService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.AdapterPage;
import com.welmevel.rightbe.wzt.view.WZTCommentFragment;
import com.welmevel.rightbe.wzt.view.WZTContentFragment;
import com.welmevel.rightbe.wzt.view.WZTLikeFragment;
import com.welmevel.rightbe.wzt.view.WZTSubscribeFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class WZTActivity extends WZTBaseActivity implements WZTContentFragment.MyListener, WZTCommentFragment.MyCommentListener {

    private Toolbar toolbar;
    private ViewPager viewpager;
    private TabLayout tabLayout;

    private ImageView iv_back;
    private RelativeLayout iv_back_layout;
    private ImageView iv_date;
    private RelativeLayout iv_date_layout;

    /**
     * avi is the spinner and load_avi its overlay. contentLoaded hides both;
     * deleteFromCurrentClassify shows and hides only the spinner.
     */
    private AVLoadingIndicatorView avi;
    private RelativeLayout load_avi;

    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsing_toolbar;
    private RelativeLayout title_layout;
    private ImageView iv_parallax;
    /**
     * rl_allinfo is hidden only while the app bar is fully collapsed; the offset listener in
     * initListener toggles it.
     */
    private RelativeLayout rl_allinfo;
    private ImageView wzt_icon;
    private TextView wzt_title;
    private TextView wzt_detail;
    private RelativeLayout wzt_detail_parent;
    private ImageView wzt_user_header;
    private ImageView wzt_user_private;
    private TextView wzt_user_nickanme;
    private RelativeLayout wzt_user_layout;

    private RelativeLayout wzt_subscribe_layout;
    private ImageView wzt_subscribe_icon;
    private TextView wzt_subscribe_text;
    private TextView wzt_subscribe_count;
    private RelativeLayout wzt_like_layout;
    private ImageView wzt_like_icon;
    private TextView wzt_like_text;
    private TextView wzt_like_count;
    private RelativeLayout wzt_comment_layout;
    private ImageView wzt_comment_icon;
    private TextView wzt_comment_text;
    private TextView wzt_comment_count;
    private RelativeLayout wzt_share_layout;
    private ImageView wzt_share_icon;
    private TextView wzt_share_text;
    private TextView wzt_share_count;
    private RelativeLayout wzt_location_layout;
    private ImageView wzt_location_icon;
    private TextView wzt_location_text;
    private TextView wzt_location_count;

    /**
     * wzt_detail_layout is the overlay opened by showDetail. It starts INVISIBLE and closes when
     * tapped anywhere.
     */
    private RelativeLayout wzt_detail_layout;
    private ImageView wzt_detail_bg;
    private ImageView wzt_detail_icon;
    private TextView wzt_detail_title;
    private TextView wzt_detail_label_1;
    private TextView wzt_detail_label_2;
    private TextView wzt_detail_label_3;
    private TextView wzt_detail_layout_text;
    private LinearLayout wzt_detail_classify;
    private TextView wzt_detail_classify_text;
    private LinearLayout wzt_detail_location;
    private TextView wzt_detail_location_text;

    //发布布局
    private LinearLayout publishing_layout;
    private ImageView publishing_icon;
    private TextView publishing_text;
    /**
     * operatingAnim is loaded once in initView. It is started and cleared on publishing_icon only
     * when the banner changes visibility or the configuration changes.
     */
    private Animation operatingAnim;

    /**
     * The model is read from the "model" serializable extra in onCreate and replaced by getLabel
     * when the server returns a parsable copy. subscribe, like, the comment callback and
     * deleteFromCurrentClassify change it in place, so later reads see those local changes.
     */
    private WeiShuInfoDetailModel weiShuInfoDetailModel;

    private int mOffset = 0;
    /**
     * References to two of the pager's fragments are kept so the activity can reload content after
     * a publish, edit or reorder, and can add a newly posted comment without a refetch.
     */
    private WZTContentFragment wztContentFragment;
    private WZTCommentFragment wztCommentFragment;

    @Override
    public void contentLoaded() {
        // The visibility check makes repeated load callbacks after the first one do nothing.
        if (load_avi != null && load_avi.getVisibility() == View.VISIBLE) {
            avi.hide();
            load_avi.setVisibility(View.GONE);
        }
    }

    @Override
    public void goContentDetail() {

    }

    @Override
    public void commentSend() {
        // A comment request from a fragment takes the same path as the header comment button,
        // including the tab switch and the login checks.
        showComment();
    }

    @Override
    public void publishSend() {
        // If bindMobile has just opened the phone-binding page, the publish screen is not opened.
        // REQUEST_PUBLISH makes the result reload the content tab in onActivityResult.
        if (bindMobile()) {
            return;
        }
        Intent intent = new Intent(WZTActivity.this, WZTContentPublishActivity.class);
        intent.putExtra("id", weiShuInfoDetailModel.getId());
        intent.putExtra("contentType", weiShuInfoDetailModel.getContentType());
        startActivityForResult(intent, REQUEST_PUBLISH);
    }

    //需要绑定手机号时跳转绑定页
    private boolean bindMobile() {
        // Returns true, after starting BDThirdActivity, only when a user is logged in, the login
        // model's need flag is exactly "1" and no mobile number is stored. A logged-out user gets
        // false, so callers go on to their own handling.
        if (CommonUtils.isLogin() && !CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
                && CustomApplication.loginModel.getNeed().equals("1")
                && CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())) {
            startActivity(new Intent(WZTActivity.this, BDThirdActivity.class));
            return true;
        }
        return false;
    }

    /**
     * selectIndex is the tab opened first (default 0) and is also passed on to the reading-mode
     * screen. topHeight is the app bar height in pixels, set in initView and compared against the
     * collapse offset in initListener.
     */
    private int selectIndex = 0;
    private int topHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The model must be read before initView because nearly every view
        // reads it. initView must run before initViewPager, which uses tabLayout.
        // registerBoradcastReceiver creates myHandler before any broadcast can arrive.
        // updatePublish needs publishing_layout, which initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wzt);
        weiShuInfoDetailModel = (WeiShuInfoDetailModel) getIntent().getSerializableExtra("model");
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        isDeleteClassify= getIntent().getBooleanExtra("isDeleteClassify", false);
        initView();
        initViewPager();
        initListener();
        getLabel();
        initNav();
        //注册内容发布的广播接收器
        registerBoradcastReceiver();
        updatePublish(false);
    }

    //配置变化后，发布中的旋转动画重新开始
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rotation is restarted only while the banner is visible. Clearing it first makes
        // startAnimation begin from the start instead of stacking on the old animation.
        if (operatingAnim != null && publishing_layout != null && publishing_layout.getVisibility() == View.VISIBLE) {
            publishing_icon.clearAnimation();
            publishing_icon.startAnimation(operatingAnim);
        }
    }

    /**
     * The comment dialog is kept in a field so the delayed send runnable and the success callback
     * can dismiss the same instance.
     */
    private KeyMapDailog dialog = null;

    /**
     * mReceiverTag pairs registration with unregistration: registerBoradcastReceiver sets it and
     * onDestroy clears it, so unregisterReceiver is only called on a receiver that was registered.
     */
    private boolean mReceiverTag = false;   //广播接受者标识

    //注册内容发布的广播接收器
    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {   //在注册广播接收者的时候 判断是否已被注册,避免重复多次注册广播
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("WZTContentPublished_Notify_Action");
            filter.addAction("WZTContentPublishing_Notify_Action");
            registerReceiver(mBroadcastReceiver, filter);
            // The handler is created in the same guarded branch as the registration, so the
            // receiver can never post before myHandler exists.
            myHandler = new MyHandler(this);
        }
    }

    /**
     * MyHandler's constructor calls the no-argument Handler constructor, which binds to the looper
     * of the creating thread. It is created from onCreate, so handleMessage runs on the main
     * thread and may touch views.
     */
    public MyHandler myHandler;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("TAG", "onReceive接收到广播了=" + action + "\n");
            // Each of the two filtered actions is turned into a string tag, "1054" or "1057", and
            // handed to myHandler. handleMessage compares those exact tags, so the two places must
            // change together.
            if (action.equals("WZTContentPublished_Notify_Action")) {
                Message message = new Message();
                message.obj = new String("1054");
                myHandler.sendMessage(message);

            } else if (action.equals("WZTContentPublishing_Notify_Action")) {
                Message message = new Message();
                message.obj = new String("1057");
                myHandler.sendMessage(message);
            }
        }
    };

    /**
     * The handler is static and holds the activity only weakly, so queued messages do not keep a
     * finished activity alive; once the activity is collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<WZTActivity> mWeakReference;

        public MyHandler(WZTActivity activity) {
            mWeakReference = new WeakReference<WZTActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null) {
                return;
            }
            final WZTActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            try {
                // Messages with no payload are ignored rather than treated as either tag.
                if (msg == null || msg.obj == null || msg.obj.toString() == null) {
                    return;
                }
                if (msg.obj.toString().equals("1054")) {
                    // On the published tag, the banner count is refreshed, the content tab reloads
                    // from the start, and a WZTContentEdited_Notify_Action broadcast tells other
                    // registered screens to refresh. The publishing tag only refreshes the banner.
                    activity.updatePublish(false);
                    if (activity.wztContentFragment != null) {
                        activity.wztContentFragment.getData(true);
                    }
                    activity.sendBroadcast(new Intent("WZTContentEdited_Notify_Action"));
                } else if (msg.obj.toString().equals("1057")) {
                    activity.updatePublish(false);
                }
            } catch (final Exception e) {
                LangPublishActivity.uploadError("MainActivity报错：" + CommonUtils.formatString(e.getMessage()));
            }
        }
    }

    //更新发布队列状态  operator:是否移除正在发布动画
    public void updatePublish(boolean operator) {
        // With operator true, the banner is hidden and its animation stopped without reading the
        // publish store; the back button uses this before finishing. With operator false, the
        // banner follows the stored count.
        if (operator) {
            if (publishing_layout.getVisibility() == View.VISIBLE) {
                publishing_icon.clearAnimation();
                publishing_layout.setVisibility(View.GONE);
            }
            return;
        }
        // A logged-out user returns without touching the banner, so it keeps whatever visibility
        // it already has.
        if (!CommonUtils.isLogin()) {
            return;//微纸条没登录不展示发布队列
        }
        // The count is the number of queued publish entries stored for the current uid.
        long publishCount = LangPublishService.getWZTPublishCount(CustomApplication.loginModel.getUid());
        // Above zero, the banner is shown and the animation started only on the change from GONE,
        // so a running rotation is not restarted, while the text is rewritten on every call.
        // Example: a count of 2 shows "2个内容发布中...". A count of 0 hides the banner.
        if (publishCount > 0) {
            if (publishing_layout.getVisibility() == View.GONE) {
                publishing_layout.setVisibility(View.VISIBLE);
                if (operatingAnim != null) {
                    publishing_icon.startAnimation(operatingAnim);
                }
            }
            publishing_text.setText(publishCount + "个内容发布中...");
        } else {
            if (publishing_layout.getVisibility() == View.VISIBLE) {
                publishing_icon.clearAnimation();
                publishing_layout.setVisibility(View.GONE);
            }
        }
        Log.e("TAG", "发布数量：" + publishCount);
    }

    /**
     * isFirstOpen makes the isPublish extra act only on the first onResume, not each time the user
     * returns from a child screen.
     */
    private boolean isFirstOpen = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstOpen) {
            isFirstOpen = false;
            if (getIntent().getBooleanExtra("isPublish", false)) {
                Intent intent = new Intent(WZTActivity.this, WZTContentPublishActivity.class);
                intent.putExtra("id", weiShuInfoDetailModel.getId());
                intent.putExtra("contentType", weiShuInfoDetailModel.getContentType());
                startActivityForResult(intent, REQUEST_PUBLISH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag check keeps unregisterReceiver from running twice or on a receiver that was
        // never registered.
        if (mReceiverTag) {
            Log.e("TAG", "MainActivity广播被注销");
            mReceiverTag = false;
            unregisterReceiver(mBroadcastReceiver);  //取消广播注册
        }
    }

    /**
     * The request codes tie each child screen to its branch in onActivityResult. The two public
     * codes are handled there the same way as the private ones.
     */
    private static final int REQUEST_PUBLISH = 1002;
    private static final int REQUEST_EDIT = 1003;
    public static final int REQUEST_CONTENT_EDIT = 1004;
    public static final int REQUEST_CONTENT_ORDER = 1005;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a publish or content edit returns RESULT_OK with isBacken true, the upload goes on
        // in the background. The activity broadcasts WZTContentStartPublish_Notify_Action and
        // refreshes the banner instead of reloading now; the reload happens later through the
        // published broadcast.
        if ((requestCode == REQUEST_PUBLISH || requestCode == REQUEST_CONTENT_EDIT) && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("isBacken", false)) {
                sendBroadcast(new Intent("WZTContentStartPublish_Notify_Action"));
                updatePublish(false);
                return;
            }
            // Otherwise the pager moves to the content tab (index 0) and that fragment reloads
            // from the start.
            if (wztContentFragment != null) {
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(0);
                }
                wztContentFragment.getData(true);
            }
        } else if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // After editing the item itself, getLabel refetches the model so the header and
            // overlay show the new title, detail, labels and cover.
            getLabel();
        } else if (requestCode == REQUEST_CONTENT_ORDER && resultCode == RESULT_OK) {
            if (data != null) {
                // A reorder only triggers a reload when the child screen reports isOrdered true;
                // other RESULT_OK returns leave the list as it is.
                if (data.getBooleanExtra("isOrdered", false)) {
                    if (wztContentFragment != null) {
                        if (viewpager.getCurrentItem() != 0) {
                            viewpager.setCurrentItem(0);
                        }
                        wztContentFragment.getData(true);
                    }
                }
            }
        }
    }

    /**
     * isDeleteClassify comes from the launching intent. When it is true, a successful removal from
     * the current category also ends this screen with RESULT_OK.
     */
    boolean isDeleteClassify=false;
    private void initView() {
        RequestOptions options = new RequestOptions()
                .error(AppThemeUtils.getInstance().getDefaultImageBg());
        //设置圆角px
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(15));

        FrameLayout activity_wzt_layout = findViewById(R.id.activity_wzt_layout);
        activity_wzt_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        load_avi = findViewById(R.id.load_avi);
        avi = findViewById(R.id.avi);

        wzt_detail_layout = findViewById(R.id.wzt_detail_layout);
        // Making the overlay clickable lets it take every tap, so views beneath it get none while
        // it is open; any tap hides it again.
        wzt_detail_layout.setClickable(true);
        wzt_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wzt_detail_layout.setVisibility(View.INVISIBLE);
            }
        });
        wzt_detail_layout.setVisibility(View.INVISIBLE);

        wzt_detail_bg = findViewById(R.id.wzt_detail_bg);
        wzt_detail_icon = findViewById(R.id.wzt_detail_icon);
        // Each Glide load sits in its own try block, so a failing load is reported through
        // uploadError and the rest of initView still runs. The overlay background gets a blurred
        // cover and the icon a rounded one.
        try {
            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .placeholder(R.mipmap.bg_home)
                    .dontAnimate()
                    .into(wzt_detail_bg);
            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                    .apply(options1)
                    .placeholder(R.mipmap.bg_home)
                    .dontAnimate()
                    .into(wzt_detail_icon);
        } catch (Exception e) {
            LangPublishActivity.uploadError("加载微纸条背景报错：" + e.getLocalizedMessage());
        }
        wzt_detail_icon.setClickable(true);
        wzt_detail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview gets the icon's window position and a size of 130 dp converted to
                // pixels, with the same value sent for imgW and imgH. Example: density 2.0 gives
                // 260 px. overridePendingTransition(0, 0) turns off the default window animation
                // after the start.
                float density = ScreenUtils.getScreenDensity(CustomApplication.mContext);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                int viewX = location[0];
                int viewY = location[1];
                Intent intent = new Intent(WZTActivity.this, SelfImagePreviewActivity.class);
                int imgH = (int) (130 * density);
                intent.putExtra("imgH", imgH);
                intent.putExtra("imgs", weiShuInfoDetailModel.getCover());
                intent.putExtra("position", 0);
                intent.putExtra("isListImg", false);
                intent.putExtra("viewX", viewX);
                intent.putExtra("viewY", viewY);
                intent.putExtra("imgW", imgH);
                WZTActivity.this.startActivity(intent);
                WZTActivity.this.overridePendingTransition(0, 0);
            }
        });
        wzt_detail_title = findViewById(R.id.wzt_detail_title);
        wzt_detail_title.setText(weiShuInfoDetailModel.getTitle());
        wzt_detail_label_1 = findViewById(R.id.wzt_detail_label_1);
        wzt_detail_label_2 = findViewById(R.id.wzt_detail_label_2);
        wzt_detail_label_3 = findViewById(R.id.wzt_detail_label_3);
        wzt_detail_label_1.setClickable(true);
        // Each label view opens WZTListActivity titled with the label at its own index (0, 1 or 2)
        // after splitting labelName with stringToArrayList. The size guard makes a tap do nothing
        // when that index has no entry.
        wzt_detail_label_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weiShuInfoDetailModel != null && !CommonUtils.isEmpty(weiShuInfoDetailModel.getLabelName())) {
                    List<String> labels = CommonUtils.stringToArrayList(weiShuInfoDetailModel.getLabelName());
                    if (labels != null && labels.size() > 0) {
                        Intent intent = new Intent(WZTActivity.this, WZTListActivity.class);
                        intent.putExtra("title", labels.get(0));
                        startActivity(intent);
                    }
                }
            }
        });
        wzt_detail_label_2.setClickable(true);
        wzt_detail_label_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weiShuInfoDetailModel != null && !CommonUtils.isEmpty(weiShuInfoDetailModel.getLabelName())) {
                    List<String> labels = CommonUtils.stringToArrayList(weiShuInfoDetailModel.getLabelName());
                    if (labels != null && labels.size() > 1) {
                        Intent intent = new Intent(WZTActivity.this, WZTListActivity.class);
                        intent.putExtra("title", labels.get(1));
                        startActivity(intent);
                    }
                }
            }
        });
        wzt_detail_label_3.setClickable(true);
        wzt_detail_label_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weiShuInfoDetailModel != null && !CommonUtils.isEmpty(weiShuInfoDetailModel.getLabelName())) {
                    List<String> labels = CommonUtils.stringToArrayList(weiShuInfoDetailModel.getLabelName());
                    if (labels != null && labels.size() > 2) {
                        Intent intent = new Intent(WZTActivity.this, WZTListActivity.class);
                        intent.putExtra("title", labels.get(2));
                        startActivity(intent);
                    }
                }
            }
        });
        wzt_detail_classify = findViewById(R.id.wzt_detail_classify);
        wzt_detail_classify_text = findViewById(R.id.wzt_detail_classify_text);
        wzt_detail_location_text = findViewById(R.id.wzt_detail_location_text);
        // A non-empty location is shown as city, a middle dot, then location; the city is added
        // even if it is empty. getLabel repeats the same rule after a refresh.
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getLocation())) {
            wzt_detail_location_text.setText("位置：无");
        } else {
            wzt_detail_location_text.setText("位置：" + weiShuInfoDetailModel.getCity() + " · " + weiShuInfoDetailModel.getLocation());
        }
        wzt_detail_layout_text = findViewById(R.id.wzt_detail_layout_text);
        wzt_detail_layout_text.setText(weiShuInfoDetailModel.getDetail());

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        iv_parallax = (ImageView) findViewById(R.id.iv_parallax);
        rl_allinfo = (RelativeLayout) findViewById(R.id.rl_allinfo);
        wzt_icon = findViewById(R.id.wzt_icon);
        try {
            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                    .apply(options1)
                    .placeholder(R.mipmap.bg_home)
                    .dontAnimate()
                    .into(wzt_icon);
        } catch (Exception e) {
            LangPublishActivity.uploadError("加载微纸条背景报错：" + e.getLocalizedMessage());
        }
        wzt_icon.setClickable(true);
        wzt_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetail();
            }
        });
        wzt_title = findViewById(R.id.wzt_title);
        wzt_title.setText(weiShuInfoDetailModel.getTitle());
        wzt_title.setClickable(true);
        wzt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetail();
            }
        });
        wzt_detail = findViewById(R.id.wzt_detail);
        wzt_detail.setText(weiShuInfoDetailModel.getDetail());
        wzt_detail_parent = findViewById(R.id.wzt_detail_parent);
        wzt_detail_parent.setClickable(true);
        wzt_detail_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetail();
            }
        });
        wzt_user_header = findViewById(R.id.wzt_user_header);
        try {
            // The author avatar is cropped to a circle by CircleTransform. Its failure is reported
            // with the same prefix as the cover loads.
            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getHeader()).transform(new CircleTransform(WZTActivity.this)).dontAnimate().into(wzt_user_header);
        } catch (Exception e) {
            LangPublishActivity.uploadError("加载微纸条背景报错：" + e.getLocalizedMessage());
        }

        wzt_user_private = findViewById(R.id.wzt_user_private);
        // The private icon is shown only when the model holds a non-empty URL; otherwise it is
        // GONE and takes no space.
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getPrivateIcon())) {
            wzt_user_private.setVisibility(View.GONE);
        } else {
            wzt_user_private.setVisibility(View.VISIBLE);
            try {
                Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getPrivateIcon()).transform(new CircleTransform(WZTActivity.this)).dontAnimate().into(wzt_user_private);
            } catch (Exception e) {
                LangPublishActivity.uploadError("加载微纸条背景报错：" + e.getLocalizedMessage());
            }
        }

        wzt_user_nickanme = findViewById(R.id.wzt_user_nickanme);
        wzt_user_nickanme.setText(weiShuInfoDetailModel.getNickname());
        // When the member icon is empty, the text color from the layout is kept.
        if (!CommonUtils.isEmpty(weiShuInfoDetailModel.getMemberIcon())) {    //会员昵称变颜色
            wzt_user_nickanme.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        wzt_user_layout = findViewById(R.id.wzt_user_layout);
        wzt_user_layout.setClickable(true);
        // Tapping the author row opens that user's page with the author's id, type 1 and the
        // nickname as title.
        wzt_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WZTActivity.this, UserLangActivity.class);
                intent.putExtra("userid", weiShuInfoDetailModel.getUserid());
                intent.putExtra("type", 1);
                intent.putExtra("title", weiShuInfoDetailModel.getNickname());
                startActivity(intent);
            }
        });

        //订阅按钮
        wzt_subscribe_layout = findViewById(R.id.wzt_subscribe_layout);
        wzt_subscribe_layout.setClickable(true);
        wzt_subscribe_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribe();
            }
        });
        wzt_subscribe_icon = findViewById(R.id.wzt_subscribe_icon);
        wzt_subscribe_text = findViewById(R.id.wzt_subscribe_text);
        // The initial subscribe state is drawn here; subscribe() redraws it with the same mapping
        // after each toggle.
        if (weiShuInfoDetailModel.isSubscribe()) {
            wzt_subscribe_icon.setImageResource(R.drawable.wzt_collection_sel);
            wzt_subscribe_text.setText("取消订阅");
        } else {
            wzt_subscribe_icon.setImageResource(R.drawable.wzt_collection);
            wzt_subscribe_text.setText("订阅");
        }
        wzt_subscribe_count = findViewById(R.id.wzt_subscribe_count);
        // Counts go through CommonUtils.getDisplayCount, both here and after each local change.
        wzt_subscribe_count.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getCollectCount()));

        //喜欢按钮
        wzt_like_layout = findViewById(R.id.wzt_like_layout);
        wzt_like_layout.setClickable(true);
        wzt_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                like();
            }
        });
        wzt_like_icon = findViewById(R.id.wzt_like_icon);
        wzt_like_text = findViewById(R.id.wzt_like_text);
        // Only the like icon reflects the state; wzt_like_text is left as the layout defines it.
        if (weiShuInfoDetailModel.isLike()) {
            wzt_like_icon.setImageResource(R.drawable.wzt_like_sel);
        } else {
            wzt_like_icon.setImageResource(R.drawable.wzt_like);
        }
        wzt_like_count = findViewById(R.id.wzt_like_count);
        wzt_like_count.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getLikeCount()));

        //评论按钮
        wzt_comment_layout = findViewById(R.id.wzt_comment_layout);
        wzt_comment_layout.setClickable(true);
        wzt_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到评论页
                showComment();
            }
        });
        wzt_comment_icon = findViewById(R.id.wzt_comment_icon);
        wzt_comment_text = findViewById(R.id.wzt_comment_text);
        wzt_comment_count = findViewById(R.id.wzt_comment_count);
        wzt_comment_count.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getCommentCount()));

        //分享按钮
        wzt_share_layout = findViewById(R.id.wzt_share_layout);
        wzt_share_layout.setClickable(true);
        wzt_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开分享页
                showShare();
            }
        });
        wzt_share_icon = findViewById(R.id.wzt_share_icon);
        wzt_share_text = findViewById(R.id.wzt_share_text);
        wzt_share_count = findViewById(R.id.wzt_share_count);

        //位置按钮
        wzt_location_layout = findViewById(R.id.wzt_location_layout);
        wzt_location_layout.setClickable(true);
        wzt_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击位置
                onClickLocation();
            }
        });
        wzt_location_icon = findViewById(R.id.wzt_location_icon);
        wzt_location_text = findViewById(R.id.wzt_location_text);
        wzt_location_count = findViewById(R.id.wzt_location_count);
        // The location button shows "无" when there is no location, and onClickLocation ignores
        // taps in that case.
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getLocation())) {
            wzt_location_count.setText("无");
        } else {
            wzt_location_count.setText(weiShuInfoDetailModel.getLocation());
        }
        wzt_detail_location = findViewById(R.id.wzt_detail_location);
        wzt_detail_location.setClickable(true);
        wzt_detail_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击位置
                onClickLocation();
            }
        });

        // The app bar height is 309 dp in pixels, and the parallax image is a square as wide as
        // the screen. Example: width 1080 px and density 3.0 give an app bar of 1080×927 and an
        // image of 1080×1080. topHeight is stored for the collapse test in initListener.
        int width = ScreenUtils.getScreenWidth(WZTActivity.this);
        float density = ScreenUtils.getScreenDensity(WZTActivity.this);
        topHeight = (int) (density * 309);

        ViewGroup.LayoutParams lp;
        lp = appbar.getLayoutParams();
        lp.width = width;
        lp.height = topHeight;
        appbar.setLayoutParams(lp);

        lp = iv_parallax.getLayoutParams();
        lp.width = width;
        lp.height = width;
        iv_parallax.setLayoutParams(lp);
        // Two requests target iv_parallax: a blurred local placeholder, then the blurred cover.
        // Glide clears an earlier request on the same target when a new one starts, so the cover
        // request is the one that stays bound.
        try {
            Glide.with(WZTActivity.this).load(R.mipmap.bg_home)
                    //高斯模糊
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .placeholder(R.mipmap.bg_home)
                    .dontAnimate()
                    .into(iv_parallax);
            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                    //高斯模糊
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .placeholder(R.mipmap.bg_home)
                    .dontAnimate()
                    .into(iv_parallax);
        } catch (Exception e) {
            LangPublishActivity.uploadError("加载微纸条背景报错：" + e.getLocalizedMessage());
        }
        title_layout = findViewById(R.id.title_layout);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        findViewById(R.id.tabs_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        findViewById(R.id.tabs_line_up).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setBackgroundResource(R.mipmap.back_white);
        iv_back_layout = findViewById(R.id.iv_back_layout);
        iv_back_layout.setClickable(true);
        iv_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner's animation is stopped and the banner hidden before finish, without
                // querying the publish store.
                updatePublish(true);
                finish();
            }
        });

        iv_date = findViewById(R.id.iv_date);
        // The owner sees the add icon and anyone else the more icon. The offset listener reapplies
        // this choice, and moreMenu builds its entries from the same ownership test.
        if (CommonUtils.isLogin() && weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
            iv_date.setBackgroundResource(R.drawable.whiteadd);
        } else {
            iv_date.setBackgroundResource(R.drawable.more);
        }
        iv_date_layout = findViewById(R.id.iv_date_layout);
        iv_date_layout.setClickable(true);
        iv_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreMenu();
            }
        });

        // mImmersionBar comes from WZTBaseActivity and is bound to the toolbar here, after toolbar
        // has been found.
        mImmersionBar.titleBar(toolbar).init();

        //发布列表
        publishing_layout = findViewById(R.id.publishing_layout);
        publishing_icon = findViewById(R.id.publishing_icon);
        publishing_text = findViewById(R.id.publishing_text);
        // The banner animation is prepared here but only started by updatePublish or
        // onConfigurationChanged.
        operatingAnim = AnimationUtils.loadAnimation(WZTActivity.this, R.anim.tip);   //加载发布中动画
        LinearInterpolator lin = new LinearInterpolator();  //动画插入器 LinearInterpolator 是一种等速效果的插入器
        operatingAnim.setInterpolator(lin);
    }

    private void initViewPager() {
        // removeEdit starts true and becomes false only when the viewer is logged out or not the
        // author and the item's type is not 2. Example: the author always gets true; another user
        // gets true for type 2 and false for any other type.
        boolean removeEdit = true;
        if (!CommonUtils.isLogin() || !weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) { //或者微纸条不是当前用户的
            if (weiShuInfoDetailModel.getType() != 2) {
                removeEdit = false;
            }
        }
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        //初始化fragment
        AdapterPage adapter = new AdapterPage(getSupportFragmentManager());
        wztContentFragment = WZTContentFragment.newInstance(weiShuInfoDetailModel.getId(), weiShuInfoDetailModel.getUserid(), weiShuInfoDetailModel.getContentType(), weiShuInfoDetailModel.isCanBrowseAll(),weiShuInfoDetailModel.isNeedCare(), weiShuInfoDetailModel.isCareState(), removeEdit, weiShuInfoDetailModel.getTitle());
        adapter.addFragment(wztContentFragment, "内容");
        wztCommentFragment = WZTCommentFragment.newInstance(weiShuInfoDetailModel.getId(), weiShuInfoDetailModel.getUserid());
        adapter.addFragment(wztCommentFragment, "评论");
        WZTLikeFragment wztLikeFragment = WZTLikeFragment.newInstance(weiShuInfoDetailModel.getId());
        adapter.addFragment(wztLikeFragment, "喜欢");
        WZTSubscribeFragment wztSubscribeFragment = WZTSubscribeFragment.newInstance(weiShuInfoDetailModel.getId());
        adapter.addFragment(wztSubscribeFragment, "订阅");

        viewpager.setAdapter(adapter);
        // The offscreen limit equals the page count, so all four pages are kept by the pager; the
        // stored fragment references can then reload or add comments even when their tab is not
        // visible.
        viewpager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewpager);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.lightGreenColor));
        tabLayout.setTabTextColors(Color.parseColor("#757D88"), Color.parseColor("#99CC00"));
        tabLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        // The start tab is set after setupWithViewPager, so the TabLayout selection follows the
        // pager.
        viewpager.setCurrentItem(selectIndex);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * isblack and iswhite hold the status bar font mode, so statusBarDarkFont(false) is only
     * re-applied when isblack is true, not on every scroll step.
     */
    boolean isblack = false, iswhite = true;

    private void initListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when expanded and grows negative while collapsing. Applying
                // it as a translation moves the parallax image with the app bar.
                iv_parallax.setTranslationY(verticalOffset);

                // The bar is fully collapsed when the offset's magnitude equals topHeight minus
                // the toolbar height. Example: topHeight 927 and toolbar 168 hide the info block
                // exactly at offset −759. Any other offset shows it again, keeps the scrim
                // transparent and resets the right-hand icon.
                if (Math.abs(verticalOffset) == (topHeight - toolbar.getHeight())) {
                    rl_allinfo.setVisibility(View.INVISIBLE);
                } else {
                    if (isblack) {
                        mImmersionBar.statusBarDarkFont(false).init();
                        isblack = false;
                        iswhite = true;
                    }
                    rl_allinfo.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.transparent);
                    if (CommonUtils.isLogin() && weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                        iv_date.setBackgroundResource(R.drawable.whiteadd);
                    } else {
                        iv_date.setBackgroundResource(R.drawable.more);
                    }
                }
            }
        });

    }

    /**
     * Reads TabLayout's "mTabStrip" field by reflection and gives each tab child weight 1, width 0
     * and the given left and right margins. Dips are converted with the system display metrics.
     * Example: 10 dip at density 3.0 gives a 30 px margin.
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * The menu depends on ownership. Others get publish (type 2 only), comment, subscribe (only
     * when not subscribed) and report. The author gets write-diary or publish by content type,
     * edit, comment, order, remove from category (only when a category is named), delete and
     * reading mode.
     */
    private void moreMenu() {
        final List<String> menu = new ArrayList<>();
        if (!CommonUtils.isLogin() || !weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
            if (weiShuInfoDetailModel.getType() == 2) {
                menu.add("发布内容");
            }
            menu.add("发表评论");
            if (!weiShuInfoDetailModel.isSubscribe()) {
                menu.add("订阅");
            }
            menu.add("举报");
        } else {
            if (weiShuInfoDetailModel.getContentType() == 2) { //微纸条为写日记
                menu.add("写日记");
            } else { //微纸条不为写日记
                menu.add("发布内容");
            }
            menu.add("编辑微纸条");
            menu.add("发表评论");
            menu.add("内容排序");
            if (!CommonUtils.isEmpty(weiShuInfoDetailModel.getClassifyName())) {
                // The inner uid check repeats the outer branch's condition, so removal is offered
                // only to the author.
                if (weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                    menu.add("从当前分类移除");
                }
            }
            menu.add("删除微纸条");
            menu.add("进入阅读模式");
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String sheet : menu) {
            dialog.addSheetItem(sheet, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int index) {
                            // The click index is one ahead of the menu list, so index 1 selects
                            // menu.get(0); an index of 0 does nothing. Entries are matched by
                            // their exact text, so any renamed entry must also change here.
                            if (index > 0) {
                                String select = menu.get(index - 1);
                                if (select.equals("发布内容") || select.equals("写日记")) {
                                    // Publish and write-diary open the same screen; contentType
                                    // tells that screen which kind to create.
                                    if (bindMobile()) {
                                        return;
                                    }
                                    Intent intent = new Intent(WZTActivity.this, WZTContentPublishActivity.class);
                                    intent.putExtra("id", weiShuInfoDetailModel.getId());
                                    intent.putExtra("contentType", weiShuInfoDetailModel.getContentType());
                                    startActivityForResult(intent, REQUEST_PUBLISH);
                                } else if (select.equals("发表评论")) {
                                    //跳转到评论页
                                    showComment();
                                } else if (select.equals("订阅")) {
                                    subscribe();
                                } else if (select.equals("举报")) {
                                    // Reporting passes the item id as a string with source type 4;
                                    // logged-out users are sent to login instead.
                                    report(weiShuInfoDetailModel.getId() + "", 4);
                                } else if (select.equals("编辑微纸条")) {
                                    // The edit screen receives the whole serialized model; on
                                    // RESULT_OK, REQUEST_EDIT triggers getLabel to refetch it.
                                    Intent intent = new Intent(WZTActivity.this, WZTPublishActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", weiShuInfoDetailModel);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_EDIT);
                                } else if (select.equals("从当前分类移除")) {
                                    deleteFromCurrentClassify();
                                } else if (select.equals("内容排序")) {
                                    // The order screen gets the content type, the author id, the
                                    // item id and canBrowseAll fixed to true. A RESULT_OK with
                                    // isOrdered reloads the content tab.
                                    Intent intent = new Intent(WZTActivity.this, WZTContentOrderActivity.class);
                                    intent.putExtra("contentType", weiShuInfoDetailModel.getContentType());
                                    intent.putExtra("canBrowseAll", true);
                                    intent.putExtra("wztUserId", weiShuInfoDetailModel.getUserid());
                                    intent.putExtra("id", weiShuInfoDetailModel.getId());
                                    startActivityForResult(intent, REQUEST_CONTENT_ORDER);
                                } else if (select.equals("进入阅读模式")) {
                                    // Reading mode receives the model and the starting tab index,
                                    // but no result is read back.
                                    Intent intent = new Intent(WZTActivity.this, WZTCardActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", weiShuInfoDetailModel);
                                    intent.putExtras(bundle);
                                    intent.putExtra("selectIndex", selectIndex);
                                    startActivity(intent);
                                } else if (select.equals("删除微纸条")) {
                                    // Deletion needs confirmation in a dialog; only the positive
                                    // button sends the request.
                                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(WZTActivity.this);
                                    customBuilder.setTitle("温馨提示");
                                    customBuilder.setMessage("微纸条删除后将无法恢复，确定要删除吗？");
                                    customBuilder.setPositiveButton("删除",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    //删除
                                                    HashMap<String, String> hashMap = new HashMap<>();
                                                    hashMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                                                    hashMap.put("token", CustomApplication.loginModel.getToken());
                                                    hashMap.put("id", weiShuInfoDetailModel.getId() + "");
                                                    // After the request returns, the UI work is posted
                                                    // with runOnUiThread. A flag of "1" shows a toast,
                                                    // broadcasts WZT_Delete_Notify_Action and closes
                                                    // this screen; any other flag shows the server's
                                                    // message, and a network error shows a fixed failure
                                                    // toast.
                                                    HttpsUtils.miniAppDo(hashMap, "weishu/theme/delete.do", new HttpCallBack() {
                                                        @Override
                                                        public void onSuccess(String s) {
                                                            CommonModel commonModel = GsonTools.getCommonModel(s);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (commonModel.getFlag().equals("1")) {
                                                                        ToastUtil.show(WZTActivity.this, "删除成功");
                                                                        Intent intent = new Intent("WZT_Delete_Notify_Action");
                                                                        sendBroadcast(intent);
                                                                        finish();
                                                                    } else {
                                                                        ToastUtil.show(WZTActivity.this, commonModel.getMsg());
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onError(String s) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtil.show(WZTActivity.this, "删除失败");
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                    customBuilder.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    customBuilder.create().show();
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Removes the item from its current category on the server using classifyId and the item id,
     * with the spinner shown until a reply arrives. On success the local category fields are
     * cleared, so the text always becomes "分类：无", and a launch with isDeleteClassify set ends here
     * with RESULT_OK. A failure flag goes to CustomApplication.showTip.
     */
    private void deleteFromCurrentClassify() {
        avi.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        hashMap.put("classifyId", weiShuInfoDetailModel.getClassifyId() + "");
        hashMap.put("weishuId", weiShuInfoDetailModel.getId() + "");
        HttpsUtils.miniAppDo(hashMap, "weishu/classify/wzt/delete.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                CommonModel commonModel = GsonTools.getCommonModel(s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        if (commonModel.getFlag().equals("1")) {
                            ToastUtil.show(WZTActivity.this, "移除成功");
                            weiShuInfoDetailModel.setClassifyIcon("");
                            weiShuInfoDetailModel.setClassifyName("");
                            weiShuInfoDetailModel.setClassifyId(0);
                            if (CommonUtils.isEmpty(weiShuInfoDetailModel.getClassifyName())) {
                                wzt_detail_classify_text.setText("分类：无");
                            } else {
                                wzt_detail_classify_text.setText("分类：" + weiShuInfoDetailModel.getClassifyName());
                            }
                            if(isDeleteClassify){
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            CustomApplication.showTip(commonModel, WZTActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        ToastUtil.show(WZTActivity.this, "添加失败，请稍后尝试~");
                    }
                });
            }
        });
    }

    /**
     * Logged-in users open ReportActivity with the given id and type; others are sent to the login
     * screen.
     */
    private void report(String sourceId, int sourceType) {
        if (CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTActivity.this, ReportActivity.class);
            intent.putExtra("id", sourceId);
            intent.putExtra("type", sourceType);
            startActivity(intent);
        } else {
            Intent intent = new Intent(WZTActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void showComment() {

        // The pager switches to the comment tab (index 1) before any login check, so even a
        // logged-out user ends up on that tab when returning from login.
        if (viewpager.getCurrentItem() != 1) {
            viewpager.setCurrentItem(1);
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // CommonUtils.bindMobile returning true stops here, before the input dialog is shown.
        if (CommonUtils.bindMobile(WZTActivity.this)) {
            return;
        }
        dialog = new KeyMapDailog("发表评论...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                // Empty or null input is ignored and the dialog stays open.
                if (inputText == null || inputText.length() == 0) {
                    return;
                }
                // The send is posted 5 ms later through a Handler on the calling thread's looper.
                // The runnable dismisses the dialog and then runs the request on a new thread,
                // away from that looper.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    // 在Runnable对象中添加想要延迟执行的代码

                    @Override
                    public void run() {
                        // 关闭评论输入框
                        dialog.dismiss();
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // The comment is posted against this item's id, with an empty
                                // dataUserId and zero for dataType and dataAnswerId.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("token", CustomApplication.loginModel.getToken());
                                hashMap.put("dataId", weiShuInfoDetailModel.getId() + "");
                                hashMap.put("dataUserId", "");
                                hashMap.put("dataType", "0");
                                hashMap.put("dataContent", inputText);
                                hashMap.put("dataAnswerId", "0");
                                HttpsUtils.miniAppDo(hashMap, "weishu/theme/comment.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String s) {
                                        Log.e("TAG", "评论结果：" + s);
                                        final CommonModel commonModel = GsonTools.getCommonModel(s);
                                        // On a flag of "1", a local DryCommentModel is built from
                                        // the login data with zero counters and the current time
                                        // in milliseconds. The comment count goes up by one, and
                                        // the comment fragment receives the new entry without a
                                        // refetch.
                                        if (commonModel.getFlag().equals("1")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                    ToastUtil.show(WZTActivity.this, "评论成功");
                                                    DryCommentModel model = new DryCommentModel();
                                                    //构造本地评论数据
                                                    MemberModel memberModel = CommonUtils.getMember();
                                                    if (memberModel != null) {
                                                        model.setMemberIcon(memberModel.getMemberIcon());
                                                    }
                                                    model.setContent(inputText);
                                                    model.setUserid(CustomApplication.loginModel.getUid());
                                                    model.setHeader(CustomApplication.loginModel.getHeader());
                                                    model.setNickname(CustomApplication.loginModel.getNickname());
                                                    model.setTime(System.currentTimeMillis() + "");
                                                    model.setCcount("0");
                                                    model.setLcount("0");
                                                    model.setIslike("0");
                                                    model.setSharecount("0");
                                                    model.setCollectcount("0");
                                                    model.setIscollect("0");
                                                    model.setType("0");
                                                    model.setSourceid(weiShuInfoDetailModel.getId() + "");
                                                    model.setCommentid(commonModel.getData() + "");
                                                    // The id returned in data is parsed as a double and
                                                    // truncated to an int string. Example: "57.0"
                                                    // becomes "57", and a plain "57" also stays "57".
                                                    model.setCommentid(((int) Double.valueOf(model.getCommentid()).doubleValue())+"");
                                                    Log.e("TAG", "评论id"+commonModel.getData());
                                                    weiShuInfoDetailModel.setCommentCount(weiShuInfoDetailModel.getCommentCount() + 1);
                                                    wzt_comment_count.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getCommentCount()));
                                                    if (wztCommentFragment != null) {
                                                        wztCommentFragment.addComment(model);
                                                    }
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.show(WZTActivity.this, commonModel.getMsg());
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String s) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show(WZTActivity.this, "提交失败");
                                            }
                                        });
                                    }
                                });
                            }
                        };
                        thread.start();
                    }
                };
                // 使用这个方法执行Runnable,需要准备一个Handler对象
                handler.postDelayed(runnable, 5);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Sharing is allowed only if every check passes in order: logged in, item visible, status
     * neither 0 nor 2, and, for items that need authorization, the viewer is the author. Each
     * failed check shows its own toast and stops.
     */
    private void showShare() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (!weiShuInfoDetailModel.getVisible()) {
            ToastUtil.show(WZTActivity.this, "私密微纸条不能分享");
            return;
        }
        if (weiShuInfoDetailModel.getStatus() == 0 || weiShuInfoDetailModel.getStatus() == 2) {
            ToastUtil.show(WZTActivity.this, "发布内容过少，暂不允许分享。");
            return;
        }
        if (weiShuInfoDetailModel.isNeedAuth() && !weiShuInfoDetailModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
            ToastUtil.show(WZTActivity.this, "授权分类下的微纸条，只有作者才可以分享");
            return;
        }
        Intent intent = new Intent(WZTActivity.this, WZTShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", weiShuInfoDetailModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Subscribing toggles locally before the request: the flag flips, and the count goes up by one
     * or down by one only while it is above zero, so it never drops below zero. The endpoint is
     * chosen from the state before the flip, and the icon, text and count are redrawn before the
     * request is sent.
     */
    private void subscribe() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        String url;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        hashMap.put("dataId", weiShuInfoDetailModel.getId() + "");
        if (weiShuInfoDetailModel.isSubscribe()) {
            weiShuInfoDetailModel.setSubscribe(false);
            if (weiShuInfoDetailModel.getCollectCount() > 0) {
                weiShuInfoDetailModel.setCollectCount(weiShuInfoDetailModel.getCollectCount() - 1);
            }
            url = "weishu/theme/care/cancel.do";
        } else {
            weiShuInfoDetailModel.setSubscribe(true);
            weiShuInfoDetailModel.setCollectCount(weiShuInfoDetailModel.getCollectCount() + 1);
            url = "weishu/theme/care.do";
        }
        if (weiShuInfoDetailModel.isSubscribe()) {
            wzt_subscribe_icon.setImageResource(R.drawable.wzt_collection_sel);
            wzt_subscribe_text.setText("取消订阅");
        } else {
            wzt_subscribe_icon.setImageResource(R.drawable.wzt_collection);
            wzt_subscribe_text.setText("订阅");
        }
        wzt_subscribe_count.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getCollectCount()));
        HttpsUtils.miniAppDo(hashMap, url, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                GsonTools.getCommonModel(s).getFlag().equals("1");
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * Liking also toggles the flag, icon and count locally first, but uses one endpoint for both
     * directions. The server only reports problems: a flag other than "1" shows a tip through
     * CustomApplication.showTip.
     */
    private void like() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(WZTActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (weiShuInfoDetailModel.isLike()) {
            weiShuInfoDetailModel.setLike(false);
            weiShuInfoDetailModel.setLikeCount(weiShuInfoDetailModel.getLikeCount() - 1);
            wzt_like_icon.setImageResource(R.drawable.wzt_like);
        } else {
            weiShuInfoDetailModel.setLike(true);
            weiShuInfoDetailModel.setLikeCount(weiShuInfoDetailModel.getLikeCount() + 1);
            wzt_like_icon.setImageResource(R.drawable.wzt_like_sel);
        }
        wzt_like_count.setText(CommonUtils.getDisplayCount(weiShuInfoDetailModel.getLikeCount()));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", CustomApplication.loginModel.getToken());
        hashMap.put("id", weiShuInfoDetailModel.getId() + "");
        HttpsUtils.miniAppDo(hashMap, "weishu/theme/like.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (!commonModel.getFlag().equals("1")) {
                    CustomApplication.showTip(commonModel, WZTActivity.this);
                }
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * The overlay's contents are filled by initView and refreshed by getLabel, so opening it only
     * changes visibility.
     */
    private void showDetail() {
        wzt_detail_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Refetches the item on a background thread. On a flag of "1", a parsed model replaces the
     * field (a null parse keeps the old one), and then the labels, texts and covers are redrawn on
     * the UI thread. Any other flag goes to CustomApplication.showTip.
     */
    private void getLabel() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", weiShuInfoDetailModel.getId() + "");
                hashMap.put("token", CustomApplication.loginModel.getToken());
                HttpsUtils.miniAppDo(hashMap, "weishu/theme/info.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        CommonModel commonModel = GsonTools.getCommonModel(s);
                        if (commonModel.getFlag().equals("1")) {
                            WeiShuInfoDetailModel wdsInfoDetailModel1 = GsonTools.getWeiShuInfo(s);
                            if (wdsInfoDetailModel1 != null) {
                                weiShuInfoDetailModel = wdsInfoDetailModel1;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Labels map to up to three views. With no labels all are
                                    // hidden; one or two labels show that many views; otherwise
                                    // the first three entries are shown and any further ones
                                    // ignored.
                                    if (CommonUtils.isEmpty(weiShuInfoDetailModel.getLabelName())) {
                                        wzt_detail_label_1.setVisibility(View.GONE);
                                        wzt_detail_label_2.setVisibility(View.GONE);
                                        wzt_detail_label_3.setVisibility(View.GONE);
                                    } else {
                                        List<String> labels = CommonUtils.stringToArrayList(weiShuInfoDetailModel.getLabelName());
                                        if (labels.size() == 1) {
                                            wzt_detail_label_1.setVisibility(View.VISIBLE);
                                            wzt_detail_label_1.setText(labels.get(0));
                                            wzt_detail_label_2.setVisibility(View.GONE);
                                            wzt_detail_label_3.setVisibility(View.GONE);

                                        } else if (labels.size() == 2) {
                                            wzt_detail_label_1.setVisibility(View.VISIBLE);
                                            wzt_detail_label_1.setText(labels.get(0));
                                            wzt_detail_label_2.setVisibility(View.VISIBLE);
                                            wzt_detail_label_2.setText(labels.get(1));
                                            wzt_detail_label_3.setVisibility(View.GONE);

                                        } else {
                                            wzt_detail_label_1.setVisibility(View.VISIBLE);
                                            wzt_detail_label_1.setText(labels.get(0));
                                            wzt_detail_label_2.setVisibility(View.VISIBLE);
                                            wzt_detail_label_2.setText(labels.get(1));
                                            wzt_detail_label_3.setVisibility(View.VISIBLE);
                                            wzt_detail_label_3.setText(labels.get(2));
                                        }
                                    }
                                    // Title, category, location, header title, description and
                                    // covers are all rewritten, because an edit that returns
                                    // through REQUEST_EDIT may have changed any of them.
                                    wzt_detail_title.setText(weiShuInfoDetailModel.getTitle());
                                    if (CommonUtils.isEmpty(weiShuInfoDetailModel.getClassifyName())) {
                                        wzt_detail_classify_text.setText("分类：无");
                                    } else {
                                        wzt_detail_classify_text.setText("分类：" + weiShuInfoDetailModel.getClassifyName());
                                    }
                                    if (CommonUtils.isEmpty(weiShuInfoDetailModel.getLocation())) {
                                        wzt_detail_location_text.setText("位置：无");
                                    } else {
                                        wzt_detail_location_text.setText("位置：" + weiShuInfoDetailModel.getCity() + " · " + weiShuInfoDetailModel.getLocation());
                                    }
                                    wzt_title.setText(weiShuInfoDetailModel.getTitle());
                                    wzt_detail.setText(weiShuInfoDetailModel.getDetail());
                                    if (WZTActivity.this != null) {
                                        try {
                                            RequestOptions options = new RequestOptions()
                                                    .error(AppThemeUtils.getInstance().getDefaultImageBg());
                                            //设置圆角px
                                            RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(15));

                                            // The same three cover loads as in initView are
                                            // repeated, so a changed cover URL reaches the overlay
                                            // background, the overlay icon and the header icon.
                                            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                                    .placeholder(R.mipmap.bg_home)
                                                    .dontAnimate()
                                                    .into(wzt_detail_bg);
                                            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                                                    .apply(options1)
                                                    .placeholder(R.mipmap.bg_home)
                                                    .dontAnimate()
                                                    .into(wzt_detail_icon);
                                            Glide.with(WZTActivity.this).load(weiShuInfoDetailModel.getCover())
                                                    .apply(options1)
                                                    .placeholder(R.mipmap.bg_home)
                                                    .dontAnimate()
                                                    .into(wzt_icon);
                                        } catch (Exception e) {
                                            LangPublishActivity.uploadError("第二次加载微纸条背景图报错：" + e.getLocalizedMessage());
                                        }
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomApplication.showTip(commonModel, WZTActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        });
        thread.start();
    }

    private void onClickLocation() {
        // The sheet opens only when the item has a location and initNav found at least one map
        // app; otherwise the tap does nothing.
        if (CommonUtils.isEmpty(weiShuInfoDetailModel.getLocation())) {
            return;
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String sheet : mapList) {
            dialog.addSheetItem(sheet, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int index) {
                            // As in moreMenu, the sheet index is one ahead of mapList. The chosen
                            // entry's text selects the launcher, so the text must match what
                            // initNav added.
                            if (index > 0) {
                                String select = mapList.get(index - 1);
                                if (select.equals("高德地图")) {
                                    gaodeNav(weiShuInfoDetailModel.getCity(), weiShuInfoDetailModel.getLocation(), weiShuInfoDetailModel.getLatitude() + "", weiShuInfoDetailModel.getLongtitude() + "");
                                } else if (select.equals("百度地图")) {
                                    baiduNav(weiShuInfoDetailModel.getCity(), weiShuInfoDetailModel.getLocation(), weiShuInfoDetailModel.getLatitude() + "", weiShuInfoDetailModel.getLongtitude() + "");
                                } else if (select.equals("腾讯地图")) {
                                    // This launcher gets a zero origin and a null origin name, so
                                    // openTencentMap leaves out the from part and the route starts
                                    // wherever the map app decides.
                                    openTencentMap(WZTActivity.this, 0.0, 0.0, null, weiShuInfoDetailModel.getLatitude(), weiShuInfoDetailModel.getLongtitude(), weiShuInfoDetailModel.getLocation());
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

    /**
     * mapList holds the display names of installed map apps, in the order initNav checks them.
     */
    private List<String> mapList;

    /**
     * The list is filled only when empty, so repeated calls do not add duplicates. Apps installed
     * after the first fill are not picked up while this activity lives.
     */
    private void initNav() {
        if (mapList == null) {
            mapList = new ArrayList<>();
        }
        if (mapList.size() == 0) {
            if (isInstallByread(PACKEGE_GAODE)) {
                mapList.add("高德地图");
            }
            if (isInstallByread(PACKEGE_BAIDU)) {
                mapList.add("百度地图");
            }
            if (isInstallByread(PN_TENCENT_MAP)) {
                mapList.add("腾讯地图");
            }
        }
    }

    /**
     * Package names checked by initNav. PN_TENCENT_MAP is also set as the target package of the
     * route intent in openTencentMap.
     */
    public static final String PACKEGE_BAIDU = "com.baidu.BaiduMap";   //百度地图名字
    public static final String PACKEGE_GAODE = "com.autonavi.minimap";   //高德地图名字
    public static final String PN_TENCENT_MAP = "com.tencent.map";  //腾讯地图名字

    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot see, and that
            // becomes false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void baiduNav(String city, String location, String lat, String lng) {
        Intent i1 = new Intent();
        // 传递名字
        i1.setData(Uri.parse("baidumap://map/direction?origin=" + CustomApplication.latitude + "," + CustomApplication.longtitude + "&region=" + city + "&destination=" + location + "&mode=driving"));
        // FLAG_ACTIVITY_NEW_TASK starts the map app in its own task.
        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1); // 启动跳转
    }

    private void gaodeNav(String city, String location, String lat, String lng) {
        try {
            // Intent.parseUri builds the view intent from the URI string. Only the place name is
            // encoded with Uri.encode; lat and lon are the model's numbers turned into strings. A
            // malformed URI is printed and nothing is launched.
            Intent intent = Intent.parseUri("androidamap://viewMap?sourceApplication=appname" + "&poiname=" + Uri.encode(location) + "&lat=" + lat + "&lon=" + lng + "&dev=0", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent); // 启动跳转
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开腾讯地图
     *
     * @param context 上下文
     * @param fromlat 起点纬度
     * @param fromlng 起点经度
     * @param from    自定义起点地点名
     * @param tolat   终点纬度
     * @param tolng   终点经度
     * @param to      自定义终点地点名
     */
    public static void openTencentMap(Context context, double fromlat,
                                      double fromlng, String from, double tolat, double tolng,
                                      String to) {

        // Builds a drive route-plan URI: the from part is added only when fromlat is non-zero, and
        // the destination is always added. Example: tolat 30.5, tolng 114.3 and to "X" with a zero
        // origin give the base URI followed by "&to=X&tocoord=30.5,114.3".
        StringBuilder driveURL = new StringBuilder(
                "qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_APP_REFERER");//腾讯地图路径规划
        // referer = 申请应用的名称，驾车模式

        if (fromlat != 0)
            driveURL.append("&from=")
                    .append(from)
                    .append("&fromcoord=")
                    .append(fromlat)
                    .append(",")
                    .append(fromlng);
        driveURL.append("&to=").append(to).append("&tocoord=").append(tolat)
                .append(",").append(tolng);

        String url = driveURL.toString();

        Intent intent = new Intent("android.intent.action.VIEW");
        // Setting the package restricts the VIEW intent to that app; if it is not installed,
        // startActivity throws ActivityNotFoundException, which onClickLocation avoids by listing
        // only installed apps.
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

}
