/*
 * Runs the forgotten-password screen: it loads an image captcha for this device, sends the phone
 * number and captcha to request an SMS code, and then submits the SMS code with a new password.
 * The SMS request starts a 1-second Timer whose background task counts timeCount down and posts
 * each value to mHandler. mHandler runs on the main thread, writes the seconds onto codeBt and
 * calls stopTimer at zero. getCodeFlag and getPhoneFlag keep one request of each kind in flight,
 * and timeCount above zero blocks a new SMS request until the countdown ends.
 */
package com.welmevel.rightbe.login;

import android.content.Context;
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
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */
public class ForgetPasswrodActivity extends AppBaseActivity implements
        TopBarView.onTitleBarClickListener{

    /**
     * Start value of the countdown in seconds. The first tick comes one second after scheduling
     * and shows 90秒, then 89秒, and the count reaches 0 on tick 91, about 91 seconds later.
     */
    private static final int TimeOut = 91;
    private TopBarView topbar;
    private EditText accountText; //帐号
    private ImageView codeImg; //验证码图片
    private EditText imgCodeText; //图片验证码
    private EditText firstPasswordText; //第一个密码
    private EditText secondPasswordText; //第二个密码
    private EditText codeText; //验证码
    private Button codeBt; //验证
    private Button finishBt; //提交
    private GestureDetectorCompat mDetector;
    private boolean flag = false;

    /**
     * True while an SMS-code request is in flight. Both callbacks clear it, and getCode returns
     * early while it is set.
     */
    private boolean getPhoneFlag = false;


    /**
     * True while an image-captcha request is in flight, so repeated taps on the image send only
     * one request. Both callbacks clear it.
     */
    private boolean getCodeFlag = false;

    /**
     * Built lazily in startTimer and cancelled and nulled in stopTimer. A cancelled Timer cannot
     * schedule again, so each countdown needs a new one.
     */
    private  Timer mTimer = null;

    /**
     * A TimerTask can be scheduled only once, so stopTimer nulls it and startTimer then builds a
     * new one.
     */
    private  TimerTask mTimerTask = null;

    /**
     * Created in onCreate, so handleMessage runs on the main thread even though the timer thread
     * posts to it.
     */
    private Handler mHandler = null;

    private static int delay = 1000;  //1s

    private static int period = 1000;  //1s

    /**
     * Seconds left in the countdown, and 0 means no countdown is running. The timer thread
     * decrements it, and stopTimer resets it on the main thread.
     */
    private int timeCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwrod);
        // onTouchEvent feeds this detector, so touches that reach the activity itself can hide the
        // keyboard.
        mDetector = new GestureDetectorCompat(this, new MyGestureListener());

        topbar = findViewById(R.id.topbar);
        // The right button is hidden, and onRightClick does nothing.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        accountText = findViewById(R.id.forget_account);
        codeImg = findViewById(R.id.code_img);
        imgCodeText = findViewById(R.id.img_codetext);
        codeText = findViewById(R.id.forget_codetext);
        codeBt = findViewById(R.id.forget_codebt);
        firstPasswordText = findViewById(R.id.forget_firstpassword);
        secondPasswordText = findViewById(R.id.forget_secondpassword);
        finishBt = findViewById(R.id.forget_finishbt);

        LinearLayout PasswordLinear = findViewById(R.id.forget_password);
        PasswordLinear.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        accountText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        accountText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        accountText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        imgCodeText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        imgCodeText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        imgCodeText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        codeText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        codeText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        codeText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        firstPasswordText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        firstPasswordText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        firstPasswordText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        secondPasswordText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        secondPasswordText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        secondPasswordText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        // Tapping the captcha image fetches a new one, for example when the current image is hard
        // to read.
        codeImg.setClickable(true);
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgCode();
            }
        });

        codeBt.setBackgroundResource(AppThemeUtils.getInstance().getComsytleBg());
        finishBt.setBackgroundResource(AppThemeUtils.getInstance().getComsytleBg());

        // msg.what carries the seconds left. For example, 42 shows "42秒", and 0 stops the timer
        // and restores "获取验证码", which also makes the button clickable again.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null){
                    return;
                }
                if (msg.what>0){
                    codeBt.setText( msg.what + "秒");
                }else {
                    stopTimer();
                    codeBt.setText("获取验证码");
                }
            }
        };

        // The first captcha image is requested as soon as the screen opens.
        getImgCode();

    }



    /** 获取图片验证码*/
    public void getImgCode(){
        if (getCodeFlag){
            return;
        }
        getCodeFlag = true;
        Map<String, String> body = new HashMap<>();
        // getCode sends the same device ID as clientId, so the captcha and the SMS request carry
        // one client identity.
        body.put("clientId", CommonUtils.formatString(DeviceUtils.getDeviceID()));
        HttpsUtils.miniAppDo(body, "miniapp/code/img.do", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                CommonModel commonModel = GsonTools.getCommonModel(t);
                // Flag "1" means success, and msg then holds the Base64 image that is decoded into
                // codeImg. On any other flag the old image stays.
                if (commonModel.getFlag().equals("1")){
                    String content = commonModel.getMsg();
                    BaseImageUtils.loadBase64ImageAsync(content, codeImg, null);
                }
                getCodeFlag = false;
            }
            @Override
            public void onError(String ex) {
                getCodeFlag = false;
            }
        });
    }


    // 开启倒计时
    private void startTimer(){
        // The timer and task are created only when absent, so a call during a countdown reuses the
        // existing ones.
        if (mTimer == null){
            mTimer = new Timer();
        }
        if (mTimerTask == null){
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread. The count stops at 0, and
                    // sending 0 makes the handler end the countdown.
                    if (timeCount > 0){
                        timeCount--;
                    }
                    sendMessage(timeCount);
                }
            };
        }
        if (mTimer != null && mTimerTask != null ){
            // Scheduling happens only when no countdown is running. Scheduling the same task twice
            // would throw IllegalStateException.
            if (timeCount == 0){
                timeCount = TimeOut;
                mTimer.schedule(mTimerTask, delay, period);
            }
        }
    }

    // 关闭计时器
    private void stopTimer(){
        // Both the Timer and the task are cancelled and nulled so the next startTimer starts
        // clean. timeCount is reset so getCode accepts a new request.
        if (mTimer != null) {
            timeCount = 0;
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // codeBt is disabled while a code request and its countdown run, and this is where it
        // becomes clickable again.
        codeBt.setClickable(true);
        timeCount = 0;
    }

    /**把倒计时的剩余秒数发给Handler，由它更新按钮文字。*/
    public void sendMessage(int count){
        if (mHandler != null){
            // Message.obtain puts count into msg.what, which handleMessage reads, and takes the
            // message from the shared pool.
            android.os.Message message = Message.obtain(mHandler, count);
            mHandler.sendMessage(message);
        }
    }

    /**隐藏键盘*/
    public  void hintKeyBoard(){
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if(imm.isActive() && getCurrentFocus()!=null)
        {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken()!=null)
            {
                //隐藏软件盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /** 获取验证码 */
    private void getCode(){
        String cellphone = accountText.getText().toString().trim();
        String imgcode = imgCodeText.getText().toString().trim();

        // Only the trimmed length is checked. For example, a 10-character entry is rejected, and
        // any 11 or more characters pass.
        if (cellphone == null || cellphone.length()<11){
            ToastUtil.show(ForgetPasswrodActivity.this, "请输入11位手机号");
            return;
        }
        if (imgcode == null || imgcode.length() <= 0){
            ToastUtil.show(ForgetPasswrodActivity.this, "请输入图形验证码");
            return;
        }

        // While a countdown is running the request is dropped with no message.
        if (timeCount >0){
            return;
        }

        if (getPhoneFlag){
            return;
        }

        getPhoneFlag = true;

        // The back key can close this dialog, but outside touches cannot. The callbacks dismiss
        // it.
        final KyLoadingBuilder dialog = new KyLoadingBuilder(ForgetPasswrodActivity.this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在获取验证码...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

        String deviceId = CommonUtils.formatString(DeviceUtils.getDeviceID());
        String captcha = imgCodeText.getText().toString();
        // The sign is built from the account and captcha as typed, without trimming, plus the
        // device ID. The same untrimmed values go into the request, so the server sees what was
        // signed.
        String sign = BaseImageUtils.generateSign(accountText.getText().toString(), captcha, deviceId);

        // The button stays disabled through the request. On success it is re-enabled only when the
        // countdown reaches 0.
        codeBt.setClickable(false);
        codeBt.setText("获取中...");

        Map<String,String> map = new HashMap<>();
        map.put("account", accountText.getText().toString());
        map.put("type","1");
        map.put("clientId",deviceId);
        map.put("captcha",captcha);
        map.put("sign",sign);

        HttpsUtils.getCodeDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                getPhoneFlag = false;
                final CommonModel commonModel = GsonTools.getCommonModel(t);
                // On success the countdown starts, and the handler then replaces "获取中..." with
                // "90秒" and so on.
                if(commonModel.getFlag().equals("1"))
                {
                    startTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();

                        }
                    });
                }
                else
                {
                    // When the response code is 2222, a new captcha image is requested before the
                    // error message is shown.
                    if (commonModel.getCode().equals("2222")){
                        getImgCode();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.show(ForgetPasswrodActivity.this,commonModel.getMsg());
                            // stopTimer re-enables the button and resets timeCount, so the user
                            // can retry at once.
                            stopTimer();
                            codeBt.setText("获取验证码");
                            codeBt.setClickable(true);
                        }
                    });
                }
            }
            @Override
            public void onError(String ex) {
                // The in-flight flag is cleared before the UI reset so a new request can be made
                // right away.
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

    /** 修改密码 */
    private void changePassword(){
        // The submit button is disabled to stop double submission. The failure branches re-enable
        // it, and success closes the screen.
        finishBt.setClickable(false);
        final KyLoadingBuilder loadingBuilder = new KyLoadingBuilder(ForgetPasswrodActivity.this);
        loadingBuilder.setIcon(R.drawable.loading04);
        loadingBuilder.setText("正在提交...");
        loadingBuilder.setOutsideTouchable(false);
        loadingBuilder.setBackTouchable(true);
        loadingBuilder.show();
        Map<String,String> maps = new HashMap<>();
        maps.put("account",accountText.getText().toString());
        // The new password is sent as the MD5 hash of the first field. The second field is used
        // only for the match check in onClickFinish.
        maps.put("password", MD5.GetMD5Code(firstPasswordText.getText().toString()));
        maps.put("randcode",codeText.getText().toString());
        HttpsUtils.changePasswordDo(maps, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                loadingBuilder.dismiss();
                final CommonModel commonModel = GsonTools.getCommonModel(t);
                if(commonModel.getFlag().equals("1"))
                {
                    ToastUtil.show(ForgetPasswrodActivity.this, "修改密码成功");
                    // The screen closes only when the server returns flag "1".
                    finish();
                }
                else
                {
                    finishBt.setClickable(true);
                    ToastUtil.show(ForgetPasswrodActivity.this,commonModel.getMsg());
                }
            }
            @Override
            public void onError(String ex) {
                loadingBuilder.dismiss();
                finishBt.setClickable(true);
                ToastUtil.show(ForgetPasswrodActivity.this, "提交失败");
            }
        });
    }


    /**点击获取验证码*/
    public void onClickCode(View view){
        hintKeyBoard();
        getCode();
    }

    /**点击提交*/
    public void onClickFinish(View view){
        hintKeyBoard();
        // Checks run in order and stop at the first failure, so the user sees only one message at
        // a time. Only minimum lengths are checked here.
        if (accountText.getText().toString().trim().length()<11){
            ToastUtil.show(ForgetPasswrodActivity.this, "请输入11位手机号");
            return;
        }

        if (codeText.getText().toString().trim().length() < 6){
            ToastUtil.show(ForgetPasswrodActivity.this, "请输入6位验证码");
            return;
        }

        if (firstPasswordText.getText().toString().trim().length() < 6){
            ToastUtil.show(ForgetPasswrodActivity.this, "请输入6~20位数字或字母密码");
            return;
        }

        if (secondPasswordText.getText().toString().trim().length() < 6){
            ToastUtil.show(ForgetPasswrodActivity.this, "请确认输入6~20位数字或字母密码");
            return;
        }

        // The fields are compared untrimmed, so "abc123 " and "abc123" count as different. Both
        // fields are cleared so the user types them again.
        if (!firstPasswordText.getText().toString().equals(secondPasswordText.getText().toString())){
            firstPasswordText.setText("");
            secondPasswordText.setText("");
            ToastUtil.show(ForgetPasswrodActivity.this, "两次输入的密码不一致，请重新输入");
            return;
        }
        // The countdown ends before submitting, which re-enables the code button.
        stopTimer();
        changePassword();
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        // The timer thread is stopped so it no longer posts counts after the screen closes.
        stopTimer();
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The detector sees the event first, and the default handling still decides the return
        // value.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onDown(MotionEvent event) {
            Log.d(DEBUG_TAG,"onDown: " + event.toString());
            hintKeyBoard();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            Log.d(DEBUG_TAG, "onFling: " + event1.toString()+event2.toString());
            return true;
        }
    }
}
