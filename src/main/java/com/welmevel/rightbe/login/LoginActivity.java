/*
 * Runs the sign-in screen, which offers phone-and-password login, QQ login through the Tencent SDK
 * and WeChat login through the WeChat open SDK. Every entry point first checks the agreement flag
 * `isAgree`. If it is unset, `showTip` opens a dialog whose accept button sets the flag and
 * resumes the same action by a type code. `onCreate` computes `loginWay` from the launch extras
 * and the installed apps, and that value decides which buttons are shown and which path `doLogin`
 * and `onClickRegister` take. On success, every path copies the server's login record into
 * `CustomApplication.loginModel`, replaces the stored record, broadcasts "LoginSuccessAction",
 * sets RESULT_OK and finishes. WeChat results arrive through the "WXLogin" broadcast receiver,
 * which is registered in `onCreate` and unregistered in `onDestroy`.
 */
package com.welmevel.rightbe.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DeviceUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.MD5;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.dbservice.PeopledbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WXLoginModel;
import com.welmevel.rightbe.gsonmodel.WXUserInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own top-bar listener, so the bar's back arrow closes the screen through
 * `onBackClick`.
 */
public class LoginActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private EditText accountText,passwordText;
    private TextView forgetPasswrodText;
    private Button loginButton,registerButton;
    private RelativeLayout thirdlogin;
    private ImageView wxIcon,qqIcon,wbIcon;
    private GestureDetectorCompat mDetector;
    private RelativeLayout mView;
    private boolean flag = false;
    /**
     * Holds the MD5 hash of the typed password, not the plain text, once `doLogin` starts; the
     * success callback reads it again to build the stored login record.
     */
    private String password;
    private UserInfo mUserInfo;
    private Tencent mTencent;
    private static final String APP_ID = "YOUR_QQ_APP_ID";//官方获取的APPID
    /**
     * Replaced with a new instance before every QQ login call; `onActivityResult` hands this field
     * to the SDK, so the result reaches the listener of the latest attempt.
     */
    private BaseUiListener mIUiListener;
    /**
     * Gate for every login, register and forgot-password action; it is set by the checkbox, by the
     * "isAgree" extra, by accepting the dialog, or forced true in cancel-gesture mode.
     */
    private boolean isAgree = false;
    private RelativeLayout bottom_layout;
    private TextView a_title,p_title,c_title;
    /**
     * Only 1, 3, 5 or 7 once `onCreate` finishes: 1 shows the phone form, 3 is WeChat only, 5 is
     * QQ only, and 7 offers both through the two big buttons.
     */
    private Integer loginWay = 1;
    /**
     * Read from the "onlyMoblie" extra; when true, `onCreate` skips the app checks, so `loginWay`
     * stays 1 and only the phone form appears.
     */
    private boolean onlyMoblie = false;
    /**
     * Request code shared by `RegisterActivity` and `BDThirdActivity`; a RESULT_OK under this code
     * is treated by `onActivityResult` as a finished login.
     */
    private static final int Register_Request = 10000;
    private RelativeLayout thirdlogin_up;
    /**
     * Loading spinner, shown when a QQ, WeChat or password request starts and hidden by each
     * callback that ends one.
     */
    private AVLoadingIndicatorView avi;
    /**
     * Set before this screen relaunches itself in phone-only mode, so a second tap (from the icon
     * or the dialog) cannot start another copy.
     */
    private boolean goToLoginFlag = false;
    /**
     * Flips the agreement state; `agree_bg` visible means unchecked, and `agree_img` visible means
     * checked.
     */
    private void clickAgree(){
        if (isAgree){
            isAgree = false;
            agree_bg.setVisibility(View.VISIBLE);
            agree_img.setVisibility(View.INVISIBLE);
        }else{
            isAgree = true;
            agree_bg.setVisibility(View.INVISIBLE);
            agree_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the agreement dialog; `type` names the action to resume on accept: 0 forgot password,
     * 1 QQ icon, 2 phone-only switch, 3 register button, 4 WeChat icon, 5 login button.
     */
    private void showTip(int type){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("为了更好的保障你的权益，请阅读并同意《用户协议》和《隐私政策》后进行登录");
        builder.setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sets the checked state outright instead of toggling, so accepting always leaves
                // the box ticked even if it was already ticked.
                isAgree = true;
                agree_bg.setVisibility(View.INVISIBLE);
                agree_img.setVisibility(View.VISIBLE);
                if(type == 0){
                    startActivity(new Intent(LoginActivity.this,ForgetPasswrodActivity.class));
                }else if(type == 1){
                    avi.show();
                    mIUiListener = new BaseUiListener();
                    mTencent.login(LoginActivity.this,"all", mIUiListener);
                }else if(type == 2){
                    if(!goToLoginFlag){
                        goToLoginFlag = true;
                        finish();
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        intent.putExtra("isAgree",false);
                        intent.putExtra("onlyMoblie",true);
                        startActivity(intent);
                    }
                }else if(type == 3){
                    // Mirrors `onClickRegister`: with `loginWay` 3 nothing happens here, because
                    // the register button is hidden in that layout.
                    if (loginWay == 1){
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        startActivityForResult(intent,Register_Request);
                    }else if ((loginWay == 5) || (loginWay == 7)) {
                        avi.show();
                        mIUiListener = new BaseUiListener();
                        mTencent.login(LoginActivity.this,"all", mIUiListener);
                    }
                }else if(type == 4){
                    wxLogin();
                }else if(type == 5){
                    doLogin();
                }
            }
        });
        builder.setNegativeButton("放弃登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The message passed to `setMessage` is overwritten below with the same sentence rebuilt
        // from spans, so that the two document titles become tappable links.
        CustomDialog dialog = builder.create();
        dialog.msgTextView.setText("为了更好的保障你的权益，请阅读并同意");
        SpannableString s1xieyi = new SpannableString("《用户协议》");
        s1xieyi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                // Unlike the title links built in `agreeView`, the dialog's links also pass
                // "FirstFlag" = true to the web screen.
                intent.putExtra("FirstFlag",true);
                intent.putExtra("url", "https://portal.example/rightbe/api/system/weijuagreement.do");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the span in light sky blue instead of the default link colour, keeping the
                // default underline from `super`.
                ds.setColor(Color.parseColor("#87cefa"));     //设置颜色
            }
        },0,s1xieyi.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.msgTextView.append(s1xieyi);
        dialog.msgTextView.append("和");
        SpannableString s1secret = new SpannableString("《隐私政策》");
        s1secret.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                intent.putExtra("FirstFlag",true);
                intent.putExtra("url", "https://portal.example/rightbe/api/system/weijuprivacy.do");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#87cefa"));     //设置颜色
            }
        },0,s1secret.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.msgTextView.append(s1secret);
        SpannableString s2 = new SpannableString("后进行登录");
        dialog.msgTextView.append(s2);
        // Without `LinkMovementMethod` the TextView would not route taps to the `ClickableSpan`
        // handlers, and the links would do nothing.
        dialog.msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }

    /**
     * Only forwards to `showTip` with the same type code.
     */
    private void shake(int type) {
        showTip(type);
    }

    /**
     * Wires the agreement bar: the bar, both checkbox images and the `a_title` label toggle
     * agreement, while `p_title` and `c_title` open the agreement and privacy pages.
     */
    private void agreeView() {
        // `bottom_layout` is assigned here, so `onCreate` must call this method before the
        // cancel-gesture block that hides the bar.
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        RelativeLayout click_layout = (RelativeLayout) findViewById(R.id.click_layout);
        click_layout.setClickable(true);
        click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAgree();
            }
        });
        agree_bg = (ImageView) findViewById(R.id.agree_bg);
        agree_bg.setClickable(true);
        agree_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAgree();
            }
        });
        agree_img = (ImageView) findViewById(R.id.agree_img);
        agree_img.setClickable(true);
        agree_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAgree();
            }
        });
        // Carries agreement across a relaunch; only the true case changes the images, and false
        // keeps the views as the layout defines them.
        isAgree = getIntent().getBooleanExtra("isAgree",false);
        if(isAgree){
            agree_bg.setVisibility(View.INVISIBLE);
            agree_img.setVisibility(View.VISIBLE);
        }

        a_title = (TextView) findViewById(R.id.a_title);
        a_title.setClickable(true);
        a_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAgree();
            }
        });
        p_title = (TextView) findViewById(R.id.p_title);
        p_title.setClickable(true);
        p_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                intent.putExtra("url", "https://portal.example/rightbe/api/system/weijuagreement.do");
                startActivity(intent);
            }
        });
        c_title = (TextView) findViewById(R.id.c_title);
        c_title.setClickable(true);
        c_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                intent.putExtra("url", "https://portal.example/rightbe/api/system/weijuprivacy.do");
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every `onCreate`: it clears people data and the stored login record, and resets
     * several preference keys to their starting values, so opening this screen wipes the previous
     * session's local state.
     */
    private void initApp(){
        PeopledbService.deleteAllData();
        LogindbService.deleteLoginModel();
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SXBlackAsyncKey", false);
        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("SXBlackPageKey", 0);
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SXStateKey", false);
        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("SXTypeKey", 1);
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("InChatKey", "");
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("InMessageKey", false);
    }

    /**
     * The order of steps matters: the receiver is registered before any WeChat button can be
     * pressed, `agreeView` runs before `bottom_layout` is used, and `loginWay` is computed only
     * after `mTencent` exists, because it queries it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.login);
        onlyMoblie = getIntent().getBooleanExtra("onlyMoblie",false);
        agreeView();
        registerBoradcastReceiver();
        initApp();
        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SmartRankState", false);
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        // The detector is fed by `onTouchEvent`, and its `onDown` hides the keyboard when the user
        // taps outside the inputs.
        mDetector = new GestureDetectorCompat(this, new MyGestureListener());
        mView = (RelativeLayout)findViewById(R.id.login_xml);
        topbar = (TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        accountText = (EditText)findViewById(R.id.login_account);
        accountText.setText("");
        accountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(flag){
                    return;
                }
                flag = false;
            }
        });
        passwordText = (EditText)findViewById(R.id.login_password);
        // Removes focus from the password field so the keyboard does not open on it at start.
        passwordText.clearFocus();

        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        forgetPasswrodText = (TextView)findViewById(R.id.login_forget_password);
        // Setting the flags this way replaces the paint's flags with the underline flag;
        // anti-aliasing is turned back on just after.
        forgetPasswrodText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswrodText.getPaint().setAntiAlias(true);
        forgetPasswrodText.setClickable(true);
        forgetPasswrodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                if(!isAgree){
                    shake(0);
                }else{
                    startActivity(new Intent(LoginActivity.this,ForgetPasswrodActivity.class));
                }
            }
        });

        loginButton = (Button) findViewById(R.id.login_button);
        registerButton = (Button) findViewById(R.id.register_button);

        thirdlogin = (RelativeLayout)findViewById(R.id.login_third);
        thirdlogin_up = (RelativeLayout)findViewById(R.id.login_third_up);
        wxIcon = (ImageView)findViewById(R.id.login_third_wx);
        if (CustomApplication.mWxApi != null && !CustomApplication.mWxApi.isWXAppInstalled()) {
            wxIcon.setVisibility(View.GONE);
        }else{
            wxIcon = (ImageView)findViewById(R.id.login_third_wx);
            wxIcon.setClickable(true);
            wxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintKeyBoard();
                    if(!isAgree){
                        shake(4);
                    }else{
                        wxLogin();
                    }
                }
            });
        }
        // The SDK requires this permission-granted flag before `createInstance`; the third
        // argument is the FileProvider authority passed to the SDK.
        Tencent.setIsPermissionGranted(true);
        mTencent = Tencent.createInstance(APP_ID, this, "com.welmevel.rightbe.fileprovider");
        qqIcon = (ImageView)findViewById(R.id.login_third_qq);
        qqIcon.setClickable(true);
        qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                if(!isAgree){
                    shake(1);
                }else{
                    avi.show();
                    mIUiListener = new BaseUiListener();
                    mTencent.login(LoginActivity.this,"all", mIUiListener);
                }
            }
        });

        // In cancel-gesture mode, agreement is forced, and the agreement bar, register button and
        // third-party options are hidden; `loginWay` stays 1 below, so only the phone form
        // remains.
        boolean isCancleGesture = getIntent().getBooleanExtra("isCancleGesture",false);
        if (isCancleGesture){
            bottom_layout.setVisibility(View.GONE);
            isAgree = true;
            topbar.getTitleView().setText("取消手势");
            registerButton.setVisibility(View.GONE);
            wxIcon.setVisibility(View.GONE);
            qqIcon.setVisibility(View.GONE);
            thirdlogin_up.setVisibility(View.GONE);
        }

        // This is the same root view as `mView`; it gets the theme's main colour, and the fields
        // below get the theme's background and text colours.
        RelativeLayout classfiyLayout = (RelativeLayout)findViewById(R.id.login_xml);
        classfiyLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        TextView title = (TextView)findViewById(R.id.login_title);
        title.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        EditText account = (EditText)findViewById(R.id.login_account);
        account.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        account.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        account.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        TextView pstitle = (TextView)findViewById(R.id.login_pstitle);
        pstitle.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        pstitle.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        EditText pst = (EditText)findViewById(R.id.login_password);
        pst.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        pst.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        pst.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        Button loginbutton = (Button) findViewById(R.id.login_button);
        Button registerbutton = (Button) findViewById(R.id.register_button);

        LinearLayout leftline = (LinearLayout) findViewById(R.id.leftline);
        leftline.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        LinearLayout rightline = (LinearLayout) findViewById(R.id.rightline);
        rightline.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        RelativeLayout loginicon = (RelativeLayout) findViewById(R.id.loginicon);
        RelativeLayout loginlayout = (RelativeLayout) findViewById(R.id.login_input);

        // Both icons are hidden here whatever the earlier branches did, so third-party login is
        // reached through the two big buttons, which `loginWay` relabels.
        wxIcon.setVisibility(View.GONE);
        qqIcon.setVisibility(View.GONE);

        // 1 = phone, +2 = WeChat available, +4 = QQ available
        loginWay = 1;
        // Example: WeChat installed and QQ missing gives 1 + 2 = 3, so only "使用微信登录" shows; with
        // both installed the value is 1 + 2 + 4 = 7. A null API or SDK object counts as installed.
        if (!onlyMoblie && !isCancleGesture) {
            if (CustomApplication.mWxApi == null || CustomApplication.mWxApi.isWXAppInstalled()) {
                loginWay += 2;
            }
            if (mTencent == null || mTencent.isQQInstalled(CustomApplication.mContext)) {
                loginWay += 4;
            }
        }

        // Only `loginWay` 1 shows the account and password fields; every other value hides them
        // and shows the icon area instead.
        if (loginWay == 1){
            topbar.setTitle("手机登录");
            loginlayout.setVisibility(View.VISIBLE);
            loginicon.setVisibility(View.GONE);
            thirdlogin.setVisibility(View.GONE);
        }else{
            thirdlogin_up.setVisibility(View.VISIBLE);
            loginicon.setVisibility(View.VISIBLE);
            loginlayout.setVisibility(View.GONE);

            // Both buttons keep their `onClick` handlers; only their labels change, and `doLogin`
            // and `onClickRegister` branch on the same `loginWay` value.
            if (loginWay == 3){
                loginbutton.setText("使用微信登录");
                registerbutton.setVisibility(View.GONE);
            }else if (loginWay == 5) {
                registerbutton.setText("使用QQ登录");
                loginbutton.setVisibility(View.GONE);
            }else if (loginWay == 7) {
                loginbutton.setText("使用微信登录");
                registerbutton.setText("使用QQ登录");
            }

            // Gives every third-party layout a way to switch to the phone form: it relaunches this
            // activity with "onlyMoblie" = true and "isAgree" = false.
            wbIcon = (ImageView)findViewById(R.id.login_third_wb);
            wbIcon.setVisibility(View.VISIBLE);
            wbIcon.setClickable(true);
            wbIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintKeyBoard();
                    if(!isAgree){
                        shake(2);
                    }else{
                        // Finishes this copy before starting the new one, so only one login screen
                        // remains on the stack.
                        if(!goToLoginFlag){
                            goToLoginFlag = true;
                            finish();
                            Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                            intent.putExtra("isAgree",false);
                            intent.putExtra("onlyMoblie",true);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

    }

    /**
     * Unregisters the receiver registered in `onCreate`, and clears any QQ session the SDK holds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (mTencent != null) {
            mTencent.logout(this);
        }
    }

    /**
     * Handles two kinds of result: a RESULT_OK from registration or third-party binding ends the
     * login, and a QQ login result is forwarded to the SDK so it can call `mIUiListener`.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.print("活动返回：onActivityResult\n");
        if(resultCode == Activity.RESULT_OK && requestCode == Register_Request){
            sendBroadcast(new Intent("LoginSuccessAction"));
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    @Override
    public void onRightClick() {
        Toast.makeText(LoginActivity.this,"你点击了右侧按钮",Toast.LENGTH_SHORT).show();
    }

    /**
     * Handler for the main button; without agreement it opens the dialog with type 5, which runs
     * `doLogin` after the user accepts.
     */
    public void onClickLogin(View v) {
        System.out.print("onClickLogin\n");
        hintKeyBoard();
        if(!isAgree){
            shake(5);
        }else{
            doLogin();
        }
    }

    /**
     * Branches on `loginWay`: 1 or 5 use the phone form, and 3 or 7 start WeChat. Example:
     * `loginWay` 5 gives (5 != 3 && 5 != 7), which is true, so the phone path is taken.
     */
    public void doLogin(){
        if((loginWay == 1) || ((loginWay != 3) && (loginWay != 7))) {
            // Checks only the lengths: the account needs at least 11 characters and the password
            // at least 6; each failure shows a toast and sends nothing.
            if(accountText.getText().length() < 11){
                Toast.makeText(LoginActivity.this,R.string.accont_error_tip,Toast.LENGTH_SHORT).show();
                return;
            }
            if(passwordText.getText().length() < 6){
                Toast.makeText(LoginActivity.this,R.string.password_error_tip,Toast.LENGTH_SHORT).show();
                return;
            }
            avi.show();
            password = passwordText.getText().toString();
            // The server receives the MD5 hash and never the typed password; the same hash is kept
            // in the field for `getLoginModel`.
            password = MD5.GetMD5Code(password);
            Map<String, String> params = new HashMap<>();
            params.put("account", accountText.getText().toString());
            params.put("password", password);
            HttpsUtils.loginDo(params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.print("~onSuccess~\n");
                    try {
                        CommonModel commonModel = GsonTools.getCommonModel(result);
                        // A "flag" of "1" marks success; any other value shows the server's `msg`
                        // as a toast.
                        if (commonModel.getFlag().equals("1")) {
                            JSONObject jsonObject = CommonUtils.stringToJson(result);
                            String data = jsonObject.getString("data");
                            LogindbModel logindbModel = GsonTools.getLoginModel(data,password);

                            // Copies each field of the parsed record into the shared in-memory
                            // login model, so other screens see the new session without reading
                            // the database.
                            CustomApplication.loginModel.setRctoken(logindbModel.getRctoken());
                            CustomApplication.loginModel.setToken(logindbModel.getToken());
                            CustomApplication.loginModel.setExpires(logindbModel.getExpires());
                            CustomApplication.loginModel.setUid(logindbModel.getUid());
                            CustomApplication.loginModel.setHeader(logindbModel.getHeader());
                            CustomApplication.loginModel.setThumbheader(logindbModel.getThumbheader());
                            CustomApplication.loginModel.setBackground(logindbModel.getBackground());
                            CustomApplication.loginModel.setNickname(logindbModel.getNickname());
                            CustomApplication.loginModel.setSex(logindbModel.getSex());
                            CustomApplication.loginModel.setSignature(logindbModel.getSignature());
                            CustomApplication.loginModel.setLocation(logindbModel.getLocation());
                            CustomApplication.loginModel.setUserauth(logindbModel.getUserauth());
                            CustomApplication.loginModel.setPayauth(logindbModel.getPayauth());
                            CustomApplication.loginModel.setWeiJuId(logindbModel.getWeiJuId());
                            CustomApplication.loginModel.setMobile(logindbModel.getMobile());
                            CustomApplication.loginModel.setNeed(logindbModel.getNeed());

                            // Deleting before saving leaves exactly one stored login record.
                            LogindbService.deleteLoginModel();
                            LogindbService.saveOrUpdateLogindbMode(logindbModel);

                            // The broadcast tells any registered listener that a session now
                            // exists; RESULT_OK informs the caller that started this screen.
                            Intent intent = new Intent("LoginSuccessAction");
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            Toast.makeText(CustomApplication.mContext, commonModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    avi.hide();
                }

                @Override
                public void onError(String error) {
                    System.out.print("~onError~:" + error + "\n");
                    avi.hide();
                }
            });
        }else{
            wxLogin();
        }
    }

    /**
     * Hides the soft keyboard only when the input manager is active and a focused view has a
     * window token; it is called before each button action and on every touch-down.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive()
                && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * In phone mode (`loginWay` 1) this opens registration for a result; with 5 or 7 the button is
     * labelled for QQ and starts the QQ login; with 3 the button is hidden and nothing happens.
     */
    public void onClickRegister(View v) {
        System.out.print("onClickRegister\n");
        hintKeyBoard();
        if(!isAgree){
            shake(3);
        }else{
            if (loginWay == 1){
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(intent,Register_Request);
            }else if ((loginWay == 5) || (loginWay == 7)) {
                avi.show();
                mIUiListener = new BaseUiListener();
                mTencent.login(this,"all", mIUiListener);
            }
        }
    }

    /**
     * Opens the user agreement page, without the "FirstFlag" extra.
     */
    public void onClickXieYi(View v) {
        hintKeyBoard();
        Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
        intent.putExtra("url", "https://portal.example/rightbe/api/system/weijuagreement.do");
        startActivity(intent);
    }

    /**
     * Passes each touch to the gesture detector for its keyboard-hiding side effect; the value
     * returned is the superclass's, not the detector's.
     */
    @Override public boolean onTouchEvent(MotionEvent event){
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Runs the QQ login in two steps. The authorization result supplies openid and token, which
     * are set on `mTencent`; a user-info request then fetches the nickname, and openid plus
     * nickname go to the server, whose reply is stored the same way as in `doLogin`.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e("TAG", "response received");
            // The SDK delivers the result as a JSONObject; the three keys read below must be
            // present, or the JSONException handler at the end is reached.
            JSONObject obj = (JSONObject) response;
            try {
                final String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(openID);
                // `expires_in` is passed as the string received; the token object built next
                // carries the openid and token into the `UserInfo` request.
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Log.e("TAG","登录成功"+response.toString());
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            final String nickname = jsonObject.getString("nickname");
                            Map<String, String> params = new HashMap<>();
                            params.put("id", openID);
                            params.put("nickname", nickname);
                            HttpsUtils.qqloginDo(params, new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    CommonModel commonModel = GsonTools.getCommonModel(result);
                                    // On success, the same copy-delete-save-broadcast-finish
                                    // sequence as `doLogin` runs; the spinner is left on because
                                    // the screen finishes.
                                    if (commonModel.getFlag().equals("1")) {
                                        LogindbModel logindbModel = GsonTools.getThirdLogindbModel(result);

                                        CustomApplication.loginModel.setRctoken(logindbModel.getRctoken());
                                        CustomApplication.loginModel.setToken(logindbModel.getToken());
                                        CustomApplication.loginModel.setExpires(logindbModel.getExpires());
                                        CustomApplication.loginModel.setUid(logindbModel.getUid());
                                        CustomApplication.loginModel.setHeader(logindbModel.getHeader());
                                        CustomApplication.loginModel.setThumbheader(logindbModel.getThumbheader());
                                        CustomApplication.loginModel.setBackground(logindbModel.getBackground());
                                        CustomApplication.loginModel.setNickname(logindbModel.getNickname());
                                        CustomApplication.loginModel.setSex(logindbModel.getSex());
                                        CustomApplication.loginModel.setSignature(logindbModel.getSignature());
                                        CustomApplication.loginModel.setLocation(logindbModel.getLocation());
                                        CustomApplication.loginModel.setUserauth(logindbModel.getUserauth());
                                        CustomApplication.loginModel.setPayauth(logindbModel.getPayauth());
                                        CustomApplication.loginModel.setWeiJuId(logindbModel.getWeiJuId());
                                        CustomApplication.loginModel.setMobile(logindbModel.getMobile());
                                        CustomApplication.loginModel.setNeed(logindbModel.getNeed());

                                        LogindbService.deleteLoginModel();
                                        LogindbService.saveOrUpdateLogindbMode(logindbModel);

                                        Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent("LoginSuccessAction");
                                        sendBroadcast(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    }else{
                                        avi.hide();
                                        ToastUtil.show(LoginActivity.this,commonModel.getMsg());
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    avi.hide();
                                    ToastUtil.show(LoginActivity.this,error);
                                }
                            });
                        } catch (Exception e) {
                            avi.hide();
                            ToastUtil.show(LoginActivity.this,"登录失败");
                        }
                    }

                    @Override
                    public void onWarning(int arg0) {

                    }

                    @Override
                    public void onError(UiError error) {
                        Log.e("TAG","登录失败"+error.toString());
                        avi.hide();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("TAG","登录取消");
                        avi.hide();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * An authorization failure or cancel hides the spinner and shows a toast; no server call
         * is made.
         */
        @Override
        public void onError(UiError e) {
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            avi.hide();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            avi.hide();
        }

        @Override
        public void onWarning(int arg0) {

        }
    }

    /**
     * Assigned in `agreeView`; `clickAgree`, `showTip` and `onCreate` read them, so `agreeView`
     * must run before any of these.
     */
    private ImageView agree_bg;
    private ImageView agree_img;

    /**
     * `onDown` returns true because the detector only follows a gesture whose down event was
     * accepted; `onFling` only logs.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override public boolean onDown(MotionEvent event) {
            Log.d(DEBUG_TAG,"onDown: " + event.toString());
            hintKeyBoard();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,float velocityY) {
            Log.d(DEBUG_TAG, "onFling: " + event1.toString() + event2.toString());
            return true;
        }
    }
    /**
     * Listens for the "WXLogin" action and reads its "errCode" and "code" extras; a missing
     * errCode defaults to -1, which differs from ERR_OK, so it is handled as a failure.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        //当有消息发送出来的时候就执行下面的方法
        @Override
        public void onReceive(Context context, Intent intent) {
            // On ERR_OK the authorization code is passed to `wxLoginDo`; any other code hides the
            // spinner and shows a failure toast.
            if((intent.getAction()).equals("WXLogin")){
                int errCode = intent.getIntExtra("errCode",-1);
                if(errCode == BaseResp.ErrCode.ERR_OK){
                    String code = intent.getStringExtra("code");
                    wxLoginDo(code);
                }else{
                    avi.hide();
                    Toast.makeText(LoginActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
                }

            }

        }
    };

    /**
     * Starts WeChat authorization with the `snsapi_userinfo` scope through the shared API; the
     * result comes back later as the "WXLogin" broadcast, which is what hides the spinner shown
     * here.
     */
    private void wxLogin(){
        avi.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * Exchanges a WeChat authorization code directly with the WeChat OAuth endpoint, then logs in
     * on the server with the unionid, type "0" and the device id.
     */
    private void getToken(String code){
        System.out.print("code="+code+"\n");
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url,
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("aa", "get请求成功" + response);
                    // A response that cannot be parsed gives null, and only the spinner is hidden.
                    final WXLoginModel wxLoginModel = GsonTools.getWXLoginModel(response);
                    if(wxLoginModel != null){
                        Map<String, String> params = new HashMap<>();
                        params.put("id", wxLoginModel.getUnionid());
                        params.put("type", "0");
                        params.put("mobileid", DeviceUtils.getDeviceID());
                        HttpsUtils.thirdloginDo(params, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                CommonModel commonModel = GsonTools.getCommonModel(result);
                                if (commonModel.getFlag().equals("1")) {
                                    avi.hide();
                                    LogindbModel logindbModel = GsonTools.getThirdLogindbModel(result);

                                    CustomApplication.loginModel.setRctoken(logindbModel.getRctoken());
                                    CustomApplication.loginModel.setToken(logindbModel.getToken());
                                    CustomApplication.loginModel.setExpires(logindbModel.getExpires());
                                    CustomApplication.loginModel.setUid(logindbModel.getUid());
                                    CustomApplication.loginModel.setHeader(logindbModel.getHeader());
                                    CustomApplication.loginModel.setThumbheader(logindbModel.getThumbheader());
                                    CustomApplication.loginModel.setBackground(logindbModel.getBackground());
                                    CustomApplication.loginModel.setNickname(logindbModel.getNickname());
                                    CustomApplication.loginModel.setSex(logindbModel.getSex());
                                    CustomApplication.loginModel.setSignature(logindbModel.getSignature());
                                    CustomApplication.loginModel.setLocation(logindbModel.getLocation());
                                    CustomApplication.loginModel.setUserauth(logindbModel.getUserauth());
                                    CustomApplication.loginModel.setPayauth(logindbModel.getPayauth());
                                    CustomApplication.loginModel.setWeiJuId(logindbModel.getWeiJuId());
                                    CustomApplication.loginModel.setMobile(logindbModel.getMobile());
                                    CustomApplication.loginModel.setNeed(logindbModel.getNeed());

                                    LogindbService.deleteLoginModel();
                                    LogindbService.saveOrUpdateLogindbMode(logindbModel);
                                    Intent intent = new Intent("LoginSuccessAction");
                                    sendBroadcast(intent);
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    // Server code "10044" leads to fetching the WeChat profile and
                                    // opening `BDThirdActivity`; any other failure shows the
                                    // server message through `CustomApplication.showTip`.
                                    if(commonModel.getCode().equals("10044")){
                                        getWXInfo(wxLoginModel);
                                    }else{
                                        avi.hide();
                                        CustomApplication.showTip(commonModel,LoginActivity.this);
                                    }
                                }
                            }
                            @Override
                            public void onError(String error) {
                                avi.hide();
                            }
                        });
                    }else{
                        avi.hide();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                avi.hide();
                Log.i("aa", "get请求失败" + error.toString());
            }
        });
        // The tag lets the shared Volley queue cancel these GET requests as a group.
        request.setTag("volleyget");
        CustomApplication.requestQueue.add(request);
    }

    /**
     * Fetches the WeChat profile with the access token and openid, records the openid in
     * `AdManagerUtil`, and opens `BDThirdActivity` with the unionid, type 0, nickname and avatar
     * URL. A RESULT_OK from that screen returns under `Register_Request`, and `onActivityResult`
     * treats it as a finished login.
     */
    private void getWXInfo(final WXLoginModel wxLoginModel){
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+wxLoginModel.getAccess_token()+"&openid="+wxLoginModel.getOpenid();
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("aa", "get请求成功" + response);
                        avi.hide();
                        try{
                            // Turns the characters back into their single-byte values and decodes
                            // them as UTF-8; this recovers multibyte text such as nicknames when
                            // Volley decoded the body as ISO-8859-1, which it does when the
                            // response names no charset.
                            String utf8 = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            Log.i("utf8", "get请求成功" + utf8);
                            WXUserInfoModel wxUserInfoModel = GsonTools.getWXUserInfoModel(utf8);
                            AdManagerUtil.getInstance().setWXOpenId(wxUserInfoModel.getOpenid());
                            Intent intent = new Intent(LoginActivity.this, BDThirdActivity.class);
                            intent.putExtra("id", wxLoginModel.getUnionid());
                            intent.putExtra("type", 0);
                            intent.putExtra("nickname", wxUserInfoModel.getNickname());
                            intent.putExtra("header", wxUserInfoModel.getHeadimgurl());
                            startActivityForResult(intent,Register_Request);
                        }catch(Exception e){

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        avi.hide();
                        Log.i("aa", "get请求失败" + error.toString());
                    }
                });
        request.setTag("volleyget");
        CustomApplication.requestQueue.add(request);
    }

    /**
     * Registered as not exported, so the receiver only gets broadcasts from this app; `onDestroy`
     * unregisters it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("WXLogin");
        ContextCompat.registerReceiver(this, mBroadcastReceiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sends the WeChat authorization code, the device id and flag "1" to the server. A success is
     * stored and broadcast the same way as in `doLogin`; a failure hides the spinner and shows the
     * server message through `CustomApplication.showTip`.
     */
    private void wxLoginDo(String code){
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobileid", DeviceUtils.getDeviceID());
        params.put("flag", "1");
        HttpsUtils.wxloginDo(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    // The spinner is hidden before the record is stored, because `finish` follows
                    // straight after.
                    avi.hide();
                    LogindbModel logindbModel = GsonTools.getThirdLogindbModel(result);

                    CustomApplication.loginModel.setRctoken(logindbModel.getRctoken());
                    CustomApplication.loginModel.setToken(logindbModel.getToken());
                    CustomApplication.loginModel.setExpires(logindbModel.getExpires());
                    CustomApplication.loginModel.setUid(logindbModel.getUid());
                    CustomApplication.loginModel.setHeader(logindbModel.getHeader());
                    CustomApplication.loginModel.setThumbheader(logindbModel.getThumbheader());
                    CustomApplication.loginModel.setBackground(logindbModel.getBackground());
                    CustomApplication.loginModel.setNickname(logindbModel.getNickname());
                    CustomApplication.loginModel.setSex(logindbModel.getSex());
                    CustomApplication.loginModel.setSignature(logindbModel.getSignature());
                    CustomApplication.loginModel.setLocation(logindbModel.getLocation());
                    CustomApplication.loginModel.setUserauth(logindbModel.getUserauth());
                    CustomApplication.loginModel.setPayauth(logindbModel.getPayauth());
                    CustomApplication.loginModel.setWeiJuId(logindbModel.getWeiJuId());
                    CustomApplication.loginModel.setMobile(logindbModel.getMobile());
                    CustomApplication.loginModel.setNeed(logindbModel.getNeed());

                    LogindbService.deleteLoginModel();
                    LogindbService.saveOrUpdateLogindbMode(logindbModel);
                    Intent intent = new Intent("LoginSuccessAction");
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    avi.hide();
                    CustomApplication.showTip(commonModel,LoginActivity.this);
                }
            }

            @Override
            public void onError(String error) {
                avi.hide();
            }
        });
    }
}
