/*
 * Shows the signed-in user's published content as four fragment tabs in a ViewPager, with a bitmap
 * underline that follows paging and a highlighted tab label. The top-bar add button opens an
 * action sheet that starts a publish screen for result. Publish results and two broadcasts switch
 * the pager to tab 0 or tab 3 and refresh that tab's fragment; broadcasts pass through MyHandler
 * as string tokens. A banner with a looping animation shows how many items LangPublishService
 * still counts as publishing. onCreate must build the tabs before selecting a page and must create
 * the handler before registering the receiver that posts to it.
 */
package com.welmevel.rightbe.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.dbservice.LangPublishService;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.view.UserLangFragment;
import com.welmevel.rightbe.lang.view.UserLifeLangFragment;
import com.welmevel.rightbe.wzt.activity.WZTPublishActivity;
import com.welmevel.rightbe.wzt.view.MyWZTFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPublishHomeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, View.OnClickListener {

    public ImageViewer imagePreivew;

    private TopBarView topbar;
    /**
     * Filled with the screen size in onCreate; only its width is used, to size the tabs.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    //每个选项卡的宽度
    private int tabWidth;
    //选择的
    private int selectIndex = 0;
    /**
     * Optional title passed in the launching intent; when it is empty the top bar keeps its
     * default title.
     */
    private String title;
    private List<Fragment> fragments;
    /**
     * Publish type labels, built on the first tap of the add button and reused after that; the
     * sheet callback maps its item index back into this list.
     */
    private List<String> moreList = null;

    private UserLangFragment userLangFragment;
    /**
     * A second UserLangFragment instance that is told apart from userLangFragment only by its type
     * set in initView.
     */
    private UserLangFragment weijuFragment;
    private UserLifeLangFragment userLifeLangFragment;
    private MyWZTFragment wztFragment;

    private AVLoadingIndicatorView avi;

    //动画
    private Animation operatingAnim;
    /**
     * Publishing banner views, looked up in initView; updatePublish shows or hides them.
     */
    private LinearLayout publishing_layout;
    private ImageView publishing_icon;
    private TextView publishing_text;

    /**
     * Refreshes the banner from the pending publish count of the logged-in user and does nothing
     * when nobody is logged in. The animation starts only when the banner goes from GONE to
     * VISIBLE, so repeated updates do not restart it, while the text is rewritten on every call.
     * With a count of 2 the text reads "2" followed by the in-progress suffix; a count of 0 stops
     * the animation and hides the banner.
     */
    private void updatePublish() {
        if (CommonUtils.isLogin()) {
            long wjPublishCount = LangPublishService.getWJPublishCount(CustomApplication.loginModel.getUid());
            if (wjPublishCount > 0) {
                if (publishing_layout.getVisibility() == View.GONE) {
                    publishing_layout.setVisibility(View.VISIBLE);
                    if (operatingAnim != null) {
                        publishing_icon.startAnimation(operatingAnim);
                    }
                }
                publishing_text.setText(wjPublishCount + "个内容发布中...");
            } else {
                if (publishing_layout.getVisibility() == View.VISIBLE) {
                    publishing_icon.clearAnimation();
                    publishing_layout.setVisibility(View.GONE);
                }
            }
            Log.e("TAG", "发布数量：" + wjPublishCount);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (operatingAnim != null && publishing_layout != null && publishing_layout.getVisibility() == View.VISIBLE) {
            publishing_icon.clearAnimation();
            publishing_icon.startAnimation(operatingAnim);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish_home);
        // Page to open first; it defaults to 0, the first tab, when the caller passes no index.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.GONE);
        // The right slot shows the add icon rather than text, and its own listener opens the
        // publish type sheet.
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setImageResource(R.drawable.whiteadd);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPublish(view);
            }
        });

        imagePreivew = findViewById(R.id.imagePreivew);
        avi = findViewById(R.id.avi);

        title = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmpty(title)) {
            topbar.getTitleView().setText(title);
        }
        topbar.getTitleView().setClickable(true);
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each of the four tabs gets a quarter of the screen width, e.g. 1080 px wide gives
        // tabWidth 270; this must be set before initView, which crops the underline to it.
        tabWidth = dm.widthPixels / 4;
        // Created before initView because initView appends the four fragments to it.
        fragments = new ArrayList<Fragment>();
        initView();
        // The pager exists only after initView, so the requested page can be selected only here.
        if (pager.getCurrentItem() != selectIndex) {
            pager.setCurrentItem(selectIndex);
        }
        updatePublish();
        // Created before the receiver is registered, because onReceive posts straight to
        // myHandler.
        myHandler = new MyHandler(this);
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registration took place, and clears the flag so this runs at most
        // once.
        if (mReceiverTag) {
            Log.e("TAG", "MyPublishActivity广播被注销");
            mReceiverTag = false;
            unregisterReceiver(mBroadcastReceiver);
        }
        // Drops queued messages so no handler work reaches the activity after it is destroyed.
        if (myHandler != null)
            myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs broadcast work on the main thread through a weak reference, so queued messages do not
     * keep a finished activity alive. Message objects are string tokens: "1058" refreshes the
     * banner, moves to tab 0 and reloads userLangFragment; "1055" moves to tab 3 and updates
     * wztFragment. Other tokens are ignored, and any exception from the refresh is swallowed.
     */
    static class MyHandler extends Handler {
        WeakReference<MyPublishHomeActivity> mWeakReference;

        public MyHandler(MyPublishHomeActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null) {
                return;
            }
            final MyPublishHomeActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            try {
                if (msg == null || msg.obj == null || msg.obj.toString() == null) {
                    return;
                }
                if (msg.obj.toString().equals("1058")) {
                    activity.updatePublish();
                    if (activity.pager.getCurrentItem() != 0) {
                        activity.pager.setCurrentItem(0);
                    }
                    activity.userLangFragment.getData(true);
                } else if (msg.obj.toString().equals("1055")) {
                    if (activity.pager.getCurrentItem() != 3) {
                        activity.pager.setCurrentItem(3);
                    }
                    activity.wztFragment.updateData();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Set in onCreate; the broadcast receiver sends its tokens here.
     */
    public MyHandler myHandler;

    //广播接收器
    private boolean mReceiverTag = false;   //广播接受者标识

    //注册广播
    public void registerBoradcastReceiver() {
        // The flag is set before registering, and onDestroy checks it before unregistering, so the
        // receiver is registered at most once per flag cycle.
        if (!mReceiverTag) {     //在注册广播接受者的时候 判断是否已被注册,避免重复多次注册广播
            IntentFilter myIntentFilter = new IntentFilter();
            mReceiverTag = true;      //标识值 赋值为 true 表示广播已被注册
            myIntentFilter.addAction("WJ_PUBLISH_UPDATE_Action");
            myIntentFilter.addAction("WZT_Delete_Notify_Action");
            //注册广播
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each known action becomes a string token that MyHandler handles on the main thread;
            // other actions are only logged.
            String action = intent.getAction();
            Log.e("TAG", "onReceive接收到广播了=" + action + "\n");
            if (action.equals("WJ_PUBLISH_UPDATE_Action")) {
                Message msg = new Message();
                msg.obj = "1058";
                myHandler.sendMessage(msg);
            } else if (action.equals("WZT_Delete_Notify_Action")) {
                Message msg = new Message();
                msg.obj = "1055";
                myHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Request codes that tell the two publish screens' results apart in onActivityResult.
     */
    public final static int REQUEST_PUBLISH = 1002;
    private static final int WZT_PUBLISH = 1003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; any other result code leaves the pager and
        // fragments unchanged.
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            if (pager.getCurrentItem() != 0) {
                pager.setCurrentItem(0);
            }
            // When the publish screen reports background publishing, the banner is refreshed and
            // an auto-publish broadcast is sent; otherwise the first tab reloads its list at once.
            boolean isBackgroupService = data.getBooleanExtra("isBacken", false);
            if (isBackgroupService) {
                updatePublish();
                Intent intent = new Intent("WJ_AUTO_PUBLISH_Action");
                sendBroadcast(intent);
            } else {
                userLangFragment.getData(true);
            }
        } else if (requestCode == WZT_PUBLISH && resultCode == RESULT_OK) {
            //微纸条发布
            if (pager.getCurrentItem() != 3) {
                pager.setCurrentItem(3);
            }
            wztFragment.updateData();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    private void initView() {
        publishing_layout = findViewById(R.id.publishing_layout);
        publishing_icon = findViewById(R.id.publishing_icon);
        publishing_text = findViewById(R.id.publishing_text);
        // A linear interpolator makes the banner icon's animation run at a steady speed.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);

        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);

        // All four labels start in the theme color; onPageSelected later highlights the current
        // one.
        text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        tabLine = findViewById(R.id.tabLine);
        pager = findViewById(R.id.pager);

        // The order in which fragments are added fixes the tab indices 0 to 3, which must stay in
        // line with text1..text4, the PageListener switches and the indices used by MyHandler and
        // onActivityResult.
        userLangFragment = new UserLangFragment();
        fragments.add(userLangFragment);

        weijuFragment = new UserLangFragment();
        // This type value is the only difference from the first tab's fragment.
        weijuFragment.type = "100";
        fragments.add(weijuFragment);

        userLifeLangFragment = new UserLifeLangFragment();
        fragments.add(userLifeLangFragment);

        wztFragment = new MyWZTFragment();
        fragments.add(wztFragment);

        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageListener());

        Bitmap source = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_line);
        // The underline image is cropped from its top-left corner to at most one tab wide and 8 px
        // tall; a 400x12 source with tabWidth 270 gives a 270x8 bitmap, while smaller sources keep
        // their own size.
        int width = source.getWidth() < tabWidth ? source.getWidth() : tabWidth;
        int height = source.getHeight() < 8 ? source.getHeight() : 8;
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, width, height);
        tabLine.setImageBitmap(bitmap);

        RelativeLayout rootLayout = findViewById(R.id.activity_user_layout);
        rootLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
    }

    /**
     * Moves the underline with the pager and recolors the tab labels when a page is selected.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int i1) {
            // The underline's x offset is position*tabWidth plus offset*tabWidth; at position 1
            // halfway to page 2 with tabWidth 270 that is 270 + 135 = 405 px.
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    matrix.setTranslate(0f, 0); //******设置Matrix
                    break;
                case 1:
                    matrix.setTranslate(tabWidth, 0);
                    break;
                case 2:
                    matrix.setTranslate(2 * tabWidth, 0);
                    break;
                case 3:
                    matrix.setTranslate(3 * tabWidth, 0);
                    break;
            }
            matrix.postTranslate(offset * tabWidth, 0);
            tabLine.setImageMatrix(matrix);   //**setImageMatrix是针对ImaveView的方法
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            // All labels are reset to the theme color first, so only the selected tab stays green.
            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            switch (i) {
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
            }
        }
    }

    private ImageView tabLine;
    private ViewPager pager;

    private TextView text1, text2, text3, text4;

    @Override
    public void onClick(View v) {
        // Each tab label jumps straight to its page; PageListener then moves the underline and
        // recolors the labels.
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
            default:
                break;
        }
    }

    public void onClickPublish(View view) {
        Log.e("TAG", "点击了发布");
        if (moreList == null) {
            moreList = new ArrayList<>();
            moreList.add("微句");
            moreList.add("笔记");
            moreList.add("微纸条");
        }
        // A new dialog is built on every tap, with one item for each entry of moreList.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle("发布类型").setCancelable(false).setCanceledOnTouchOutside(true);
        for (final String name : moreList) {
            dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The item index is treated as 1-based here: which 1 maps to moreList.get(0),
                    // and 0 or less opens nothing.
                    if (which > 0) {
                        String item = moreList.get(which - 1);
                        if (item.equals("微句")) {
                            Intent intent = new Intent(MyPublishHomeActivity.this, LangPublishActivity.class);
                            intent.putExtra("isDirectPublish", true);
                            startActivityForResult(intent, REQUEST_PUBLISH);
                        } else if (item.equals("笔记")) {
                            Intent intent = new Intent(MyPublishHomeActivity.this, LangPublishActivity.class);
                            intent.putExtra("isDirectPublish", true);
                            intent.putExtra("titlename", "笔记");
                            intent.putExtra("tipname", "记录你的点点滴滴~");
                            startActivityForResult(intent, REQUEST_PUBLISH);
                        } else if (item.equals("微纸条")) {
                            // User labels are fetched in the background before the screen opens;
                            // the request is not waited for.
                            getUserLabel(false);
                            Intent intent = new Intent(MyPublishHomeActivity.this, WZTPublishActivity.class);
                            startActivityForResult(intent, WZT_PUBLISH);
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Right-button taps are handled by the listener set on the right view in onCreate, so this
     * callback has nothing to do.
     */
    @Override
    public void onRightClick() {

    }


    /**
     * Fetches the user's label list on a new thread, sending the token only when logged in. The
     * raw response is cached in shared preferences under "WZTUserLabelData" only when its flag is
     * "1"; errors are ignored and any earlier cache is kept.
     */
    private void getUserLabel(boolean isRefresh) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<String, String>();
                if (CommonUtils.isLogin()) {
                    //如果登录了，把token也传过去
                    params.put("token", CustomApplication.loginModel.getToken());
                }
                HttpsUtils.miniAppDo(params, "weishu/user/label/list.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        if (GsonTools.getCommonModel(result).getFlag().equals("1")) {
                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WZTUserLabelData", result);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }
        };
        thread.start();
    }
}
