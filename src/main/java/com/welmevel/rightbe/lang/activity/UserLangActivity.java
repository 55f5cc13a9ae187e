/*
 * Shows one user's profile as five swipeable tabs and lets the viewer subscribe to or unsubscribe
 * from that user. onCreate reads the intent extras, sizes each tab at one fifth of the screen
 * width, and calls initView, which builds the fragments and attaches them to the ViewPager. When a
 * user id is present, getCareState runs on a background thread to set up the subscribe button in
 * the top bar, and to load the nickname as the title if none was passed in. Tapping that button
 * goes through onClickCare to dealWithCare, which sends the subscribe or unsubscribe request and
 * keeps the isCare field in step with the button's label.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.welmevel.rightbe.clerk.view.ClerkFragment;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.gsonmodel.CareStateModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.UserInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;
import com.welmevel.rightbe.lang.view.CommentFragment;
import com.welmevel.rightbe.lang.view.HonorLangFragment;
import com.welmevel.rightbe.lang.view.UserFragment;
import com.welmevel.rightbe.lang.view.UserLangFragment;
import com.welmevel.rightbe.lang.view.UserLifeLangFragment;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.WZTFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the top bar's back and right actions and to taps on the five tab labels, which all
 * send their clicks to onClick.
 */
public class UserLangActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, View.OnClickListener {

    public ImageViewer imagePreivew;
    private AVLoadingIndicatorView avi;
    /**
     * Filled in onCreate from the default display and read only to derive tabWidth.
     */
    private DisplayMetrics dm = new DisplayMetrics();// 获取手机分辨率变量
    /**
     * Width in pixels of one tab and of the sliding indicator; the indicator's offsets are
     * multiples of it.
     */
    private int tabWidth;
    private TextView text1, text2, text3, text4, text5;
    private ImageView tabLine; // 指针图片
    private ViewPager pager;
    /**
     * Page order matters: index 0 to 4 must match text1 to text5, the indices in onClick, and the
     * indices 1 and 2 used by the title refresh.
     */
    private List<Fragment> fragments;// Tab页面列表
    private ClerkFragment clerkFragment;
    private CommentFragment commentFragment;
    private HonorLangFragment honorLangFragment;
    private UserFragment userFragment;
    private UserLangFragment userLangFragment;
    private UserLifeLangFragment userLifeLangFragment;
    private WZTFragment wztFragment;
    private TopBarView topbar;

    private String userid;
    private String title;
    private int type = 0;
    /**
     * Mirrors the server's subscription state and decides whether a tap on the right text asks to
     * unsubscribe or subscribes at once.
     */
    private boolean isCare = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_lang);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.setClickListener(this);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCare();
            }
        });


        imagePreivew = (ImageViewer) findViewById(R.id.imagePreivew);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // Falls back to 0 when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmpty(title)) {
            topbar.getTitleView().setText(title);
        }

        // 点击标题刷新当前文章列表
        topbar.getTitleView().setClickable(true);
        // Tapping the title reloads the list on the current page, but only for page 1
        // (userLangFragment) and page 2 (userLifeLangFragment); the other pages ignore the tap.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no pages have been built yet.
                if (fragments == null || fragments.size() <= 0) {

                } else {
                    if (pager.getCurrentItem() == 1) {
                        userLangFragment.getFirstData(true);
                    } else if (pager.getCurrentItem() == 2) {
                        userLifeLangFragment.getFirstData(true);
                    }
                }
            }
        });


        // Read before initView, because initView copies the id into each fragment.
        userid = getIntent().getStringExtra("userid");
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide screen gives tabWidth = 1080 / 5 = 216 px.
        tabWidth = dm.widthPixels / 5;
        this.fragments = new ArrayList<Fragment>();

        // Must run after tabWidth is set and the fragments list is created, since initView adds to
        // that list and crops the indicator to tabWidth.
        initView();


        // The lookup is skipped when the id is empty or equals the fixed value "111111", so the
        // right text stays hidden as set above.
        if (!CommonUtils.isEmpty(userid) && !userid.equals("111111")) {
            // getCareState starts its network calls off the main thread, which is why its view
            // updates go through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    getCareState();

                }
            }.start();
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
     * Moves the indicator under the tab labels while the user swipes and colours the label of the
     * selected page.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The base offset is position times tabWidth, so the indicator starts under the left
            // edge of the current page's label.
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    matrix.setTranslate(0, 0);
                    break;
                case 1:
                    matrix.setTranslate(tabWidth, 0);
                    break;
                case 2:
                    matrix.setTranslate(tabWidth * 2, 0);
                    break;
                case 3:
                    matrix.setTranslate(tabWidth * 3, 0);
                    break;
                case 4:
                    matrix.setTranslate(tabWidth * 4, 0);
                    break;
                case 5:
                    matrix.setTranslate(tabWidth * 5, 0);
                    break;
            }

            // Adds the part of the swipe done so far; with tabWidth 216, position 1 and offset 0.5
            // the indicator sits at 216 + 108 = 324 px.
            matrix.postTranslate((positionOffset * tabWidth), 0);

            tabLine.setImageMatrix(matrix);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // All five labels go back to the theme colour first, so only the selected one ends up
            // highlighted.
            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // The highlight uses a fixed colour, not a theme colour.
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
                    break;
            }
        }
    }

    /**
     * A viewer who is not logged in is sent to the login screen, and no request is made.
     */
    private void onClickCare() {
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Unsubscribing needs confirmation in a dialog, and dealWithCare(false) runs only when the
        // positive button is pressed; the negative button just closes the dialog.
        if (isCare) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要取消订阅？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dealWithCare(false);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            CustomDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            // Subscribing happens at once, with no dialog.
            dealWithCare(true);
        }
    }

    private void initView() {
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);

        text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        tabLine = (ImageView) findViewById(R.id.tabLine);
        pager = (ViewPager) findViewById(R.id.pager);

        // Each fragment gets the profile's user id before it is added; wztFragment below gets the
        // raw userid, while the others get it through CommonUtils.formatString.
        userFragment = new UserFragment();
        userFragment.userid = CommonUtils.formatString(userid);
        fragments.add(userFragment);

        userLangFragment = new UserLangFragment();
        userLangFragment.userid = CommonUtils.formatString(userid);
        userLangFragment.userLangActivity = this;
        userLangFragment.mainActivity = null;
        fragments.add(userLangFragment);

        userLifeLangFragment = new UserLifeLangFragment();
        userLifeLangFragment.userid = CommonUtils.formatString(userid);
        userLifeLangFragment.userLangActivity = this;
        userLifeLangFragment.mainActivity = null;
        fragments.add(userLifeLangFragment);

        wztFragment = new WZTFragment();
        wztFragment.userid = userid;
        fragments.add(wztFragment);

        honorLangFragment = new HonorLangFragment();
        honorLangFragment.userid = CommonUtils.formatString(userid);
        fragments.add(honorLangFragment);

        // The adapter gets the list in the order built above, which fixes which fragment is at
        // which page index.
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageListener());
        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line);
        // The indicator image is cropped to at most tabWidth wide and at most 8 px high; a 300 x
        // 10 source with tabWidth 216 becomes 216 x 8.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (sourceBitmap.getWidth() < tabWidth ? sourceBitmap.getWidth() : tabWidth), ((sourceBitmap.getHeight() < 8 ? sourceBitmap.getHeight() : 8)));
        tabLine.setImageBitmap(bitmap);

        RelativeLayout userLLayout = findViewById(R.id.activity_user_layout);
        userLLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
    }


    @Override
    public void onClick(View v) {
        // Tab labels map to page indices 0 to 4, and setting the page fires PageListener, which
        // moves the indicator and recolours the labels.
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

        }

    }


    private void getCareState() {
        Log.e("TAG", "获取订阅状态");
        // A viewer who is not logged in still sees the "+ 订阅" button, and tapping it leads to
        // login through onClickCare.
        if (!CommonUtils.isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topbar.getRightTextView().setText("+ 订阅");
                    topbar.getRightTextView().setTextColor(Color.parseColor("#FFFFFF"));
                    topbar.getRightTextView().setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        // The viewer is looking at their own profile, so the button is hidden and no state is
        // fetched; this return also skips the nickname lookup below.
        if (userid.equals(CustomApplication.loginModel.getUid())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    topbar.getRightTextView().setVisibility(View.INVISIBLE);
                }
            });
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("authorid", userid);
        // Asks the server whether the logged-in viewer is subscribed to this user; the response is
        // read only when its flag is "1", and otherwise a tip is shown.
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getcarestate.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "订阅结果：" + result);
                CommonModel commonModel = GsonTools.getCommonModel(result);
                // The same response is parsed twice, first as CommonModel for the flag and then as
                // CareStateModel for the iscare value.
                if (commonModel.getFlag().equals("1")) {
                    CareStateModel careStateModel = GsonTools.getCareStateModel(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TAG", "订阅状态：" + careStateModel.getIscare());
                            // iscare "1" means subscribed, which sets a grey "已订阅" label; any
                            // other value sets the white "+ 订阅" label, and isCare follows the
                            // label in both cases.
                            if (careStateModel.getIscare().equals("1")) {
                                isCare = true;
                                topbar.getRightTextView().setText("已订阅");
                                topbar.getRightTextView().setTextColor(Color.parseColor("#909090"));
                                topbar.getRightTextView().setVisibility(View.VISIBLE);
                            } else {
                                isCare = false;
                                topbar.getRightTextView().setText("+ 订阅");
                                topbar.getRightTextView().setTextColor(Color.parseColor("#FFFFFF"));
                                topbar.getRightTextView().setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    CustomApplication.showTip(commonModel, UserLangActivity.this);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
        // When the intent gave no title, the user's nickname is fetched and shown as the title;
        // this is sent without waiting for the care-state request.
        if (CommonUtils.isEmpty(title)) {
            Map<String, String> mapUserInfo = new HashMap<String, String>();
            mapUserInfo.put("userid", userid);
            mapUserInfo.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
            HttpsUtils.getUserInfoDo(mapUserInfo, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    CommonModel commonModel = GsonTools.getCommonModel(result);
                    if (commonModel.getFlag().equals("1")) {
                        UserInfoModel userInfoModel = GsonTools.getUserInfoModel(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topbar.getTitleView().setText(userInfoModel.getNickname());

                            }
                        });

                    }
                }

                @Override
                public void onError(String error) {
                    // Hides the loading indicator on failure; the success path leaves the title
                    // unchanged unless the flag is "1".
                    avi.hide();
                }
            });
        }
    }



    /**
     * The parameter is the requested state, true to subscribe and false to unsubscribe, and it
     * hides the field of the same name, so the callbacks write the field through
     * UserLangActivity.this.
     */
    private void dealWithCare(boolean isCare) {
        // The viewer's own profile has no subscribe action, so the button is hidden and no request
        // is sent.
        if (userid.equals(CustomApplication.loginModel.getUid())) {
            topbar.getRightTextView().setVisibility(View.INVISIBLE);
            return;
        }

        if (isCare) {
            // The loading indicator is shown before each request and hidden in both onSuccess and
            // onError.
            avi.show();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("authorid", userid);
            // The subscribe request also sends the user id as dataId, which the unsubscribe
            // request does not send.
            map.put("dataId", userid);
            HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    avi.hide();
                    Log.e("TAG", "收藏结果：" + result);
                    CommonModel commonModel = GsonTools.getCommonModel(result);
                    if (commonModel.getFlag().equals("1")) {
                        // isCare and the button label change only when the server's flag is "1",
                        // so a refused request leaves both as they were.
                        UserLangActivity.this.isCare = true;
                        topbar.getRightTextView().setText("已订阅");
                        topbar.getRightTextView().setTextColor(Color.parseColor("#909090"));
                        topbar.getRightTextView().setVisibility(View.VISIBLE);
                    } else {
                        CustomApplication.showTip(commonModel, UserLangActivity.this);
                    }
                }

                @Override
                public void onError(String error) {
                    avi.hide();
                }
            });
        } else {
            avi.show();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("authorid", userid);
            HttpsUtils.miniAppDo(map, "miniapp/langappid/deletecare.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    avi.hide();
                    Log.e("TAG", "收藏结果：" + result);
                    CommonModel commonModel = GsonTools.getCommonModel(result);
                    if (commonModel.getFlag().equals("1")) {
                        // After a confirmed unsubscribe, the button goes back to the white "+ 订阅"
                        // label, so the next tap subscribes without a dialog.
                        UserLangActivity.this.isCare = false;
                        topbar.getRightTextView().setText("+ 订阅");
                        topbar.getRightTextView().setTextColor(Color.parseColor("#FFFFFF"));
                        topbar.getRightTextView().setVisibility(View.VISIBLE);
                    } else {
                        CustomApplication.showTip(commonModel, UserLangActivity.this);
                    }
                }

                @Override
                public void onError(String error) {
                    avi.hide();
                }
            });
        }
    }

}
