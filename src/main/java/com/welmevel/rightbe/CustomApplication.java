/*
 * Sets up process-wide state for the app. On start it reads stored preferences for the ad channel,
 * theme and font scale, and loads the third-party SDKs, local database config and login record
 * only once the user is logged in or past the first launch. Static fields hold shared objects such
 * as the current activity, login model, request queue, upload manager and share clients, which
 * other screens read directly. A lifecycle handler counts started activities to detect foreground
 * and background switches. In the foreground a 5-second timer polls messages and block lists and
 * adds up reading time; going to the background stops it and stores the time, so a return after
 * more than five minutes sends an ad or search-refresh broadcast.
 */
package com.welmevel.rightbe;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gui.ninegrideview.MyImageLoader;
import com.pj.core.BaseApplication;
import com.pj.core.http.HttpImage;
import com.pj.core.res.AppConfig;
import com.qiniu.android.storage.UploadManager;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PublishQueueReceiver;
import com.welmevel.rightbe.common.Region.DBCopyUtil;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LangPublishdbModel;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbmodel.NotifydbModel;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.GoodsTypeModel;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.viewmodel.LetterViewModel;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.x;

public class CustomApplication extends BaseApplication {
    public static final int TIMEOUT = 60000;

    /**
     * Set by onActivityStopped when the last started activity stops, but only after first launch
     * or login. Cleared by onActivityStarted, where it gates the background-duration check.
     */
    public static boolean enterBackendFlag = false; //是否进入后台了

    private Vibrator vibrator; //抖动

    public static String centerName = "积分";

    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String WX_Secrect = "YOUR_WX_APP_SECRET";
    public static IWXAPI mWxApi;//微信接口的类
    public static Tencent mTencent;
    public static boolean isAutoLogin = false; //自动登录
    public static boolean isGetLocation = false; //是否实时获取定位

    public static double latitude = 0;
    public static double longtitude = 0;
    public static String mCity;

    public static boolean isSign = false;
    private static Handler handler = new Handler();
    public static long getTipTime = 0;
    public static final long getTipGasTime = 10 * 60;

    public static WbShareHandler shareHandler = null;

    public static String WbShareText = "";
    public static String WbShareTitle = "";
    public static String WbShareActionUrl = "";
    public static int WbShareType = 0;
    public static String WbShareSourceId = "";
    public static boolean wbHasImage = false;
    public static Bitmap wbShareBitmap = null;

    public static CustomApplication customApplication;
    public static Context mContext;

    /**
     * Filled by initSDK from LogindbService, or with a placeholder record whose uid is "1" and
     * whose token is empty when none is stored. The timer and dealWithReadTime build per-user
     * preference keys from its uid and read it directly.
     */
    public static LogindbModel loginModel;

    public static final String WbAppKey = "YOUR_WEIBO_APP_KEY"; //小尾巴分享

    /**
     * Assigned in onActivityResumed, so it holds the most recently resumed activity.
     */
    public static Activity currentActivity; //当前界面

    /**
     * Used by startTimer as the first-run delay and the repeat period in milliseconds. Each run
     * adds 5 to timeCount, so timeCount tracks foreground seconds in steps of 5.
     */
    private static int delay = 5 * 1000;  //延迟5s开始，
    private static int period = 5 * 1000; // 5s，
    /**
     * Loaded in onCreate, replaced by saveFontScale, and pushed onto each newly created activity
     * by the first lifecycle callback.
     */
    private float fontScale;


    /**
     * Built only by initSDK, so it stays null on a first launch without login.
     */
    public static DbManager.DaoConfig daoConfig;

    public static RequestQueue requestQueue;  //volley
    public static UploadManager uploadManager; //七牛上传管理
    public static boolean isGettingData = false; //正在拉取商品数据

    /**
     * Replaced with a new empty list each time init() runs.
     */
    public static List<GoodsTypeModel> goodsTypeList; //商品类

    public static boolean isHasOne = true; //首次底部导航

    public static boolean isWatchingImg = false; //正在看大图
    public static String topicTitle; //话题专辑

    public static int unReadMessageCount = 0; //未读消息
    public static int meBuyCount = 0; //Id状态统计


    public String lastImgUrl = "";
    public String nowImgUrl = "";

    /**
     * Created in startTimer and set back to null in stopTimer, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Counts seconds in steps of 5 while the timer runs; reset to 0 by stopTimer. dealWithReadTime
     * counts a minute each time it reaches a positive multiple of 60.
     */
    private int timeCount = 0; //定时器时间点

    /**
     * Installed as the default handler at the end of onCreate; it wraps whatever handler was set
     * before it.
     */
    private Thread.UncaughtExceptionHandler threadhandler; //全局异常处理

    /**
     * 通过反射停止 FinalizerWatchdogDaemon
     */
    public void fix() {
        // Looks up the watchdog class by name, takes stop() from its superclass and the static
        // INSTANCE field, then calls stop on that instance. With the watchdog stopped, a finalizer
        // that runs too long no longer ends the process with a timeout. Any failure, such as a
        // member being absent on some Android release, is only printed.
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            method.invoke(field.get(null));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run before any class in a secondary dex file is loaded, which is
        // why it sits here and not in onCreate.
        MultiDex.install(this);
        fix();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned first: getFontScale and the SPManageUtils calls below depend
        // on them, and getFontScale returns 1 while customApplication is still null.
        customApplication = this;
        mContext = getApplicationContext();
        // Glide keeps its request under a tag id of its own: the adapters set plain tags on the views it loads into.
        // Glide takes it once per process; another Application in the same process (tests) keeps the first.
        try {
            com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException alreadySet) {
        }

        // Stored channel, or 3 when none is saved. It is read before initSDK because initAdSDK at
        // the end of initSDK uses it.
        AdManagerUtil.AdChannel = SPManageUtils.getInstance(mContext).getSPInt("LoadADTypeKey", 3); //广告渠道

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Must run before any WebView is created in this process.
            webviewSetPath(this);
        }

        fontScale = getFontScale();

        //主题设置
        int themeColorNum = SPManageUtils.getInstance(mContext).getSPInt("AppThemeKey", 0);
        // Theme index from preferences; 0 when none is saved.
        AppThemeUtils.getInstance().setAppTheme(themeColorNum);

        boolean isFirstView = SPManageUtils.getInstance(mContext).getSPBoolean("FirstViewLoadFlag", true); //是否首次打开app

        //已登录或非首次启动时才加载sdk
        if (CommonUtils.isLogin() || !isFirstView) {
            initSDK(); //加载各种sdk
        }

        // Posts left in the publish queue are sent in the background when a screen asks for it.
        IntentFilter publishFilter = new IntentFilter("WJ_AUTO_PUBLISH_Action");
        // Both actions go to one receiver instance. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching it.
        publishFilter.addAction("WZTContentStartPublish_Notify_Action");
        ContextCompat.registerReceiver(this, new PublishQueueReceiver(), publishFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        //设置我们自己的全局字体
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //新的activity创建时，同步到上次设置的缩放比例
                Resources res = activity.getResources();
                if (res != null) {
                    // The configuration is changed only when it differs from the stored scale.
                    // Activities already open keep their scale until they are recreated.
                    if (res.getConfiguration().fontScale != fontScale) {
                        Configuration config = res.getConfiguration();
                        config.fontScale = fontScale;
                        res.updateConfiguration(config, res.getDisplayMetrics());
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        //生命周期监听者
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        // The handler that was installed before is captured, so a crash still reaches it, and
        // normally ends the process, after it has been reported.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        threadhandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                StringBuffer crashInfo = new StringBuffer();
                StackTraceElement[] stackArray = ex.getStackTrace();
                // Builds the stack text with each frame as a tab, "at ", the frame, and a newline,
                // in the same form as a printed stack trace.
                for (int i = 0; i < stackArray.length; i++) {
                    crashInfo.append("\tat ").append(stackArray[i].toString()).append("\n");
                }
                // On a first launch without login the crash is only passed on. Otherwise the stack
                // and the message are uploaded as two separate calls before it is passed on.
                boolean isFirstView = SPManageUtils.getInstance(mContext).getSPBoolean("FirstViewLoadFlag", true); //是否首次打开app
                if (!CommonUtils.isLogin() && isFirstView) { //没有登录时只要不是第一次进入就上传，首次不报
                    if (previousHandler != null) previousHandler.uncaughtException(t, ex);
                    return;
                }

                // The upload comes before the previous handler is called, because that handler
                // usually ends the process.
                LangPublishActivity.uploadError("捕获到了全局异常栈信息：" + CommonUtils.formatString(crashInfo.toString()));
                LangPublishActivity.uploadError("捕获到了全局异常：" + CommonUtils.formatString(ex.getMessage()));
                if (previousHandler != null) previousHandler.uncaughtException(t, ex);
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(threadhandler); //全局异常的捕获
    }

    /**
     * 初始化sdk
     */
    public void initSDK(){
        try {
            // Loads AppConfig from the bundled app.config asset. Any failure is ignored and
            // AppConfig keeps whatever it held before.
            InputStream inStream = getAssets().open("app.config");
            if (inStream != null) {
                AppConfig.resetConfigByStream(inStream);
                inStream.close();
            }
        } catch (Exception e) {

        }

        //初始化xUtil，数据库的版本号
        try {
            // x.Ext.init has to come before any DbManager is opened with daoConfig.
            x.Ext.init(this);
            daoConfig = new DbManager.DaoConfig().setDbName("igo_db") //表更新
                    .setDbVersion(5)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            Log.e("oldVersion", oldVersion + "");
                            Log.e("newVersion", newVersion + "");
                            // Each branch adds the columns introduced after that version. For
                            // example, an install at version 3 gets msgtype and filter. An install
                            // at version 4 gets only filter. Version 5 needs nothing. If one
                            // addColumn throws, the rest of that branch is skipped and the message
                            // is reported.
                            if (oldVersion != newVersion) {
                                try {
                                    if (oldVersion == 1) { //老的
                                        db.addColumn(LangPublishdbModel.class, "filter");
                                        db.addColumn(NotifydbModel.class, "msgtype");
                                        db.addColumn(LogindbModel.class, "mobile");
                                        db.addColumn(LogindbModel.class, "need");
                                        db.addColumn(LogindbModel.class, "weiJuId");
                                    } else if (oldVersion == 2) {
                                        db.addColumn(NotifydbModel.class, "msgtype");
                                        db.addColumn(LogindbModel.class, "mobile");
                                        db.addColumn(LogindbModel.class, "need");
                                        db.addColumn(LangPublishdbModel.class, "filter");
                                    } else if (oldVersion == 3) {
                                        db.addColumn(NotifydbModel.class, "msgtype");
                                        db.addColumn(LangPublishdbModel.class, "filter");
                                    } else if (oldVersion == 4) {
                                        db.addColumn(LangPublishdbModel.class, "filter");
                                    }
                                } catch (Exception e) {
                                    LangPublishActivity.uploadError("数据库增加字段异常：" + e.getMessage());
                                }
                            }
                        }
                    });

            // The database folder "mydb" is placed under the pictures directory returned by
            // CommonUtils.getFile and is created if it is missing. Any exception in this block is
            // swallowed, leaving daoConfig without a custom directory.
            File cacheDir = CommonUtils.getFile(Environment.DIRECTORY_PICTURES);
            File dbDir = new File(cacheDir, "mydb");
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }
            daoConfig.setDbDir(dbDir);
        } catch (Exception e) {
        }


        loginModel = LogindbService.getLogindbModel();
        if (null == loginModel) {
            // Stands in when no login record is stored, so later getUid and getToken calls return
            // "1" and an empty string.
            loginModel = new LogindbModel();
            loginModel.setUid("1");
            loginModel.setThumbheader("");
            loginModel.setBackground("");
            loginModel.setHeader("");
            loginModel.setNickname("");
            loginModel.setSex("0");
            loginModel.setLocation("");
            loginModel.setSignature("");
            loginModel.setRctoken("");
            loginModel.setToken("");
            loginModel.setWeiJuId("");
        }

        //初始化com.android.volley
        requestQueue = Volley.newRequestQueue(this);

        //ImageLoader的配置
        initImageLoader(mContext);

        //第三方分享
        Tencent.setIsPermissionGranted(true);
        // The third argument is the FileProvider authority the QQ SDK uses to share files.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext, "com.welmevel.rightbe.fileprovider");

        //以下为微信分享授权配置
        //要通过WXAPIFactory工厂方法来得到IWXAPI类的对象，registerApp（）需要传递微信应用的appld
        mWxApi = WXAPIFactory.createWXAPI(mContext, WX_APPID, true);
        // The app must be registered with its app id before the API object can send requests.
        mWxApi.registerApp(WX_APPID);

        //七牛上传
        initQiniu();

        // init() runs after the SDKs so that goodsTypeList and the region database copy start once
        // the rest is ready.
        init();

        //初始化广告sdk
        AdManagerUtil.getInstance().initAdSDK(AdManagerUtil.AdChannel);
    }

    private void restartApp() {
        // Relaunches through the alarm service: the launcher intent, with its task cleared, is
        // scheduled for 1 second later as a one-shot PendingIntent. Then System.exit ends this
        // process so the alarm starts a fresh one.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }

    public void init() {
        // Resets the tip timestamp and the goods list on every call.
        getTipTime = 0;
        goodsTypeList = new ArrayList<>();
        // The region database copy runs on its own thread so the file work does not block startup.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //拷贝数据库到指定文件夹
                DBCopyUtil.copyDataBaseFromAssets(mContext, "region.db");
            }
        }.start();

    }

    public void initQiniu() {
        // uploadManager is static, so only the first call in a process builds it. Files over 512
        // KiB are uploaded in 256 KiB chunks. For example, a 600 KiB file goes up as 256, 256 and
        // 88 KiB parts.
        if (uploadManager == null) {
            //初始化上传参数
            com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder()
                    .chunkSize(256 * 1024)  //分片上传时，每片的大小
                    .putThreshhold(512 * 1024)  // 启用分片上传阀值
                    .connectTimeout(100) // 链接超时
                    .responseTimeout(100) // 服务器响应超时
                    .recorder(null)  // recorder分片上传时，已上传片记录器
                    .recorder(null, null)  // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                    .build();

            //重用uploadManager,一般地,只需要创建一个uploadManager对象
            uploadManager = new UploadManager(config);
        }
    }

    /**
     * ImageLoad初始化
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // These getInstance calls create the two image-loader singletons with the given context.
        MyImageLoader.getInstance(context);
        HttpImage.getInstance(context);
    }

    /**
     * 获取当前应用的签名校验值 SHA1
     */
    public static String sHA1(Context context) {
        try {
            // Only the first signing certificate is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            // Each byte becomes two upper-case hex digits followed by a colon. For example, the
            // bytes 0x0A and 0xFF give "0A:FF:", and the final colon is then cut off, giving
            // "0A:FF". Returns null if the package or the SHA1 algorithm cannot be found.
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Declared here for dialogs; this class itself never assigns it.
     */
    public static Activity weakActivity; //用于弹框

    /**
     * 公共的服务器错误提示
     *
     * @param activity
     */
    public static void showTip(final CommonModel model, final Activity activity) {
        // A null activity does nothing. Otherwise the work is posted 5 ms later on the static
        // handler, which was created with the looper of the thread that loaded this class.
        if (activity != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Code CODE_10011 shows the message and broadcasts LogoutSuccessAction. Any
                    // activity other than MainActivity is finished first. Any other code only
                    // shows the message when it is non-empty.
                    if (model.getCode().equals(Constant.UserReturnCode.CODE_10011)) {
                        if (!CommonUtils.isEmpty(model.getMsg())) {
                            ToastUtil.show(activity, model.getMsg());
                        }
                        if (activity instanceof MainActivity) {
                            Intent intent1 = new Intent("LogoutSuccessAction");
                            activity.sendBroadcast(intent1);
                        } else {
                            activity.finish();
                            Intent intent1 = new Intent("LogoutSuccessAction");
                            activity.sendBroadcast(intent1);
                        }
                    } else {
                        if (!CommonUtils.isEmpty(model.getMsg())) {
                            ToastUtil.show(activity, model.getMsg());
                        }
                    }
                }
            }, 5);
        }
    }

    /**
     * 网络请求失败的提示
     *
     * @param activity
     */
    public static void showFailTip(final Activity activity) {
        ToastUtil.show(activity, "网络似乎断开连接了");
    }

    public void killAppProcess() {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        // Process.killProcess only affects processes this app's uid may signal, so the loop ends
        // the app's own other processes before ending this one.
        for (ActivityManager.RunningAppProcessInfo runningProcess : mList) {
            //直接把不是本进程的全杀了
            if (runningProcess.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningProcess.pid);
            }
        }
        //杀死自己
        android.os.Process.killProcess(android.os.Process.myPid());
        //关掉虚拟机
        System.exit(0);
    }

    /**
     * 程序两个状态切换的回调
     */
    public class MyLifecycleHandler implements ActivityLifecycleCallbacks {
        // 记录的是当前的界面可见activity的个数,如果大于0则当前程序在前台，否则在后台
        private int count = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            // Returns before count++, so this start is not counted.
            if (AppUtils.getInstance().getAppStatus() == -1) {
                //进程已被杀，重新启动
                Log.e("MyLifecycleHandler", ">>>>>>>>>>>>>>>>>>>App切到前台时进程被杀了");
                // The restart replaces normal handling of this start, and count is not increased
                // for it.
                AppCommon.restartApp(activity);
                return;
            }

            // Android starts the new activity before stopping the old one, so count only drops to
            // 0 when the app goes to the background. The timer is then stopped, timeCount is reset
            // and a background time is stored, and all of it restarts on the next start.
            if (count == 0) {
                boolean isFirstView = SPManageUtils.getInstance(mContext).getSPBoolean("FirstViewLoadFlag", true); //是否首次打开app
                // The foreground timer and the background-duration check run only after first
                // launch or once logged in, matching the condition in onActivityStopped.
                if (!isFirstView || CommonUtils.isLogin()) {
                    startTimer();

                    if (enterBackendFlag) {
                        enterBackendFlag = false; //没到后台

                        //考虑广告的问题
                        int enterBackenAgo = SPManageUtils.getInstance(mContext).getSPInt("EnterBackenTime", 0);
                        // 0 means no background time is stored. The stored time is cleared before
                        // use, so a later start cannot measure from the same timestamp again.
                        if (enterBackenAgo > 0) {
                            SPManageUtils.getInstance(mContext).putSPInt("EnterBackenTime", 0);
                            // Times are stored as epoch seconds in an int. Example: paused at 1000
                            // and resumed at 1400 gives dif 400, which is over the 300 s limit, so
                            // a broadcast is sent. A quick return gives a dif near 0 and
                            // sends nothing.
                            int now = (int) (System.currentTimeMillis() / 1000);
                            int dif = now - enterBackenAgo;
                            if (dif > 5 * 60) { //在后台超过五分钟
                                // Non-members get the launch-ad broadcast; members get a
                                // search-refresh broadcast instead.
                                if (!CommonUtils.isMember()) {
                                    //加载广告
                                    Intent intentUpdate = new Intent("GET_LUNCHAd_Action");
                                    sendBroadcast(intentUpdate);
                                } else {
                                    Intent updateSearch = new Intent("UPDATE_SEARCH_Action");
                                    sendBroadcast(updateSearch);
                                }
                            }
                        }
                    }
                }
            }
            // count goes up on every normal start, including the one that starts the timer.
            count++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            count--;
            if (count == 0) {
                // The timer stops even on a first launch without login. The early return then
                // skips storing a time, so enterBackendFlag stays false and the next start does no
                // duration check.
                stopTimer();

                boolean isFirstView = SPManageUtils.getInstance(mContext).getSPBoolean("FirstViewLoadFlag", true); //是否首次打开app
                if (isFirstView && !CommonUtils.isLogin()) {
                    return; //没有登录
                }

                enterBackendFlag = true; //进入后台

                // Epoch seconds, stored as an int so onActivityStarted can subtract it from the
                // current time.
                int now = (int) (System.currentTimeMillis() / 1000);
                SPManageUtils.getInstance(mContext).putSPInt("EnterBackenTime", now);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }
    }

    private static long lasttime = 0;

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so stopTimer nulls both and this
     * method builds fresh ones. Scheduling the same task twice throws IllegalStateException; the
     * count == 0 check in onActivityStarted keeps two starts from happening without a stop in
     * between.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread and does nothing unless
                    // getAppStatus returns 2.
                    if (AppUtils.getInstance().getAppStatus() != 2) return;
                    boolean isFirstView = SPManageUtils.getInstance(mContext).getSPBoolean("FirstViewLoadFlag", true); //是否首次打开app
                    if (isFirstView && !CommonUtils.isLogin()) return; //没有登录
                    boolean isUnReadOfSXMSG = SPManageUtils.getInstance(mContext).getSPBoolean("UnReadOfSXMSGKey", false);
                    String inChatKey = SPManageUtils.getInstance(mContext).getSPString("InChatKey", "");

                    boolean inMessage = SPManageUtils.getInstance(mContext).getSPBoolean("InMessageKey", false); //用户是否在消息列表页
                    // While a chat or the message list is open, timeCount moves only from a
                    // multiple of 60. At 60 it becomes 65 and then holds, so the minute check in
                    // dealWithReadTime stops firing. Outside those screens it gains 5 on each
                    // tick.
                    if (inChatKey.length() > 0 || inMessage) { //在聊天界面
                        if (timeCount % 60 == 0) { //1分钟的倍数后，恢复
                            timeCount += 5;
                        }
                    } else {
                        timeCount += 5;
                    }
                    Log.e("TAG", "时间到了" + timeCount);
                    //请求私信接口
                    if (isUnReadOfSXMSG || inChatKey.length() > 0 || inMessage) {
                        Log.e("TAG", "获取私信:" + isUnReadOfSXMSG + ":" + inChatKey + ":" + inMessage);
                        LetterViewModel.getSX();
                    }


                    boolean sxBlackAsync = SPManageUtils.getInstance(mContext).getSPBoolean("SXBlackAsyncKey", false);
                    // While SXBlackAsyncKey is false, getBlack runs on every tick, and getSXState
                    // runs as well while SXBlackPageKey is 0.
                    if (!sxBlackAsync) {
                        int sxBlackPage = SPManageUtils.getInstance(mContext).getSPInt("SXBlackPageKey", 0);
                        if (sxBlackPage == 0) {
                            LetterViewModel.getSXState();//私信白名单是否开启
                        }
                        LetterViewModel.getBlack();
                    }
                    Log.e("TAG", "定时时间到了:" + timeCount);

                    // Steps from here on use per-user keys built from loginModel's uid, so they
                    // run only when logged in.
                    if (!CommonUtils.isLogin()) return;

                    // This flag is refreshed from the read-time upload response in
                    // dealWithReadTime.
                    boolean newMsgNotify = SPManageUtils.getInstance(mContext).getSPBoolean("NewMsgNotifyKey" + loginModel.getUid(), false);
                    if (newMsgNotify) {
                        Log.e("TAG", "有未读消息");
                        MainActivity.getUnReadMsg(); //获取小红点通知
                    }

                    //处理阅读时长
                    dealWithReadTime();
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // The first run comes after delay, then runs repeat every period with fixed delay
            // between runs.
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            timeCount = 0; //重置定时器
            // Timer.cancel discards the scheduled task and ends the timer thread; both references
            // are set to null so startTimer builds new ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        timeCount = 0; //停止时，重置定时器
    }


    private void dealWithReadTime() {
        if (!CommonUtils.isLogin()) return;
        //阅读时长上传的处理
        //1.这次时间和上次时间的比较，如果不是同一天的，先清空，再加1，如果是同一天的，在增加条件，1定时器必须要在60的倍数，2.和数据库中的记录必须要增加到60的倍数才加1，否则不加
        int lastRecordTime = SPManageUtils.getInstance(mContext).getSPInt("LastRecordTimeKey" + loginModel.getUid(), 0);
        // The very first call only stores a count of 1 and the current epoch second, without
        // broadcasting.
        if (lastRecordTime == 0) { //首次设置，默认为1
            //更新最新记录
            SPManageUtils.getInstance(mContext).putSPInt("ReadTimeKey" + loginModel.getUid(), 1);
            SPManageUtils.getInstance(mContext).putSPInt("LastRecordTimeKey" + loginModel.getUid(), (int) (System.currentTimeMillis() / 1000));
        } else {
            if (CommonUtils.isToday(lastRecordTime)) {
                // Same day: the count rises once each time timeCount reaches a positive multiple
                // of 60, roughly once per foreground minute. For example, a count of 4 with
                // timeCount at 120 becomes 5. That triggers the broadcast, and because 5 is a
                // multiple of 5 it also triggers an upload.
                if (timeCount > 0 && timeCount % 60 == 0) {
                    //在增加条件，1定时器必须要在60的倍数，2.和数据库中的记录必须要增加到60的倍数才加1，否则不加
                    int currentCount = SPManageUtils.getInstance(mContext).getSPInt("ReadTimeKey" + loginModel.getUid(), 0);
                    currentCount += 1;
                    //更新阅读时长
                    SPManageUtils.getInstance(mContext).putSPInt("ReadTimeKey" + loginModel.getUid(), currentCount);
                    SPManageUtils.getInstance(mContext).putSPInt("LastRecordTimeKey" + loginModel.getUid(), (int) (System.currentTimeMillis() / 1000));

                    Intent intentUpdate = new Intent("ReadTime_Update_Action");
                    mContext.sendBroadcast(intentUpdate);

                    if (currentCount % 5 == 0) { //满5分钟的倍数就上传
                        //处理阅读时长上
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // The count is read again from preferences inside the thread, so
                                // it uploads the value stored just before.
                                HashMap<String, String> parms = new HashMap<>();
                                parms.put("token", loginModel.getToken());
                                parms.put("count", SPManageUtils.getInstance(mContext).getSPInt("ReadTimeKey" + loginModel.getUid(), 0) + "");
                                HttpsUtils.miniAppDo(parms, "miniapp/langappid/readcount.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("TAG", "阅读上传结果：" + result);
                                        CommonModel commonModel = GsonTools.getCommonModel(result);
                                        // Flag "1" counts as success. The raw response is saved
                                        // for the home screen, and the unread flag that the timer
                                        // checks is updated from it.
                                        if (commonModel.getFlag().equals("1")) {
                                            //同步这个当前接口结果，到主页使用
                                            SPManageUtils.getInstance(mContext).putSPString("UserReadData" + loginModel.getUid(), result);
                                            UserSignModel model = GsonTools.getUserSignModel(result);
                                            SPManageUtils.getInstance(mContext).putSPBoolean("NewMsgNotifyKey" + loginModel.getUid(), model.isUnRead()); //是否有未读消息
                                            // Once the server's read count reaches 20 and comments
                                            // are open, CommentAppKey is set to 1. It is never
                                            // changed back here.
                                            if (model.getReadCount() >= 20) {
                                                if (SPManageUtils.getInstance(mContext).getSPInt("CommentAppKey", 0) == 0) {
                                                    if (model.isOpenComment()) {
                                                        SPManageUtils.getInstance(mContext).putSPInt("CommentAppKey", 1);
                                                    }
                                                }
                                            }

                                            //最近上传消息提醒
                                            if (!CommonUtils.isEmpty(commonModel.getMsg())) { //有提示
                                                Intent intent = new Intent("Read_Notify_Action");
                                                intent.putExtra("readNotify", commonModel.getMsg()); //发通知更新
                                                mContext.sendBroadcast(intent);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String result) {

                                    }
                                });
                            }
                        }.start();
                    }
                }
            } else {
                //更新最新记录
                SPManageUtils.getInstance(mContext).putSPInt("ReadTimeKey" + loginModel.getUid(), 1);
                SPManageUtils.getInstance(mContext).putSPInt("LastRecordTimeKey" + loginModel.getUid(), (int) (System.currentTimeMillis() / 1000));

                Intent intentUpdate = new Intent("ReadTime_Update_Action");
                mContext.sendBroadcast(intentUpdate);
            }
        }
    }

    /**
     * 字体缩放大小
     *
     * @return
     */
    public static float getFontScale() {
        float fontScale = 1;
        if (customApplication != null) {
            // Float.valueOf always parses "." as the decimal separator, whatever the locale.
            // Before onCreate assigns customApplication, this returns 1.
            fontScale = Float.valueOf(SPManageUtils.getInstance(customApplication).getSPString("fontScale", "1.0")).floatValue();
        }
        return fontScale;
    }

    public static boolean saveFontScale(float fontScale) {
        if (customApplication != null) {
            customApplication.fontScale = fontScale;
            // 固定用点作小数分隔符，保证 getFontScale 能解析
            DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
            // The ".00" pattern keeps two decimals and has no minimum integer digits. For example,
            // 1.15 gives "1.15", 1 gives "1.00" and 0.5 gives ".50", all of which getFontScale
            // parses back. Returns false before the application object exists.
            String fontScaleStr = df.format(fontScale);
            SPManageUtils.getInstance(customApplication).putSPString("fontScale", fontScaleStr);
            return true;
        } else {
            return false;
        }
    }

    public void webviewSetPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String processName = getProcessName(context);
            // Since Android P, WebView data directories cannot be shared between processes, so
            // every process except the main one gets its own suffix.
            if (!getApplicationContext().getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the entry whose pid matches this process, or null if there is none
        // or the context is null.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    public void initRCloud() {
    }

    public void initRongIMClient() {
    }

}
