/*
 * Verifies the signed-in user, either by an SMS code (type 0) or by login password (type 1), and
 * hands a passport string back to the caller. onCreate reads type and mobile from the launching
 * Intent and hides the widgets the other mode uses; type 0 also loads a base64 image captcha at
 * once. The user types the captcha answer and taps the code button, which posts a signed SMS
 * request. On success, a Timer-driven countdown reports each second to a main-thread Handler that
 * relabels the button. The title bar's right text submits the SMS code or the MD5 of the password,
 * and a successful reply finishes with RESULT_OK and a passport extra.
 */
package com.welmevel.rightbe.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseImageUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DeviceUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.MD5;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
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

public class VerifyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private EditText codeText,accountText,passwordText,imgCodeText;
    private ImageView codeImg;
    private Button codeBt;
    /**
     * getPhoneFlag and getCodeFlag guard the SMS request and the image captcha request while they
     * are in flight; each is set before its call and cleared in both callbacks, so a second tap
     * while a request is pending does nothing.
     */
    private boolean getPhoneFlag = false,getCodeFlag = false,isHasUser = false;
    private TextView tip_text;
    private String mobile;
    private AVLoadingIndicatorView avi;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    /**
     * The countdown task first runs delay ms after scheduling and then every period ms, so each
     * tick is one second.
     */
    private static int delay = 1000; // 1s
    private static int period = 1000; // 1s
    /**
     * Countdown length in seconds: 100 - 9 gives 91, so the first tick after a successful request
     * shows 90秒 and the button label is restored after 91 ticks.
     */
    private static final int TimeOut = 100 - 9;
    /**
     * Seconds left in the countdown, where 0 means none is running. The Timer thread decrements it
     * and stopTimer resets it on the main thread; getCode and startTimer read it to block
     * re-sending and double scheduling.
     */
    private int timeCount = 0;
    /**
     * 0 selects SMS code verification and 1 selects password verification; any other value leaves
     * every field visible, and bdThird then sends only type and token.
     */
    private int type = 0;
    /**
     * Masks a phone number for display by keeping the characters 11, 10 and 9 from the end plus
     * the last three, and starring the rest; 13812345678 becomes 138*****678. In a longer string,
     * such as one with a country prefix, the extra leading characters are starred too; with fewer
     * than 11 characters the negative positions never match, so only the tail positions that exist
     * are kept.
     */
    private String getMobile(String mob){
        String result="";
        for(int i=0;i<mob.length();i++){
            if(i==mob.length()-11){
                result = result + mob.charAt(i);
            }else if(i==mob.length()-10){
                result = result + mob.charAt(i);
            }else if(i==mob.length()-9){
                result = result + mob.charAt(i);
            }else if(i==mob.length()-3){
                result = result + mob.charAt(i);
            }else if(i==mob.length()-2){
                result = result + mob.charAt(i);
            }else if(i==mob.length()-1){
                result = result + mob.charAt(i);
            }else{
                result = result + "*";
            }
        }
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        // The default of 0 means a launch without this extra runs the SMS mode.
        type = getIntent().getIntExtra("type",0);
        mobile = getIntent().getStringExtra("mobile");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("下一步");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16.0F)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
        topbar.getRightTextView().setClickable(true);
        // Hides the keyboard, then validates and submits; this listener is the only path to
        // bdThird.
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                bdThird();
            }
        });
        tip_text = (TextView)findViewById(R.id.tip_text);
        tip_text.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        accountText = (EditText)findViewById(R.id.bd_account);
        codeImg = (ImageView)findViewById(R.id.code_img);
        imgCodeText = (EditText)findViewById(R.id.img_codetext);
        codeText = (EditText)findViewById(R.id.bd_codetext);
        codeBt = (Button)findViewById(R.id.bd_codebt);
        passwordText = (EditText)findViewById(R.id.bd_password);
        passwordText.setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.activity_bdthird)).setBackgroundColor(AppThemeUtils.getInstance()
                .getMainColor());
        accountText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        accountText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        accountText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        imgCodeText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        imgCodeText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        imgCodeText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        codeText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        codeText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        codeText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        passwordText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        passwordText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        passwordText.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        codeBt.setBackgroundResource(AppThemeUtils.getInstance().getComsytleBg());
        codeImg.setClickable(true);
        // Tapping the captcha image requests a fresh one, ignored while an earlier image request
        // is pending.
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgCode();
            }
        });
        codeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                getCode();
            }
        });
        // In SMS mode the phone field shows only the masked number and is read-only, while the
        // real number in mobile is what gets sent. The captcha is fetched here because getCode
        // refuses to run without its answer.
        if(type==0){
            topbar.getTitleView().setText("验证旧手机");
            tip_text.setText("点击获取验证码，然后输入验证码进入下一步");
            accountText.setHint(getMobile(mobile));
            accountText.setEnabled(false);
            passwordText.setVisibility(View.GONE);
            getImgCode();
        }else if(type==1){
            tip_text.setText("请输入登录密码，然后进入下一步");
            topbar.getTitleView().setText("验证登录密码");
            accountText.setHint(getMobile(mobile));
            accountText.setEnabled(false);
            ((LinearLayout)findViewById(R.id.up_line1)).setVisibility(View.GONE);
            codeImg.setVisibility(View.GONE);
            imgCodeText.setVisibility(View.GONE);
            ((RelativeLayout)findViewById(R.id.code_img_layout)).setVisibility(View.GONE);
            codeText.setVisibility(View.GONE);
            codeBt.setVisibility(View.GONE);
            passwordText.setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.up_line)).setVisibility(View.GONE);
            ((RelativeLayout)findViewById(R.id.code_layout)).setVisibility(View.GONE);
        }
        // Created on the main thread, so messages sent from the Timer thread are handled there and
        // can safely touch codeBt; msg.what carries the seconds left.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // set text
                super.handleMessage(msg);
                if (null == msg) {
                    return;
                }
                // A positive count shows the remaining seconds; zero ends the countdown, releases
                // the timer and restores the button text.
                if (msg.what > 0) {
                    codeBt.setText(msg.what + "秒");
                } else {
                    stopTimer();
                    codeBt.setText("获取验证码");
                }
            }
        };
    }
    /**
     * Asks for a captcha image keyed by a device-derived clientId; the same clientId is sent again
     * with the captcha answer in getCode.
     */
    public void getImgCode(){
        if(getCodeFlag){
            return;
        }
        getCodeFlag = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", CommonUtils.formatString(DeviceUtils
                .getDeviceID()));
        final String url = "miniapp/code/img.do";
        HttpsUtils.miniAppDo(map, url, new HttpCallBack() {

            @Override
            public void onSuccess(String content) {
                final CommonModel commonModel = GsonTools.getCommonModel(content);
                // Flag "1" means msg holds the base64 image, which is decoded into codeImg; on any
                // other flag the old image stays.
                if(commonModel.getFlag().equals("1")){
                    BaseImageUtils.loadBase64ImageAsync(commonModel.getMsg(),codeImg,null);
                }
                getCodeFlag = false;
            }

            @Override
            public void onError(String msg) {
                //data download error
                getCodeFlag = false;
            }
        });
    }
    /**
     * 关闭软键盘
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    @Override
    public void onRightClick() {

    }
    /**
     * Creates the Timer and task only when they are absent, because stopTimer cancels and nulls
     * them and a cancelled java.util.Timer cannot schedule again.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // The decrement stops at 0, so further ticks would keep sending 0; the Handler
                    // stops the timer on the first 0 it receives.
                    if (timeCount > 0) {
                        timeCount--;
                    }
                    sendMessage(timeCount);
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            if (timeCount == 0) {
                timeCount = TimeOut;
                mTimer.schedule(mTimerTask, delay, period);
            }

    }

    /**
     * Resets the count to 0 so that getCode accepts a new request and startTimer can schedule
     * again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            timeCount = 0;
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        codeBt.setClickable(true);
        timeCount = 0;
    }

    /**
     * Message.obtain takes a pooled Message whose what field is set to the given count.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }
    /**
     * Checks run in order: an active countdown, an empty captcha answer, then a request already
     * pending. Only after all three pass is the in-flight flag set and the loading dialog shown.
     */
    private void getCode(){
        if(timeCount>0){
            return;
        }
        if(imgCodeText.getText().toString().trim().length()<=0){
            ToastUtil.show(this, "请输入图形验证码");
            return;
        }
        if(getPhoneFlag){
            return;
        }
        getPhoneFlag = true;
        final KyLoadingBuilder dialog1 = new KyLoadingBuilder(this);
        dialog1.setIcon(R.drawable.loading04);
        dialog1.setText("正在获取验证码...");
        dialog1.setOutsideTouchable(false);
        dialog1.setBackTouchable(true);
        dialog1.show();
        String clientId = CommonUtils.formatString(DeviceUtils
                .getDeviceID());
        String captcha = imgCodeText.getText().toString();
        String account = mobile;
        // The sign comes from the account, the captcha answer and the clientId via
        // BaseImageUtils.generateSign; all three values are also sent as separate fields.
        String sign = BaseImageUtils.generateSign(account,captcha,clientId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("account",account);
        map.put("type", "4");
        // Needs a signed-in user, since loginModel supplies the session token.
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("clientId", clientId);
        map.put("captcha", captcha);
        map.put("sign", sign);
        HttpsUtils.getCodeDo(map, new HttpCallBack() {

            @Override
            public void onSuccess(String content) {
                getPhoneFlag = false;
                final CommonModel commonModel = GsonTools.getCommonModel(content);
                // On success the countdown starts and the dialog closes; the button becomes usable
                // again only once the count reaches zero.
                if(commonModel.getFlag().equals("1")){
                    startTimer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog1.dismiss();
                        }
                    });
                }else{
                    // Server code "2222" fetches a fresh captcha image before the error is shown;
                    // other failures keep the current image.
                    if(commonModel.getCode().equals("2222")){
                        getImgCode();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog1.dismiss();
                            ToastUtil.show(VerifyActivity.this,commonModel.getMsg());
                            stopTimer();
                            codeBt.setText("获取验证码");
                            codeBt.setClickable(true);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                //data download error
                getPhoneFlag = false;
                // A network failure closes the dialog and restores the button, leaving the captcha
                // image unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog1.dismiss();
                        stopTimer();
                        codeBt.setText("获取验证码");
                        codeBt.setClickable(true);
                    }
                });
            }
        });
    }
    /**
     * Validates the input for the current type, then posts the verification request.
     */
    private void bdThird() {
        if(type==0){
            // Type 0 needs at least six characters after trimming, but the untrimmed text is what
            // gets sent.
            if(codeText.getText().toString().trim().length()<6){
                ToastUtil.show(this, "请输入6位验证码");
                return;
            }
        }else if(type==1){
            if(passwordText.getText().toString().trim().length()<1){
                ToastUtil.show(this, "请输入登录密码");
                return;
            }
        }
        // The loading indicator is hidden in both callbacks.
        avi.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", ""+this.type);
        map.put("token", CustomApplication.loginModel.getToken());
        if(this.type==0){
            map.put("randcode", codeText.getText().toString());
            map.put("account", mobile);
        }else if(this.type==1){
            // Only the MD5.GetMD5Code digest of the password goes into the request, not the typed
            // text.
            map.put("password", MD5.GetMD5Code(passwordText.getText().toString()));
        }
        HttpsUtils.verifyaccountDo(map, new HttpCallBack() {

            @Override
            public void onSuccess(String content) {
                avi.hide();
                final CommonModel commonModel = GsonTools.getCommonModel(content);
                // Flag "1" returns the server msg as the passport extra to the activity that
                // started this one for a result, then closes.
                if(commonModel.getFlag().equals("1")){
                    ToastUtil.show(VerifyActivity.this, "验证成功~");
                    String passport = commonModel.getMsg();
                    Intent intent = new Intent();
                    intent.putExtra("passport",passport);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // On a rejected code or password the screen stays open and shows the server
                    // message so the user can try again.
                    ToastUtil.show(VerifyActivity.this, commonModel.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                //data download error
                avi.hide();
                ToastUtil.show(VerifyActivity.this, "验证失败");
            }
        });
    }
}
