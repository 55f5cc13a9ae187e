/*
 * Runs a phone-number registration screen. On creation it themes the inputs and loads an image
 * captcha. The user then requests an SMS code with phone number and captcha, and success starts a
 * 91-tick countdown on the code button. That countdown runs on a Timer thread and is relayed to
 * the UI through mHandler. Submitting the form sends the account data with an MD5-hashed password,
 * copies the returned login data into CustomApplication.loginModel, replaces the stored login
 * record and finishes with RESULT_OK. The request flags, timeCount and the Timer/TimerTask pair
 * are shared state that every path must reset on both success and failure.
 */
package com.welmevel.rightbe.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseImageUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DeviceUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.MD5;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the top-bar listener so the back button can stop the countdown before closing.
 */
public class RegisterActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
    private TopBarView topbar;
    private EditText accountText;
    private Button codeBt;
    private EditText codeText;
    private EditText passwordText;
    private EditText nicknameText;
    private Button finishBt;
    private ImageView codeImg;
    private EditText imgCodeText;
    private boolean flag = false;
    /**
     * Set while an SMS-code request is in flight so repeated taps in getCode are ignored; both
     * callbacks clear it.
     */
    private boolean getPhoneFlag = false;
    /**
     * Set while a captcha-image request is in flight so taps on codeImg cannot start overlapping
     * requests; both callbacks clear it.
     */
    private boolean getCodeFlag = false;
    private GestureDetectorCompat mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Fed from onTouchEvent, so touches outside the inputs reach MyGestureListener.
        mDetector = new GestureDetectorCompat(this, new MyGestureListener());

        topbar = findViewById(R.id.topbar);
        // The right view is hidden, so only the back side of the top bar is usable.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        accountText = findViewById(R.id.register_account);
        codeImg = findViewById(R.id.code_img);
        imgCodeText = findViewById(R.id.img_codetext);
        codeText = findViewById(R.id.register_codetext);
        codeBt = findViewById(R.id.register_codebt);
        passwordText = findViewById(R.id.register_password);
        nicknameText = findViewById(R.id.register_nickname);
        finishBt = findViewById(R.id.register_finishbt);

        ((LinearLayout) findViewById(R.id.register)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        EditText accountInput = findViewById(R.id.register_account);
        accountInput.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        accountInput.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        accountInput.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        imgCodeText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        imgCodeText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        imgCodeText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        (findViewById(R.id.register_codebt)).setBackgroundResource(AppThemeUtils.getInstance().getComsytleBg());
        EditText codeInput = findViewById(R.id.register_codetext);
        codeInput.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        codeInput.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        codeInput.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        EditText nicknameInput = findViewById(R.id.register_nickname);
        nicknameInput.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        nicknameInput.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        nicknameInput.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        EditText passwordInput = findViewById(R.id.register_password);
        passwordInput.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        passwordInput.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        passwordInput.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        (findViewById(R.id.register_finishbt)).setBackgroundResource(AppThemeUtils.getInstance().getComsytleBg());

        // Tapping the captcha image requests a fresh one.
        codeImg.setClickable(true);
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgCode();
            }
        });
        // A Handler built with no Looper argument binds to the thread running onCreate, so
        // handleMessage can update codeBt even though the Timer posts from its own thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null){
                    return;
                }
                // what carries the remaining seconds, e.g. 90 shows "90秒"; the first 0 ends the
                // countdown and restores the label.
                if (msg.what > 0){
                    codeBt.setText(msg.what + "秒");
                } else {
                    stopTimer();
                    codeBt.setText("获取验证码");
                }
            }
        };
        // The captcha is loaded once at startup so the user has an image before typing.
        getImgCode();
    }

    /**
     * Requests a captcha image for this device and shows it in codeImg; the getCodeFlag guard
     * makes calls while a request is pending return at once.
     */
    public void getImgCode() {
        if (getCodeFlag) {
            return;
        }
        getCodeFlag = true;
        Map<String, String> map = new HashMap<>();
        // The same formatted device ID is sent as clientId by getCode, so both requests carry one
        // client value.
        map.put("clientId", CommonUtils.formatString(DeviceUtils.getDeviceID()));
        HttpsUtils.miniAppDo(map, "miniapp/code/img.do", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                CommonModel commonModel = GsonTools.getCommonModel(json);
                // Flag "1" is treated as success, and msg then holds Base64 image data that is
                // decoded into codeImg; any other flag leaves the old image.
                if (commonModel.getFlag().equals("1")) {
                    BaseImageUtils.loadBase64ImageAsync(commonModel.getMsg(), codeImg, null);
                }
                // Cleared whatever the flag was, so a rejected response still allows another try.
                getCodeFlag = false;
            }

            @Override
            public void onError(String Json) {
                getCodeFlag = false;
            }
        });
    }

    private static int delay = 1000;
    private static int period = 1000;
    /**
     * One tick per second after a one-second delay: timeCount starts at 91, the first tick makes
     * it 90, and the button counts 90 down to 1 before 0 stops it.
     */
    private static final int TimeOut = 91;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    private int timeCount = 0;
    /**
     * Starts the countdown only when none is running. It builds a new Timer and TimerTask when
     * stopTimer has discarded the old ones.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Floors at zero; once zero, every further tick sends 0 until the timer is
                    // cancelled.
                    if (timeCount > 0){
                        timeCount --;
                    }
                    sendMessage(timeCount);
                }
            };
        }
        if (mTimer != null && mTimerTask != null ){
            // A nonzero timeCount means a countdown is already scheduled, and scheduling the same
            // TimerTask twice would throw.
            if (timeCount == 0){
                timeCount = TimeOut;
                mTimer.schedule(mTimerTask, delay, period);
            }
        }

    }
    /**
     * Cancels and drops both the Timer and the TimerTask, because neither can be scheduled again
     * once cancelled, then resets timeCount so startTimer will schedule afresh.
     */
    private void stopTimer(){
        if (mTimer != null) {
            timeCount = 0;
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Restores the button that getCode disabled while the request and countdown were running.
        codeBt.setClickable(true);
        timeCount = 0;
    }
    // send UI-Update message
    public void sendMessage(int id) {
        // mHandler is only assigned in onCreate, so ticks before then are dropped; id becomes the
        // message's what value.
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Hides the soft keyboard on any touch that reaches the activity and only logs flings.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.d(DEBUG_TAG,"onDown: " + event.toString());
            hintKeyBoard();
            // Returning true claims the gesture so the detector keeps tracking the following
            // events.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            Log.d(DEBUG_TAG, "onFling: " + event1.toString() + event2.toString());
            return true;
        }

    }

    /**
     * Hides the keyboard only when the input manager is active and a focused view with a window
     * token exists; otherwise it does nothing.
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Validates input and requests an SMS verification code, moving codeBt through "获取中..." into
     * the countdown or back to its label on failure.
     */
    private void getCode() {
        // Only the trimmed length is checked, e.g. "1380013800" (10 characters) is rejected while
        // 11 or more pass.
        if (accountText.getText().toString().trim().length() < 11) {
            ToastUtil.show(this, "请输入11位手机号");
            return;
        }
        if (imgCodeText.getText().toString().trim().length() <= 0) {
            ToastUtil.show(this, "请输入图形验证码");
            return;
        }
        // A running countdown blocks new requests even though the button text may look tappable.
        if(timeCount > 0){
            return;
        }
        if (getPhoneFlag) {
            return;
        }
        getPhoneFlag = true;
        final KyLoadingBuilder dialog = new KyLoadingBuilder(RegisterActivity.this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在获取验证码...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

        String miniUserId = CommonUtils.formatString(DeviceUtils.getDeviceID());
        String code =  imgCodeText.getText().toString();
        // The sign is derived from the phone number, captcha text and device ID and sent with
        // them.
        final String sign = BaseImageUtils.generateSign(accountText.getText().toString(), code, miniUserId);
        // Disabled here; only stopTimer or the failure paths make it clickable again.
        codeBt.setClickable(false);
        codeBt.setText("获取中...");

        Map<String, String> map = new HashMap<>();
        map.put("account", accountText.getText().toString());
        map.put("type", "0");
        map.put("clientId", miniUserId);
        map.put("captcha", code);
        map.put("sign", sign);
        HttpsUtils.getCodeDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                getPhoneFlag = false;
                final CommonModel commonModel = GsonTools.getCommonModel(json);
                // On success the countdown takes over the button text, and the button stays
                // unclickable until the countdown's stopTimer.
                if (commonModel.getFlag().equals("1")) {
                    startTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // code 2222: load a new image captcha
                    if (commonModel.getCode().equals("2222")){
                        getImgCode();
                    }
                    // Every failure dismisses the dialog, shows the server message and restores
                    // the button so the user can retry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.show(RegisterActivity.this, commonModel.getMsg());
                            stopTimer();
                            codeBt.setText("获取验证码");
                            codeBt.setClickable(true);
                        }
                    });
                }
            }

            @Override
            public void onError(final String Json) {
                getPhoneFlag = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        stopTimer();
                        codeBt.setText("获取验证码");
                        codeBt.setClickable(true);
                    }
                });

            }
        });
    }

    /**
     * Submits the registration form. finishBt is disabled first so a second tap cannot send twice,
     * and every failure path re-enables it.
     */
    private void register(){
        finishBt.setClickable(false);
        final KyLoadingBuilder dialog = new KyLoadingBuilder(RegisterActivity.this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在注册...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("account", accountText.getText().toString());
        map.put("randcode", codeText.getText().toString());
        // The password is sent only as its MD5 hash, and the same hash is passed to getLoginModel
        // below.
        map.put("password", MD5.GetMD5Code(passwordText.getText().toString()));
        map.put("nickname", nicknameText.getText().toString());
        map.put("sex", "0");
        map.put("mobileid", DeviceUtils.getDeviceID());

        HttpsUtils.registerDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                final CommonModel commonModel = GsonTools.getCommonModel(json);
                if (commonModel.getFlag().equals("1")) {
                    // A successful registration ends any running SMS countdown.
                    stopTimer();
                    dialog.dismiss();
                    try{
                        // The login payload is read from the response's "data" field; a missing
                        // field or parse error lands in the catch block.
                        String data = CommonUtils.stringToJson(json).getString("data");
                        LogindbModel loginModel = GsonTools.getLoginModel(data,MD5.GetMD5Code(passwordText.getText().toString()));
                        // Fields are copied one by one into the shared
                        // CustomApplication.loginModel object rather than replacing it.
                        CustomApplication.loginModel.setRctoken(loginModel.getRctoken());
                        CustomApplication.loginModel.setToken(loginModel.getToken());
                        CustomApplication.loginModel.setExpires(loginModel.getExpires());
                        CustomApplication.loginModel.setUid(loginModel.getUid());
                        CustomApplication.loginModel.setHeader(loginModel.getHeader());
                        CustomApplication.loginModel.setThumbheader(loginModel.getThumbheader());
                        CustomApplication.loginModel.setBackground(loginModel.getBackground());
                        CustomApplication.loginModel.setNickname(loginModel.getNickname());
                        CustomApplication.loginModel.setSex(loginModel.getSex());
                        CustomApplication.loginModel.setSignature(loginModel.getSignature());
                        CustomApplication.loginModel.setLocation(loginModel.getLocation());
                        CustomApplication.loginModel.setUserauth(loginModel.getUserauth());
                        CustomApplication.loginModel.setPayauth(loginModel.getPayauth());
                        CustomApplication.loginModel.setWeiJuId(loginModel.getWeiJuId());
                        CustomApplication.loginModel.setMobile(loginModel.getMobile());
                        CustomApplication.loginModel.setNeed(loginModel.getNeed());
                        // The previous stored login record is deleted before the new one is saved.
                        LogindbService.deleteLoginModel();
                        LogindbService.saveOrUpdateLogindbMode(loginModel);
                        // Lets the activity that started this screen see that registration
                        // succeeded.
                        setResult(RESULT_OK);
                        ToastUtil.show(RegisterActivity.this, "注册成功");
                        finish();
                    }catch (Exception e){
                        finishBt.setClickable(true);
                        ToastUtil.show(RegisterActivity.this, "注册不成功呀~");
                    }
                } else {
                    // A rejected registration also resets the code button so a new SMS code can be
                    // requested at once.
                    stopTimer();
                    codeBt.setText("获取验证码");
                    codeBt.setClickable(true);
                    dialog.dismiss();
                    finishBt.setClickable(true);
                    ToastUtil.show(RegisterActivity.this, commonModel.getMsg());
                }
            }
            @Override
            public void onError(String Json) {
                // Transport errors keep the countdown running, unlike a server rejection.
                dialog.dismiss();
                finishBt.setClickable(true);
                ToastUtil.show(RegisterActivity.this, "注册失败");
            }
        });
    }

    /**
     * Hides the keyboard before validation so any toast is not hidden behind it.
     */
    public void onClickCode(View view) {
        hintKeyBoard();
        getCode();
    }

    /**
     * Checks the form in order and stops at the first failing field, so only one toast appears;
     * each check uses trimmed text, while register sends the untrimmed values.
     */
    public void onClickFinish(View view) {
        hintKeyBoard();
        if (accountText.getText().toString().trim().length() < 11){
            ToastUtil.show(this, "请输入11位手机号");
            return;
        }
        // Only a minimum of 6 characters is checked.
        if (codeText.getText().toString().trim().length() < 6){
            ToastUtil.show(this, "请输入6位验证码");
            return;
        }
        // The check enforces only the lower bound of 6 on the trimmed length.
        if (passwordText.getText().toString().trim().length() < 6){
            ToastUtil.show(this, "请输入6~20位数字或字母密码");
            return;
        }
        if (nicknameText.getText().toString().trim().length() <= 0){
            ToastUtil.show(this, "请输入昵称");
            return;
        }
        register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so it no longer posts ticks to a destroyed screen.
        stopTimer();
    }

    @Override
    public void onBackClick() {
        this.hintKeyBoard();
        // The countdown is cancelled before finishing, as in onDestroy.
        stopTimer();
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The detector's return value is ignored; the activity's default handling decides the
        // result.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
