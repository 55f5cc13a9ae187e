/*
 * Screen that binds a phone number to the logged-in account or, when a "passport" extra is passed
 * in, replaces the current number. onCreate reads the intent extras, themes the views, shows a
 * notice in bind mode and loads an image captcha. getCode checks the phone and captcha, requests
 * an SMS code from one of two endpoints and starts a countdown. A Timer thread feeds that
 * countdown to mHandler, which relabels the code button. bdThird checks the inputs, submits the
 * bind or change request, and on success returns the new number in the result intent. getCodeFlag
 * and getPhoneFlag stop a request from starting while the same kind is still in flight. isHasUser,
 * set from the code response, decides whether a password is required.
 */
package com.welmevel.rightbe.login;

import android.content.Context;
import android.content.DialogInterface;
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
import com.welmevel.rightbe.common.customview.CustomDialog;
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
 * 绑定第三方登录信息
 *
 */
public class BDThirdActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
	/**
	 * Countdown start in seconds. startTimer loads it into timeCount, and the first tick, one
	 * period later, decrements it before sending, so the button shows "90秒" down to "1秒" and is
	 * reset when 0 arrives.
	 */
	private static final int TimeOut = 91;
    private static int delay = 1000; // 1s
    private static int period = 1000; // 1s
	private TopBarView topbar;
	private Button codeBt;	
	private EditText accountText;
	private EditText codeText;
	private EditText passwordText;
	private ImageView codeImg;
	private EditText imgCodeText;
    /**
     * True while an SMS code request is in flight; both callbacks clear it, so getCode ignores
     * repeated taps until the server answers.
     */
    private boolean getPhoneFlag = false;
    /**
     * True while an image captcha request is in flight; getImgCode returns at once while it is
     * set.
     */
    private boolean getCodeFlag = false;
    /**
     * Set from the successful SMS code response. When true, the password field is hidden and
     * bdThird skips the password length check.
     */
    private boolean isHasUser = false;
	//定义一个Timer
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;	
	private Handler mHandler = null;
	/**
	 * Seconds left in the countdown. 0 means no countdown is running, and getCode refuses to send
	 * while it is above 0.
	 */
	private int timeCount = 0;
	private int type;
	private String id;
	private String nickname;
	private String userHeader;
	/**
	 * A non-empty value switches the whole screen to change-number mode: different title, no
	 * password field, and different endpoints in getCode and bdThird.
	 */
	private String passport = null;
	private AVLoadingIndicatorView avi;
	private TextView tip_text;
	
	/**
	 * Extras are read before the layout is built because passport and noshow decide, further down,
	 * which mode the screen shows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passport = getIntent().getStringExtra("passport");
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		nickname = getIntent().getStringExtra("nickname");
		userHeader = getIntent().getStringExtra("header");
		// Only suppresses the policy notice dialog, and only in bind mode.
		boolean noshow = getIntent().getBooleanExtra("noshow",false);
		setContentView(R.layout.activity_bdthird);
		topbar =  (TopBarView) findViewById(R.id.topbar);
		topbar.getRightView().setVisibility(View.GONE);
		topbar.setClickListener(this);
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		tip_text = (TextView) findViewById(R.id.tip_text);
		tip_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

		topbar.getRightTextView().setVisibility(View.VISIBLE);
		topbar.getRightTextView().setText("完成");
		topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
		topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
		topbar.getRightTextView().setClickable(true);
		// The right text of the top bar acts as the submit button; it hides the keyboard first,
		// then runs bdThird.
		topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintKeyBoard();
				bdThird();
			}
		});

		accountText = (EditText) findViewById(R.id.bd_account);
		codeImg = (ImageView) findViewById(R.id.code_img);
		imgCodeText = (EditText) findViewById(R.id.img_codetext);
		codeText = (EditText) findViewById(R.id.bd_codetext);
		codeBt = (Button) findViewById(R.id.bd_codebt);
		passwordText = (EditText) findViewById(R.id.bd_password);
		// Visible by default. Change mode hides it below, and in bind mode the SMS code response
		// may hide it or show it again.
		passwordText.setVisibility(View.VISIBLE);

		LinearLayout bdthirdLayout = (LinearLayout) findViewById(R.id.activity_bdthird);
		bdthirdLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		///////////////////////////////////////////////////////////////////////////////////////////////换肤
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

		codeImg.setClickable(true);
		// Tapping the captcha image asks for a fresh one; taps made while a request is pending are
		// dropped by getCodeFlag.
		codeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImgCode();
			}
		});
		codeBt.setBackgroundResource(AppThemeUtils.getInstance().getComsytleBg());
		codeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintKeyBoard();
				getCode();
			}
		});

		// A non-empty passport means change mode; otherwise the bind notice is shown unless the
		// caller passed noshow.
		if(!CommonUtils.isEmpty(passport)) {
			topbar.getTitleView().setText("更换新手机号");
			passwordText.setVisibility(View.GONE);
			tip_text.setText("输入新手机号，获取并输入验证码后点击完成。");
		} else {
			if(!noshow) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setMessage("根据相关政策，发布内容需要绑定手机号。");
				builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

		// The Timer thread must not touch views, so ticks arrive here as messages and msg.what
		// carries the seconds left. A positive value relabels the button; 0 stops the timer and
		// restores the label. A Handler created with no arguments is bound to the looper of the
		// thread running onCreate.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg == null) {
					return;
				}
				if(msg.what > 0) {
					codeBt.setText(msg.what + "秒");
				} else {
					stopTimer();
					codeBt.setText("获取验证码");
				}
			}
		};

		// The captcha image is needed before an SMS code can be requested, so it is loaded as soon
		// as the screen opens.
		getImgCode();
	}

	/**
	 * Posts the device-based clientId. On flag "1" the reply message is a base64 image that is
	 * decoded into codeImg. The flag is cleared in both callbacks so the user can tap the image to
	 * retry.
	 */
	public void getImgCode() {
		if(getCodeFlag) {
			return;
		}
		getCodeFlag = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", CommonUtils.formatString(DeviceUtils.getDeviceID()));
		HttpsUtils.miniAppDo(params, "miniapp/code/img.do", new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				CommonModel commodel = GsonTools.getCommonModel(result);
				if(commodel.getFlag().equals("1")) {
					BaseImageUtils.loadBase64ImageAsync(commodel.getMsg(),codeImg,null);
				}
				getCodeFlag = false;
			}

			@Override
			public void onError(String error) {
				getCodeFlag = false;
			}
		});
	}

	//隐藏键盘
	public void hintKeyBoard() {
		//拿到InputMethodManager
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//如果window上view获取焦点 && view不为空
		if (imm.isActive() && getCurrentFocus() != null) {
			//拿到view的token 不为空
			if (getCurrentFocus().getWindowToken() != null) {
				//表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Hides the keyboard before closing so it does not stay over the previous screen.
	 */
	@Override
	public void onBackClick() {
		hintKeyBoard();
		finish();
	}

	/**
	 * Left empty: the right view is hidden, and submit is wired directly on the right text view in
	 * onCreate.
	 */
	@Override
	public void onRightClick() {
	}

	/**
	 * Creates the Timer and task lazily, then schedules only when timeCount is 0, so a second call
	 * during a countdown does nothing. Each tick decrements the count, never below 0, and posts it
	 * to mHandler. stopTimer nulls both objects because a cancelled java.util.Timer cannot
	 * schedule again, so each countdown gets new ones.
	 */
	private void startTimer() {
		if(mTimer == null) {
			mTimer = new Timer();
		}
		if(mTimerTask == null) {
			mTimerTask  = new TimerTask() {
				@Override
				public void run() {
					if(timeCount > 0) {
						--timeCount;
					}
					sendMessage(timeCount);
				}
			};
		}
		if(mTimer != null && mTimerTask != null) {
			if(timeCount == 0) {
				// For example, timeCount goes 0 to 91 here; after 1000 ms the task makes it 90 and
				// sends 90, and 91 ticks later it sends 0.
				timeCount = TimeOut;
            	mTimer.schedule(mTimerTask, delay, period);						
			}
		}
	}
	
	/**
	 * Cancels and drops both the Timer and the task, makes the code button clickable again, and
	 * zeroes timeCount so getCode will accept the next request. It is called from mHandler when
	 * the count reaches 0 and from the failure paths of getCode.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			timeCount = 0;
    		mTimer.cancel();
    		mTimer = null;
        }
        if(mTimerTask != null) {
        	mTimerTask.cancel();
        	mTimerTask =null;
        }
        codeBt.setClickable(true);
        timeCount = 0;
	}
	
	/**
	 * Wraps the count as the message's what value; it does nothing if mHandler has not been
	 * created yet.
	 */
	public void sendMessage(int msgWhat) {
		if(mHandler != null) {
			Message message = Message.obtain(mHandler, msgWhat);
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Only the length of the phone text is checked, so 11 or more characters pass whatever they
	 * are. A running countdown or a pending request makes the method return silently without a
	 * toast.
	 */
	private void getCode() {
		if(accountText.getText().toString().trim().length() < 11) {
			ToastUtil.show(BDThirdActivity.this, "请输入11位手机号");
            return;
		}
		if(imgCodeText.getText().toString().trim().length() <= 0) {
			ToastUtil.show(BDThirdActivity.this, "请输入图形验证码");
			return;
		}
		if(timeCount > 0) {
			return;
		}
		if(getPhoneFlag) {
			return;
		}
		getPhoneFlag = true;

		// The loading dialog can be closed with back but not by touching outside. Every callback
		// below dismisses it on the UI thread.
		final KyLoadingBuilder dialog = new KyLoadingBuilder(BDThirdActivity.this);
		dialog.setIcon(R.drawable.loading04);
		dialog.setText("正在获取验证码...");
		dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

		String clientId = CommonUtils.formatString(DeviceUtils.getDeviceID());
		String captcha = imgCodeText.getText().toString();
		// The sign is computed from the same untrimmed account and captcha strings that are sent
		// below, together with the clientId.
		String sign = BaseImageUtils.generateSign(accountText.getText().toString(), captcha, clientId);

		// Bind mode sends type "3" through getthirdcodeDo. Change mode sends type "5" plus
		// passport and the login token through getCodeDo.
		if(CommonUtils.isEmpty(passport)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", accountText.getText().toString());
			params.put("type", "3");
			params.put("clientId", clientId);
			params.put("captcha", captcha);
			params.put("sign", sign);
			HttpsUtils.getthirdcodeDo(params, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					getPhoneFlag = false;
					final CommonModel commodel = GsonTools.getCommonModel(result);
					if(commodel.getFlag().equals("1")) {
						//验证码发送成功
						if(GsonTools.getBDCodeModel(result).getFlag().equals("1")) {
							// A second parse of the same result decides isHasUser. INVISIBLE keeps
							// the password field's space in the layout, unlike the GONE used in
							// change mode.
							isHasUser = true;
							passwordText.setVisibility(View.INVISIBLE);
						} else {
							isHasUser = false;
							passwordText.setVisibility(View.VISIBLE);
						}

						// The countdown starts only after the server has accepted the request, so
						// a failed send leaves the button usable.
						startTimer();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					} else {
						//验证码发送失败	
						if(commodel.getCode().equals("2222")) {
							// A failure with code "2222" also loads a new captcha image so the
							// user can retry with it.
							getImgCode();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								ToastUtil.show(BDThirdActivity.this, commodel.getMsg());
								// Resets any countdown state and restores the button even though
								// no countdown was started, so the screen returns to its initial
								// state.
								stopTimer();
				            	codeBt.setText("获取验证码");
				            	codeBt.setClickable(true);
							}
						});	
					}
				}

				@Override
				public void onError(String error) {
					// A network error clears the in-flight flag first so the user can tap again
					// once the dialog is gone.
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
		} else {
			// Change mode needs CustomApplication.loginModel to be set, because its token is read
			// here.
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", accountText.getText().toString());
			params.put("passport", passport);
			params.put("type", "5");
			params.put("token", CustomApplication.loginModel.getToken());
			params.put("clientId", clientId);
			params.put("captcha", captcha);
			params.put("sign", sign);
			HttpsUtils.getCodeDo(params, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					getPhoneFlag = false;
					final CommonModel commodel = GsonTools.getCommonModel(result);
					if(commodel.getFlag().equals("1")) {
						//验证码发送成功
						startTimer();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});

					} else {
						//验证码发送失败
						if(commodel.getCode().equals("2222")) {
							getImgCode();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								ToastUtil.show(BDThirdActivity.this, commodel.getMsg());
								stopTimer();
								codeBt.setText("获取验证码");
								codeBt.setClickable(true);
							}
						});
					}
				}

				@Override
				public void onError(String error) {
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
	}
	
	/**
	 * Both modes need an 11-character phone and a code of at least 6 characters. Bind mode also
	 * needs a password of 6 or more characters when isHasUser is false. On success both modes
	 * write the number into the shared loginModel, return RESULT_OK with a "mobile" extra and
	 * finish.
	 */
	private void bdThird() {
		if(accountText.getText().toString().trim().length() < 11) {
			ToastUtil.show(BDThirdActivity.this, "请输入11位手机号");
            return;
		}
		
		if(codeText.getText().toString().trim().length() < 6) {
			ToastUtil.show(BDThirdActivity.this, "请输入6位验证码");
            return;
		}

		if(CommonUtils.isEmpty(passport)) {
			///////////////////////////////////////////////////////////////////////////////////新绑定
			if(!isHasUser) {
				if (passwordText.getText().toString().trim().length() < 6) {
					ToastUtil.show(BDThirdActivity.this, "请输入6~20位数字或字母密码");
					return;
				}
			}

			// The indicator stays visible until either callback hides it.
			avi.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "0");
			params.put("code", codeText.getText().toString());
			params.put("account", accountText.getText().toString());
			// The MD5 of the password text is always sent with type "0", even when isHasUser has
			// hidden the field.
			params.put("password", MD5.GetMD5Code(passwordText.getText().toString()));
			params.put("token", CustomApplication.loginModel.getToken());
			HttpsUtils.bindaccountDo(params, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					avi.hide();
					final CommonModel commodel = GsonTools.getCommonModel(result);
					if(commodel.getFlag().equals("1")) {
						ToastUtil.show(BDThirdActivity.this, "绑定成功");
						// The shared loginModel is updated before finishing, so other screens
						// reading it see the new number.
						CustomApplication.loginModel.setMobile(accountText.getText().toString());
						Intent intent=new Intent();
						intent.putExtra("mobile", accountText.getText().toString());
						setResult(RESULT_OK,intent);
						finish();
					} else {
						ToastUtil.show(BDThirdActivity.this, commodel.getMsg());
					}
				}

				@Override
				public void onError(String error) {
					avi.hide();
					ToastUtil.show(BDThirdActivity.this, "绑定失败");
				}
			});
		} else {
			/////////////////////////////////////////////////////////////////////////////////更换手机号
			avi.show();
			// Change mode sends the SMS code as "randcode" and sends no password; the account is
			// identified by the login token.
			Map<String, String> params = new HashMap<String, String>();
			params.put("randcode", codeText.getText().toString());
			params.put("account", accountText.getText().toString());
			params.put("token", CustomApplication.loginModel.getToken());
			HttpsUtils.changeaccountDo(params, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					avi.hide();
					final CommonModel commodel = GsonTools.getCommonModel(result);
					if(commodel.getFlag().equals("1")) {
						ToastUtil.show(BDThirdActivity.this, "更换成功");
						CustomApplication.loginModel.setMobile(accountText.getText().toString());
						Intent intent=new Intent();
						intent.putExtra("mobile", accountText.getText().toString());
						setResult(RESULT_OK,intent);
						finish();
					} else {
						ToastUtil.show(BDThirdActivity.this, commodel.getMsg());
					}
				}

				@Override
				public void onError(String error) {
					avi.hide();
					ToastUtil.show(BDThirdActivity.this, "绑定失败");
				}
			});
		}
	}
}
