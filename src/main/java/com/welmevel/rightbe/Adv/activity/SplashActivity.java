/*
 * Runs the launch screen: on first launch it shows a user-agreement dialog, then it fetches a
 * splash ad from one of two ad SDKs and opens MainActivity, or only finishes, once the ad ends,
 * fails or times out. onCreate looks up the views, then initAdvert either waits for the agreement
 * or calls getAd, which takes the TTAdNative path when AdChannel is 2 and the SplashAD path
 * otherwise, and posts a fallback timer. The ad, timer and dialog routes all set taskCount and
 * call startMain, which does nothing while a logged-out user has not yet accepted the agreement.
 * The ad callbacks share hasGetAdv with the fallback timer in getAd, and share canJump with
 * onPause and onResume.
 */
package com.welmevel.rightbe.Adv.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.model.UIUtils;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.gsonmodel.LifeResultModel;

import java.util.List;

/**
 * Implements SplashADListener so that the activity itself receives the SplashAD callbacks that
 * getAd passes to fetchSplashAD.
 */
public class SplashActivity extends Activity implements SplashADListener {

    private static final String TAG = "SplashActivity";
    private ImageView app_logo;
    private ImageView app_lunch;
    private ViewGroup container;
    private ViewGroup csj_splash_container;
    private LinearLayout default_layout;
    private boolean isHasAdv = false;
    private boolean isGoToMain;
    /**
     * Gate read by startMain, which acts only at 2 or more; each caller sets it to 2 just before
     * calling startMain, and the agreement's accept button sets it to 3.
     */
    private int taskCount = 0;

    /**
     * 传入点击推送的数据
     */
    private LifeResultModel lifeResultModel = null;

    /**
     * Forwarded to MainActivity by startMain and onClickBg only when no push model was received.
     */
    private String langid = null;

    /** 第一次加载页面 */
    private boolean isFirstLoad = false ;

    /** 是否仅展示开屏广告（展示结束后不进入首页）*/
    private boolean showAdFlag = false;

    /**
     * 是否可以跳出
     */
    public boolean canJump = false;

    // true--适配（开屏高清）  false--没适配
    private boolean isNotchAdaptation = true;

    /**
     * 拉取广告代码是否与展示广告代码分开。 如果分开，
     * 则为拆分模式模式调用方式如下：先调用{@link SplashAD#fetchAdOnly()}拉取广告。然后在想要展示广告的位置调用{@link SplashAD#showAd(ViewGroup)}
     * 或者{@link SplashAD#showFullScreenAd(ViewGroup)} 展示广告
     */
    private boolean loadAdOnly = false;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private boolean showingAd = false;
    /**
     * 是否使用全屏开屏广告
     */
    private boolean isFullScreen = false;
    /**
     * 以下为开屏参数的设置
     */
    private int minSplashTimeWhenNoAD = 2000;     // 没有广告时的开屏时间
    /**
     * Read by onNoAD to subtract the time already spent fetching from the 2000 ms minimum splash
     * time.
     */
    private long fetchSplashADTime = 0;     // 记录拉取广告的时间


    private SplashAD splashAD;
    private Integer fetchDelay = 4000;    // 拉取广告的超时时长：即开屏页最长停留时间

    /***
     * 防止开屏无广告导致一只等待的情况
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set true by success, show, click, tick, exposure or close callbacks of either SDK; the timer
     * in getAd navigates only if it is still false when it fires, so any ad event cancels that
     * fallback.
     */
    private boolean hasGetAdv = false ;

    //头条SDK引导页面广告加载成功后，如果是没有网络时，请求不到广告，选择继续进入主页
    private int  NotGetedADTime = 5000 ;

    /**
     * Loads a splash ad through TTAdNative; the result arrives in mCSJSplashAdListener, which adds
     * the ad view to csj_splash_container.
     */
    private void loadAndShowSplashAd() {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // Must run before loadSplashAd, because mCSJSplashAdListener is read at that call and
        // would otherwise still be null on the first load.
        initListeners();
        //创建聚合广告的兜底请求参数
        MediationSplashRequestInfo request =new MediationSplashRequestInfo(
                "pangle" /*GM_Bidding广告平台id*/
                ,"YOUR_SPLASH_CODE_ID",
                "YOUR_APP_ID",
                "")

        {};
        // Requests an ad at the screen's pixel size, muted at volume 0, with a 3500 ms timeout,
        // shorter than the 5000 ms fallback that getAd posts after this call returns.
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                //广告位id
                .setCodeId(AdManagerUtil.getInstance().getSplashPostId())
                //设备屏幕宽高(单位为px)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                //使用构建的聚合广告的request请求参数
                .setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(request).setMuted(true).setVolume(0).build())
                .build(),
                //TT聚合广告回调对象
                mCSJSplashAdListener,
                //超时时间
                3500);
    }
    private void initListeners() {

        // Load and render callbacks; only onSplashRenderSuccess puts the ad on screen.
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                hasGetAdv = true ;
                //渲染成功
                Log.d("CSJ", "splash render success");
                // Routes the ad's later show, click and close events to
                // mCSJSplashInteractionListener.
                ad.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = ad.getSplashView();
                // A View can have only one parent, and addView on a view that still has one throws
                // IllegalStateException, so the ad view is detached first.
                UIUtils.removeFromParent(splashView);
                csj_splash_container.removeAllViews();
                csj_splash_container.addView(splashView);
                // Hides the default launch layout once the ad view is in place.
                default_layout.setVisibility(View.GONE);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                hasGetAdv = true ;
                Log.d("CSJ", "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                hasGetAdv = false ;
                // A load failure opens MainActivity at once, without the 2000 ms minimum that
                // onNoAD applies on the SplashAD path.
                taskCount = 2 ;
                startMain();
                Log.d("CSJ", "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                //渲染失败
                hasGetAdv = false ;
                // A render failure does not navigate; hasGetAdv stays false, so the timer posted
                // in getAd opens MainActivity when it fires.
                Log.d("CSJ", "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
            }
        };
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.d("CSJ", "splash show");
                hasGetAdv = true ;
                default_layout.setVisibility(View.GONE);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                hasGetAdv = true ;
                Log.d("CSJ", "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                hasGetAdv = true ;
                Log.d("CSJ", "splash close");
                // Closing the ad, whatever closeType is, is the normal exit on this path.
                taskCount = 2 ;
                startMain();
            }
        };
    }
    /**
     * 隐藏虚拟按键，并且全屏
     */
    private void hideSystemUI() {
        // Hides the status and navigation bars while letting the layout extend beneath them.
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode lets a swipe reveal the bars briefly without clearing the
            // flags.
            options |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            options |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        Window _window = getWindow();
        _window.getDecorView().setSystemUiVisibility(options);
        // Any visibility change calls setSystemUi, which reapplies whichever mode loadAdOnly and
        // isNotchAdaptation currently select.
        _window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            setSystemUi();
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = _window.getAttributes();
            // On API 28 and up, content may draw into the display cutout along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            _window.setAttributes(lp);
        }
    }

    private void showSystemUI() {
        Window _window = getWindow();
        // 清除全屏Flag
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        // Keeps only LAYOUT_STABLE, which drops the fullscreen and hide-navigation flags.
        _window.getDecorView().setSystemUiVisibility(options);
        _window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            setSystemUi();
        });
    }

    private void setSystemUi() {
        // Bars stay visible in fetch-only mode or when notch adaptation is off; otherwise the
        // screen goes fullscreen.
        if (loadAdOnly || !isNotchAdaptation) {
            showSystemUI();
        } else {
            hideSystemUI();
        }
    }


    private void initAd() {
        // Hides the bars early only for AdChannel 3; fetchSplashAD calls setSystemUi again for
        // every channel except 2.
        if (AdManagerUtil.getInstance().AdChannel == 3 && isNotchAdaptation) {
            hideSystemUI();
        }
        // These lookups must come before getAd, which passes container to fetchSplashAD and whose
        // callbacks use the other two views.
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        default_layout = (LinearLayout)findViewById(R.id.default_layout);
        csj_splash_container = (ViewGroup) findViewById(R.id.csj_splash_container);
    }

    private void getAd(){

        // When no ad is wanted, the else branch below only waits out the minimum splash time.
        if (AdManagerUtil.getInstance().needShowAd()) {
                    // 拉取开屏广告
                    if(AdManagerUtil.getInstance().AdChannel == 2){
                        loadAndShowSplashAd();
                    }else {
                        fetchSplashAD(SplashActivity.this, container, AdManagerUtil.getInstance().getSplashPostId(), SplashActivity.this);
                    }
                    // Fallback: if no ad callback has set hasGetAdv within NotGetedADTime (5000
                    // ms), the app moves on to MainActivity.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasGetAdv){
                                taskCount = 2 ;
                                startMain();
                            }
                        }
                    },NotGetedADTime);
        } else {
            // Keeps the splash on screen for minSplashTimeWhenNoAD (2000 ms) before leaving.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskCount = 2 ;
                    startMain() ;
                }
            } , minSplashTimeWhenNoAD) ;

        }
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posID, SplashADListener listener) {
        // The start time lets onNoAD work out how much of the minimum splash time remains.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = getSplashAd(activity, posID, listener, fetchDelay, "");
        setSystemUi();
        // With loadAdOnly false, the ad is fetched and shown in adContainer in one call; the
        // fetch-only branch shows nothing by itself.
        if (loadAdOnly) {
            if (isFullScreen) {
                splashAD.fetchFullScreenAdOnly();
            } else {
                splashAD.fetchAdOnly();
            }
        } else {
            if (isFullScreen) {
                splashAD.fetchFullScreenAndShowIn(adContainer);
            } else {
                splashAD.fetchAndShowIn(adContainer);
            }
        }
    }

    /**
     * bidToken is only logged; the ad is built from activity, posID, listener and the unboxed
     * fetchDelay.
     */
    protected SplashAD getSplashAd(Activity activity, String posID, SplashADListener listener, Integer fetchDelay, String bidToken) {
        Log.d(TAG, "getSplashAd: BiddingToken " + bidToken);
        return new SplashAD(activity, posID, listener, fetchDelay.intValue());
    }




    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        Log.i(TAG, "广告--onADDismissed");
        // If dismissal comes while the activity is paused (onPause cleared canJump), it only sets
        // canJump, and onResume then performs the jump.
        if (canJump) {
            taskCount = 2;
            startMain();
        } else {
            canJump = true;
        }
    }
    /**
     * 开屏广告错误
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(
                TAG,
                String.format("广告LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // Example: a failure 500 ms after the fetch gives 2000 - 500 = 1500 ms of extra wait; a
        // failure after 2500 ms gives 0, so the splash lasts at least 2000 ms.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;// 获取广告或者渲染(在个别第三方广告源会有个渲染时间)使用的时长
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;// 为防止加载广告的耗时进行一定的时间补偿
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskCount = 2 ;
                startMain();
            }
        },shouldDelayMills) ;
    }

    /**
     * 广告成功展示
     */
    @Override
    public void onADPresent() {
        hasGetAdv = true ;
        // Swaps the full launch image for the logo once an ad is on screen.
        app_lunch.setVisibility(View.GONE);
        app_logo.setVisibility(View.VISIBLE);
        Log.i(TAG, "广告--onADPresent");
    }
    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {
        hasGetAdv = true ;
        Log.i(TAG, "广告--onADClicked");
    }

    /**
     * 广告倒计时时间回调
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        hasGetAdv = true ;
        Log.i(TAG, "广告onADTick--millisUntilFinished" + millisUntilFinished);
        // A countdown that reaches zero is treated as the end of the ad.
        if (millisUntilFinished <= 0) {
            taskCount = 2;
            startMain();
        }
    }
    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        hasGetAdv = true ;
        Log.i(TAG, "广告--onADExposure");
    }

    /**
     * 广告加载成功
     * @param expireTimestamp 广告过期时间戳
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        hasGetAdv = true ;
        // Logs only; splashAD is non-null here because fetchSplashAD assigned it before fetching.
        Log.i("AD_DEMO", "广告SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAD.getECPMLevel() +
                ", ECPM: " + splashAD.getECPM() + ", testExtraInfo:" + splashAD.getExtraInfo().get("mp") + ", request_id:" + splashAD.getExtraInfo().get("request_id"));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the user from backing out of the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示提示信息
     */
    private void showTip() {
        // Builds the first-launch agreement dialog: accepting records consent and continues,
        // declining ends the process.
        CustomDialog.Builder builder = new CustomDialog.Builder(SplashActivity.this);
        builder.setTitle("用户协议和隐私政策");
        builder.setMessage("微句（以下简称 \"我们\"）深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。我们致力于维护您对我们的信任，恪守以下原则：权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。同时，我们承诺，我们将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。请在使用我们的产品或服务前，仔细阅读并了解《用户协议》和《隐私政策》。如您同意，请点击同意开始接受我们的服务。");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing FirstViewLoadFlag must come before startMain, which returns early while
                // the flag is true for a logged-out user.
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("FirstViewLoadFlag", false);
                //同意用户协议后再初始化SDK
                CustomApplication.customApplication.initSDK();
                // 3 satisfies startMain's check of 2 or more, so accepting proceeds at once.
                taskCount = 3;
                startMain();
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                killAppProcess();
            }
        });
        CustomDialog dialog = builder.create();
        // Replaces the builder's message with the same text cut short before the two titles, so
        // each title can be appended as a clickable link.
        dialog.msgTextView.setText("微句（以下简称 \"我们\"）深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。我们致力于维护您对我们的信任，恪守以下原则：权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。同时，我们承诺，我们将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。请在使用我们的产品或服务前，仔细阅读并了解");
        SpannableString spanString = new SpannableString("《用户协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, MyWebActivity.class);
                intent.putExtra("FirstFlag" , true);
                intent.putExtra("url" , "https://app.example/api/system/agreement.do");
                startActivity(intent);
            }

            //设置链接颜色
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor( "#87cefa"));
            }
        };
        // Makes the whole title one link that opens MyWebActivity with the agreement page.
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.msgTextView.append(spanString);
        dialog.msgTextView.append("和") ;
        SpannableString spanString1 = new SpannableString("《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, MyWebActivity.class);
                intent.putExtra("FirstFlag" , true);
                intent.putExtra("url" , "https://app.example/api/system/privacy.do");
                startActivity(intent);
            }

            //设置链接颜色
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor( "#87cefa"));
            }
        };
        spanString1.setSpan(clickableSpan1, 0, spanString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.msgTextView.append(spanString1);
        SpannableString spanString2 = new SpannableString("。如您同意，请点击同意开始接受我们的服务。");
        dialog.msgTextView.append(spanString2);
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
        dialog.msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }


    /**
     * 终止应用程序进程
     */
    public void killAppProcess() {
        // Ends every running process listed by ActivityManager, killing those with other PIDs
        // first, then its own, then calling System.exit.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List listOne = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo appProcessOne;
        //从<用当前应用的进程PID,杀进程>获取到在运行的进程PID;
        for (int l = 0; l < listOne.size(); l++) {
            appProcessOne = (ActivityManager.RunningAppProcessInfo) listOne.get(l);
            if (appProcessOne.pid != android.os.Process.myPid()){
                android.os.Process.killProcess(appProcessOne.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killing its own process did not end the process at once.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showAdFlag makes startMain finish without opening MainActivity; push and langid are
        // forwarded to MainActivity.
        showAdFlag = getIntent().getBooleanExtra("showAdFlag" , false);
        langid = getIntent().getStringExtra("langid");
        lifeResultModel = (LifeResultModel) getIntent().getSerializableExtra("push");
        setContentView(R.layout.activity_result_activity);
        app_logo = (ImageView)findViewById(R.id.app_logo);
        app_lunch = (ImageView)findViewById(R.id.app_lunch);
        AppUtils.getInstance().setAppStatus(2);
        // initAd must run first so that the views used by the ad callbacks exist before initAdvert
        // may start a fetch.
        initAd();
        initAdvert();
        // Uses the same check as startMain's gate: unaccepted means a first launch and no login.
        if (SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true)
                && !CommonUtils.isLogin()) {
            //第一次加载
            AppUtils.getInstance().setUserAgreeStatus(false);
        } else {
            //非第一次加载
            AppUtils.getInstance().setUserAgreeStatus(true);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed startMain runnables so that none fires after the activity is
        // destroyed.
        if(handler !=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initAdvert() {
        // Before consent no ad is fetched; the delayed startMain returns early while the flag is
        // still set, so the accept button is what moves on.
        if (SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true) && !CommonUtils.isLogin()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskCount = 2;
                    startMain();

                }
            } , minSplashTimeWhenNoAD);

            return;
        }
        getAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as not visible, so onADDismissed defers the jump to onResume.
        canJump = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The agreement dialog is shown only on the first resume, and only to a logged-out user
        // who has not accepted.
        if (!isFirstLoad){
            isFirstLoad = true ;
            boolean spBoolean = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true);
            if (!CommonUtils.isLogin() && spBoolean) {
                showTip();
            }
        }
        // The first resume only sets canJump; a later resume (for example after leaving through an
        // ad click) goes straight to MainActivity.
        if (canJump) {
            taskCount = 2 ;
            startMain();
        }
        this.canJump = true;
    }

    void startMain() {
        boolean spBoolean = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true);
        // Blocks navigation until the agreement is accepted or the user is logged in.
        if (!CommonUtils.isLogin() && spBoolean)
            return ;
        if (taskCount >= 2) {
            // In ad-only mode, a broadcast is sent and the splash closes without starting
            // MainActivity.
            if (showAdFlag) {
                Intent intent_broadcastUpdate = new Intent("UPDATE_SEARCH_Action");
                sendBroadcast(intent_broadcastUpdate);
                finish();
                return;
            }
            // Both branches build the same intent; off the main thread, the launch is posted to
            // the UI thread.
            if (isMainThread()) {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity to the front instead of stacking a new
                // one on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A push model takes precedence; langid is sent only when there is no push model
                // and langid is not empty.
                if (lifeResultModel != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("push", lifeResultModel);
                    intent.putExtras(mBundle);
                } else if (!CommonUtils.isEmpty(langid)) {
                    intent.putExtra("langid", langid);
                }
                startActivity(intent);
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        if (lifeResultModel != null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("push", lifeResultModel);
                            intent.putExtras(mBundle);
                        } else if (!CommonUtils.isEmpty(langid)) {
                            intent.putExtra("langid", langid);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }

    public boolean isMainThread() {
        // True when the calling thread is the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void onClickBg(View view) {
        // Tapping the background opens MainActivity with the saved ad URL, but only after consent,
        // with AdvStatus set and a non-empty URL; otherwise the tap does nothing.
        boolean spBoolean = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true);
        if (!CommonUtils.isLogin() && spBoolean)
            return ;
        if (SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("AdvStatus", false)) {
            String advertisementUrl = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("AdvContentUrl", "");
            if (!CommonUtils.isEmpty(advertisementUrl)) {
                isGoToMain = true;
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Passes the ad URL to MainActivity as the "url" extra.
                intent.putExtra("url", advertisementUrl);
                if (lifeResultModel != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("push", lifeResultModel);
                    intent.putExtras(mBundle);
                } else if (!CommonUtils.isEmpty(langid)) {
                    intent.putExtra("langid", langid);
                }
                startActivity(intent);
                finish();
            }
        }
    }
}
