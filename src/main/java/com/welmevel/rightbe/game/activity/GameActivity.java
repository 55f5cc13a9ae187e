/*
 * Runs the game home screen: it lays out up to eight game tiles from a server list, keeps the
 * login header in step with the shared login model, and opens PK, sign-in and WeChat share popups.
 * Tile data comes from the HomeData preference cache or from a request on a worker thread, and
 * setHomeView posts back to the main thread to bind the tiles and store advert settings. autoLogin
 * fills CustomApplication.loginModel from a device-ID request, and setLoginState and the click
 * handlers read it. Taps flow through dealWithMenu, getMenu and itemsOnClick to the game screens,
 * and a type 0 PK entry finishes in onTextFinish.
 */
package com.welmevel.rightbe.game.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dd.CircularProgressButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.AdvertUtils;
import com.welmevel.rightbe.Adv.model.MyUriUtils;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DeviceUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.dialog.PayDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.game.view.PKMenuPopWindow;
import com.welmevel.rightbe.gsonmodel.AdvModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.PKMenuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.MyCenterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements PayDialog.NetEvevt so that onTextFinish can receive the code typed for a type 0 PK
 * entry and start the match from it.
 */
public class GameActivity extends AppBaseActivity implements PayDialog.NetEvevt{
    /**
     * Static handle on the most recently created instance, assigned at the start of onCreate,
     * which exposes this activity as a PayDialog.NetEvevt listener without needing an instance
     * reference.
     */
    public static PayDialog.NetEvevt evevt;
    /**
     * Dispatches string-coded messages that refresh the login header. It is created in onCreate,
     * and onResume and getImageCacheAsyncTask send to it, which relies on onCreate having run
     * first.
     */
    public MyHandler myHandler;
    /**
     * Null until getImageCacheAsyncTask.onPostExecute decodes a downloaded file into it.
     */
    private Bitmap placeImg = null;
    private CircularProgressButton main_user_headerbt,pk_bg;
    private ImageView main_user_header;
    private GifImageView home_bg_img;
    /**
     * Share and sign-in popup. share builds a new one on every call, and itemsOnClickA dismisses
     * it before it acts on a tap.
     */
    private PublishSelectPicPopupWindow menuWindow;
    /**
     * PK popup, replaced with a new instance on each successful getMenu. itemsOnClick,
     * itemsOnClickA and onTextFinish all read its lists, code and models, so none of them can run
     * before getMenu has succeeded at least once.
     */
    private PKMenuPopWindow pkMenuPopWindow;
    /**
     * Labels for the share popup, added in onCreate in this order: daily sign-in, share to a
     * WeChat friend, share to Moments, cancel.
     */
    private List<String> list;
    /**
     * Containers for the four lower tiles. Which homeList index each one shows depends on the list
     * size; see setHomeView and onClickMenu.
     */
    private RelativeLayout gamemenu_down_1,gamemenu_down_2,gamemenu_down_3,gamemenu_down_4;
    private ImageView gamemenu_down_img_1,gamemenu_down_icon_1,gamemenu_down_img_2,gamemenu_down_icon_2,
            gamemenu_down_img_3,gamemenu_down_icon_3,gamemenu_down_img_4,gamemenu_down_icon_4;
    private TextView gamemenu_down_text_1,gamemenu_down_adv_1,gamemenu_down_text_2,gamemenu_down_adv_2,
            gamemenu_down_text_3,gamemenu_down_adv_3,gamemenu_down_text_4,gamemenu_down_adv_4;
    /**
     * Containers for the four upper tiles, which show indices 0 to 3 of homeList in the larger
     * layout and 0 to 2 in the smaller one.
     */
    private RelativeLayout gamemenu_up_1,gamemenu_up_2,gamemenu_up_3,gamemenu_up_4;
    private ImageView gamemenu_up_img_1,gamemenu_up_icon_1,gamemenu_up_img_2,gamemenu_up_icon_2,
            gamemenu_up_img_3,gamemenu_up_icon_3,gamemenu_up_img_4,gamemenu_up_icon_4;
    private TextView gamemenu_up_text_1,gamemenu_up_adv_1,gamemenu_up_text_2,gamemenu_up_adv_2,
            gamemenu_up_text_3,gamemenu_up_adv_3,gamemenu_up_text_4,gamemenu_up_adv_4;
    /**
     * Scrollable tile strip. setHomeView makes it visible, and animationOut slides it in, only
     * after a non-empty list has been bound.
     */
    private HorizontalScrollView pk_menu_all;
    private LinearLayout game_down_menu,game_up_menu;
    /**
     * Loading indicator. setHomeView hides it when it runs, and getMenu shows it for the duration
     * of each PK menu request.
     */
    private AVLoadingIndicatorView avi;
    /**
     * Panel that animationOut animates in with the pushfromdown animation.
     */
    private RelativeLayout pk_function_layout;
    /**
     * Tile models in display order. It stays null until setHomeView parses a response; onClickMenu
     * and onClickBg turn taps into entries by indexing into it.
     */
    private List<HomeDataModel> homeList=null;

    /**
     * The order of steps matters. initMenu must bind the tile views before the home-data thread
     * can call setHomeView, the header views must be found before setLoginState touches them, and
     * the receiver is registered before any login-change broadcast can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Assigned first, so any listener reached through evevt already points at this instance
        // while the rest of setup runs.
        evevt=this;
        initMenu();
        main_user_headerbt=findViewById(R.id.main_user_headerbt);
        main_user_headerbt.setBackgroundColor(getResources().getColor(R.color.mainColor));
        main_user_headerbt.setStrokeColor(getResources().getColor(R.color.mainColor));
        main_user_headerbt.setText("登录");

        main_user_header=findViewById(R.id.main_user_header);
        pk_bg =findViewById(R.id.pk_bg);
        pk_bg.setBackgroundColor(getResources().getColor(R.color.commonColor));
        pk_bg.setStrokeColor(getResources().getColor(R.color.commonColor));
        home_bg_img=findViewById(R.id.home_bg_img);

        // Picks between the login button and the avatar from whatever token and isAutoLogin hold
        // at this moment; MyHandler repeats the check later when they change.
        setLoginState();
        // Runs after the header is set up, so a deep-link url passed by the caller opens on top of
        // a fully built home screen.
        goToUrl();

        // Paired with the unregisterReceiver call in onDestroy.
        registerBoradcastReceiver();
        myHandler = new MyHandler();
        // The order of these labels has to match the popup's first, second and third buttons,
        // which itemsOnClickA handles by view id.
        list=new ArrayList<String>();
        list.add("每日签到");
        list.add("分享给微信好友");
        list.add("分享到微信朋友圈");
        list.add("取消");

        // Runtime permission checks exist only from API 23 (M); on older versions storage access
        // is granted at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1000 tags this request. When the permission is missing, onCreate
                // returns here, so the delayed home-background load below is skipped on this
                // launch; the menu, login and receiver setup above has already run.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                ToastUtil.show(this, "亲，请开启应用对SD卡的读写权限");
                return;
            }
        }

        // Posted 300 ms later on the main-thread handler so that setImageURI runs on the UI thread
        // after the layout exists.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载主页背景图片
                String homeImgPath = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeImgPath", "");
                // HomeImgPath is an empty string until a home background image has been downloaded
                // by loadAdvertImg in an earlier setHomeView pass.
                if(!CommonUtils.isEmpty(homeImgPath)){
                    Log.e("TAG","首页图片路径是：" + homeImgPath + "\n");
                    boolean homeStatus = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean(
                            "HomeStatus", false);
                    // Three conditions must all hold: a path is stored, the file is still on disk,
                    // and the HomeStatus flag saved from the type 1 advert entry is true.
                    // Otherwise the layout's default background stays.
                    if (AdvertUtils.fileIsExists(homeImgPath) && homeStatus) {
                        Uri uri = MyUriUtils.getUri(CustomApplication.mContext, homeImgPath);
                        home_bg_img.setImageURI(uri);
                    }
                }
            }
        },300);
    }

    /**
     * Opens MyWebActivity when the launching intent carries a non-empty url extra. Without that
     * extra the home screen simply stays in front.
     */
    private void goToUrl(){
        String entranceUrl = getIntent().getStringExtra("url");
        if(!CommonUtils.isEmpty(entranceUrl)){
            Intent mIntent=new Intent(this, MyWebActivity.class);
            mIntent.putExtra("url",entranceUrl);
            startActivity(mIntent);
        }
    }

    /**
     * Binds every tile view, starts a worker that loads the tile list from cache or network, and
     * then starts an auto-login attempt.
     */
    private void initMenu(){
        pk_menu_all=findViewById(R.id.pk_menu_all);
        game_down_menu=findViewById(R.id.game_down_menu);
        gamemenu_down_1=findViewById(R.id.gamemenu_down_1);
        gamemenu_down_img_1=findViewById(R.id.gamemenu_down_img_1);
        gamemenu_down_icon_1=findViewById(R.id.gamemenu_down_icon_1);
        gamemenu_down_text_1=findViewById(R.id.gamemenu_down_text_1);
        gamemenu_down_adv_1=findViewById(R.id.gamemenu_down_adv_1);

        gamemenu_down_2=findViewById(R.id.gamemenu_down_2);
        gamemenu_down_img_2=findViewById(R.id.gamemenu_down_img_2);
        gamemenu_down_icon_2=findViewById(R.id.gamemenu_down_icon_2);
        gamemenu_down_text_2=findViewById(R.id.gamemenu_down_text_2);
        gamemenu_down_adv_2=findViewById(R.id.gamemenu_down_adv_2);

        gamemenu_down_3=findViewById(R.id.gamemenu_down_3);
        gamemenu_down_img_3=findViewById(R.id.gamemenu_down_img_3);
        gamemenu_down_icon_3=findViewById(R.id.gamemenu_down_icon_3);
        gamemenu_down_text_3=findViewById(R.id.gamemenu_down_text_3);
        gamemenu_down_adv_3=findViewById(R.id.gamemenu_down_adv_3);

        gamemenu_down_4=findViewById(R.id.gamemenu_down_4);
        gamemenu_down_img_4=findViewById(R.id.gamemenu_down_img_4);
        gamemenu_down_icon_4=findViewById(R.id.gamemenu_down_icon_4);
        gamemenu_down_text_4=findViewById(R.id.gamemenu_down_text_4);
        gamemenu_down_adv_4=findViewById(R.id.gamemenu_down_adv_4);

        game_up_menu=findViewById(R.id.game_up_menu);
        gamemenu_up_1=findViewById(R.id.gamemenu_up_1);
        gamemenu_up_img_1=findViewById(R.id.gamemenu_up_img_1);
        gamemenu_up_icon_1=findViewById(R.id.gamemenu_up_icon_1);
        gamemenu_up_text_1=findViewById(R.id.gamemenu_up_text_1);
        gamemenu_up_adv_1=findViewById(R.id.gamemenu_up_adv_1);

        gamemenu_up_2=findViewById(R.id.gamemenu_up_2);
        gamemenu_up_img_2=findViewById(R.id.gamemenu_up_img_2);
        gamemenu_up_icon_2=findViewById(R.id.gamemenu_up_icon_2);
        gamemenu_up_text_2=findViewById(R.id.gamemenu_up_text_2);
        gamemenu_up_adv_2=findViewById(R.id.gamemenu_up_adv_2);

        gamemenu_up_3=findViewById(R.id.gamemenu_up_3);
        gamemenu_up_img_3=findViewById(R.id.gamemenu_up_img_3);
        gamemenu_up_icon_3=findViewById(R.id.gamemenu_up_icon_3);
        gamemenu_up_text_3=findViewById(R.id.gamemenu_up_text_3);
        gamemenu_up_adv_3=findViewById(R.id.gamemenu_up_adv_3);

        gamemenu_up_4=findViewById(R.id.gamemenu_up_4);
        gamemenu_up_img_4=findViewById(R.id.gamemenu_up_img_4);
        gamemenu_up_icon_4=findViewById(R.id.gamemenu_up_icon_4);
        gamemenu_up_text_4=findViewById(R.id.gamemenu_up_text_4);
        gamemenu_up_adv_4=findViewById(R.id.gamemenu_up_adv_4);

        avi = findViewById(R.id.avi);
        pk_function_layout=findViewById(R.id.pk_function_layout);

        // Reading preferences and starting the request happen off the main thread. setHomeView
        // posts back to the main thread itself, so it is safe to call from here.
        new Thread(){
            @Override
            public void run() {
                super.run();
                String str = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeData", "");
                // A cached response takes priority. When HomeData is present it is rendered and no
                // request is made, so the network list is fetched only while the cache is empty.
                if(!CommonUtils.isEmpty(str)){
                    setHomeView(str);
                }else{
                    final HashMap<String,String> params=new HashMap<>();
                    // Without a login the request is still sent, using the literal token 1.
                    if(CommonUtils.isLogin()){
                        params.put("token", CustomApplication.loginModel.getToken());
                    }else{
                        params.put("token", "1");
                    }
                    // The callback may run on a non-UI thread, which is why it hands off to
                    // setHomeView rather than touching views directly.
                    HttpsUtils.miniAppDo(params, "miniapp/appid/getsubjectname.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            CommonModel cmodel=GsonTools.getCommonModel(result);
                            // Only responses with flag 1 are cached and rendered; any other flag,
                            // and every error, leaves the screen unchanged.
                            if(cmodel.getFlag().equals("1")){
                                // Stored raw, so the next launch renders this exact string through
                                // the cache branch above.
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeData", result);
                                setHomeView(result);
                            }
                        }

                        @Override
                        public void onError(String result) {
                        }
                    });
                }
            }
        }.start();
        // Started here, alongside the tile load, so that a missing token is requested as early as
        // possible.
        autoLogin();
    }

    /**
     * Created during construction on the main thread, so posted work runs on the main looper.
     * setHomeView, autoLogin and the delayed background load use it to touch views and the shared
     * login model from worker or callback threads.
     */
    private Handler handler=new Handler();

    /**
     * Guards against overlapping auto-login requests. It is set before the worker starts and
     * cleared on success, on error, or when no device ID is available.
     */
    private boolean isAutoLogin=false;

    /**
     * Does nothing while a token is present or a request is already running. Otherwise it sends
     * the device ID to autologin.do on a worker thread and, on flag 1, copies the returned user
     * into CustomApplication.loginModel and persists it. It is called from initMenu, onResume and
     * dealWithMenu.
     */
    private void autoLogin(){
        if(CustomApplication.loginModel!=null && !CommonUtils.isEmpty(CustomApplication.loginModel.getToken())){
            return;
        }
        if(isAutoLogin){
            return;
        }
        // Set before the thread starts, so a second call made during the request returns at the
        // guard above.
        isAutoLogin=true;

        new Thread(){
            @Override
            public void run() {
                super.run();
                // Read on the worker thread together with the request that follows.
                String deviceID= DeviceUtils.getDeviceID();
                // A null or empty ID ends the attempt at once and clears the flag, so a later
                // onResume can try again.
                if(deviceID==null || deviceID.length()==0){
                    //取不到设备号时不做处理
                    isAutoLogin=false;
                }else{//本地有设备号，拿此设备号尝试去实现免登录操作
                    final HashMap<String,String> params=new HashMap<>();
                    params.put("mobileid",deviceID);
                    Log.e("TAG","重新获取token\n");
                    // Only the device ID is sent; the result is parsed with the same CommonModel
                    // flag check as the other requests.
                    HttpsUtils.miniAppDo(params, "api/user/autologin.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Cleared before parsing, so even a response with a flag other than 1
                            // lets the next caller retry.
                            isAutoLogin=false;
                            CommonModel cmodel=GsonTools.getCommonModel(result);
                            if(cmodel.getFlag().equals("1")){
                                final LogindbModel model=GsonTools.getThirdLogindbModel(result);
                                // The shared login model is changed inside a task posted to the
                                // main-thread handler, 10 ms later. That puts the change on the
                                // same thread as setLoginState and the click handlers that read
                                // it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Guarantees an object to fill. Uid 1 is a placeholder and
                                        // is overwritten from the response a few lines below.
                                        if(CustomApplication.loginModel==null){
                                            CustomApplication.loginModel=new LogindbModel();
                                            CustomApplication.loginModel.setUid("1");
                                        }
                                        CustomApplication.loginModel.setRctoken(model.getRctoken());
                                        CustomApplication.loginModel.setToken(model.getToken());
                                        // Marks the session as device-based. While this flag is
                                        // true, setLoginState keeps showing the login button, and
                                        // onClickLogin and onClickPK still send the user to
                                        // LoginActivity.
                                        CustomApplication.isAutoLogin=true;
                                        Log.e("TAG","已获取token");
                                        CustomApplication.loginModel.setExpires(model.getExpires());
                                        CustomApplication.loginModel.setUid(model.getUid());
                                        CustomApplication.loginModel.setHeader(model.getHeader());
                                        CustomApplication.loginModel.setThumbheader(model.getThumbheader());
                                        CustomApplication.loginModel.setBackground(model.getBackground());
                                        CustomApplication.loginModel.setNickname(model.getNickname());
                                        CustomApplication.loginModel.setSex(model.getSex());
                                        CustomApplication.loginModel.setSignature(model.getSignature());
                                        CustomApplication.loginModel.setLocation(model.getLocation());
                                        CustomApplication.loginModel.setUserauth(model.getUserauth());
                                        CustomApplication.loginModel.setPayauth(model.getPayauth());
                                        CustomApplication.loginModel.setWeiJuId(model.getWeiJuId());
                                        CustomApplication.loginModel.setMobile(model.getMobile());
                                        CustomApplication.loginModel.setNeed(model.getNeed());
                                        // Deletes the stored login row first and then saves the
                                        // updated model, so the stored row is replaced rather than
                                        // added to.
                                        LogindbService.deleteLoginModel();
                                        LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                                    }
                                },10);
                            }
                        }

                        @Override
                        public void onError(String result) {
                            isAutoLogin=false;
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Posts the work to the main thread with a 10 ms delay, so callers on any thread can use it.
     * The work parses the tile list, binds tiles by index, hides the slots left empty, then caches
     * the advert settings from the same response and starts the entrance animation.
     */
    private void setHomeView(final String result){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hidden at the start, whatever the result holds.
                avi.hide();

                // An empty result string skips everything below, including the advert caching and
                // the animation.
                if(!CommonUtils.isEmpty(result)){
                    homeList= GsonTools.getHomeDataModel(result);
                    if(homeList!=null && homeList.size()>0){
                        // Two layouts. With 7 or more entries, indices 0 to 3 fill up_1 to up_4
                        // and indices 4 to 7 fill down_1 to down_4; entries past index 7 are not
                        // shown. With 1 to 6 entries, indices 0 to 2 fill up_1 to up_3 and indices
                        // 3 to 5 fill down_1 to down_3. onClickMenu applies the same size test to
                        // map taps back to indices.
                        if(homeList.size()>6){
                            for(int i=0;i<homeList.size();i++){
                                HomeDataModel model=homeList.get(i);
                                // Each entry is bound one of two ways. An entry named 广告 becomes
                                // an image tile: its bgurl image is shown and its icon and title
                                // are hidden. Any other entry becomes a coloured tile with a name
                                // and an optional icon, and its image and adv label are hidden.
                                if(i==0){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_1.setVisibility(View.GONE);
                                        gamemenu_up_text_1.setVisibility(View.GONE);
                                        gamemenu_up_adv_1.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_1);
                                    }else{
                                        // bgcolor is stored without the hash, so a value of 3A7BD5
                                        // becomes #3A7BD5. Color.parseColor throws
                                        // IllegalArgumentException for any string it cannot parse.
                                        gamemenu_up_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_1.setVisibility(View.GONE);
                                        gamemenu_up_img_1.setVisibility(View.GONE);
                                        gamemenu_up_text_1.setText(model.getName());
                                        gamemenu_up_icon_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        // The icon is optional. With no icon URL, the icon view
                                        // keeps only the background colour set just above.
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_1);
                                        }
                                    }
                                }else if(i==1){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_2.setVisibility(View.GONE);
                                        gamemenu_up_text_2.setVisibility(View.GONE);
                                        gamemenu_up_adv_2.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_2);
                                    }else{
                                        gamemenu_up_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_2.setVisibility(View.GONE);
                                        gamemenu_up_img_2.setVisibility(View.GONE);
                                        gamemenu_up_text_2.setText(model.getName());
                                        gamemenu_up_icon_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_2);
                                        }
                                    }
                                }else if(i==2){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_3.setVisibility(View.GONE);
                                        gamemenu_up_text_3.setVisibility(View.GONE);
                                        gamemenu_up_adv_3.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_3);
                                    }else{
                                        gamemenu_up_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_3.setVisibility(View.GONE);
                                        gamemenu_up_img_3.setVisibility(View.GONE);
                                        gamemenu_up_text_3.setText(model.getName());
                                        gamemenu_up_icon_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_3);
                                        }
                                    }
                                }else if(i==3){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_4.setVisibility(View.GONE);
                                        gamemenu_up_text_4.setVisibility(View.GONE);
                                        gamemenu_up_adv_4.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_4);
                                    }else{
                                        gamemenu_up_4.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_4.setVisibility(View.GONE);
                                        gamemenu_up_img_4.setVisibility(View.GONE);
                                        gamemenu_up_text_4.setText(model.getName());
                                        gamemenu_up_icon_4.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_4);
                                        }
                                    }
                                }else if(i==4){
                                    // Index 4 is the first lower tile in the larger layout. The
                                    // branches for indices 5 to 7 repeat the same binding for
                                    // down_2 to down_4.
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_1.setVisibility(View.GONE);
                                        gamemenu_down_text_1.setVisibility(View.GONE);
                                        gamemenu_down_adv_1.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_1);
                                    }else{
                                        gamemenu_down_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_1.setVisibility(View.GONE);
                                        gamemenu_down_img_1.setVisibility(View.GONE);
                                        gamemenu_down_text_1.setText(model.getName());
                                        gamemenu_down_icon_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_1);
                                        }
                                    }
                                }else if(i==5){
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_2.setVisibility(View.GONE);
                                        gamemenu_down_text_2.setVisibility(View.GONE);
                                        gamemenu_down_adv_2.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_2);
                                    }else{
                                        gamemenu_down_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_2.setVisibility(View.GONE);
                                        gamemenu_down_img_2.setVisibility(View.GONE);
                                        gamemenu_down_text_2.setText(model.getName());
                                        gamemenu_down_icon_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_2);
                                        }
                                    }
                                }else if(i==6){
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_3.setVisibility(View.GONE);
                                        gamemenu_down_text_3.setVisibility(View.GONE);
                                        gamemenu_down_adv_3.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_3);
                                    }else{
                                        gamemenu_down_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_3.setVisibility(View.GONE);
                                        gamemenu_down_img_3.setVisibility(View.GONE);
                                        gamemenu_down_text_3.setText(model.getName());
                                        gamemenu_down_icon_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_3);
                                        }
                                    }
                                }else if(i==7){
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_4.setVisibility(View.GONE);
                                        gamemenu_down_text_4.setVisibility(View.GONE);
                                        gamemenu_down_adv_4.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_4);
                                    }else{
                                        gamemenu_down_4.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_4.setVisibility(View.GONE);
                                        gamemenu_down_img_4.setVisibility(View.GONE);
                                        gamemenu_down_text_4.setText(model.getName());
                                        gamemenu_down_icon_4.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_4);
                                        }
                                    }
                                }
                            }
                            // With exactly 7 entries, the eighth slot (down_4) has no data and is
                            // hidden.
                            if(homeList.size()==7){
                                gamemenu_down_4.setVisibility(View.GONE);
                            }
                        }else{
                            // At most six entries reach this branch, so up_4 and down_4 are never
                            // bound here.
                            for(int i=0;i<homeList.size();i++){
                                HomeDataModel model=homeList.get(i);
                                if(i==0){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_1.setVisibility(View.GONE);
                                        gamemenu_up_text_1.setVisibility(View.GONE);
                                        gamemenu_up_adv_1.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_1);
                                    }else{
                                        gamemenu_up_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_1.setVisibility(View.GONE);
                                        gamemenu_up_img_1.setVisibility(View.GONE);
                                        gamemenu_up_text_1.setText(model.getName());
                                        gamemenu_up_icon_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_1);
                                        }
                                    }
                                }else if(i==1){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_2.setVisibility(View.GONE);
                                        gamemenu_up_text_2.setVisibility(View.GONE);
                                        gamemenu_up_adv_2.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_2);
                                    }else{
                                        gamemenu_up_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_2.setVisibility(View.GONE);
                                        gamemenu_up_img_2.setVisibility(View.GONE);
                                        gamemenu_up_text_2.setText(model.getName());
                                        gamemenu_up_icon_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_2);
                                        }
                                    }
                                }else if(i==2){
                                    if(model.getName().equals("广告")){
                                        gamemenu_up_icon_3.setVisibility(View.GONE);
                                        gamemenu_up_text_3.setVisibility(View.GONE);
                                        gamemenu_up_adv_3.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_up_img_3);
                                    }else{
                                        gamemenu_up_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_up_adv_3.setVisibility(View.GONE);
                                        gamemenu_up_img_3.setVisibility(View.GONE);
                                        gamemenu_up_text_3.setText(model.getName());
                                        gamemenu_up_icon_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_up_icon_3);
                                        }
                                    }
                                }else if(i==3){
                                    // In this layout, index 3 goes to the first lower tile rather
                                    // than to up_4, which gives three tiles per row.
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_1.setVisibility(View.GONE);
                                        gamemenu_down_text_1.setVisibility(View.GONE);
                                        gamemenu_down_adv_1.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_1);
                                    }else{
                                        gamemenu_down_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_1.setVisibility(View.GONE);
                                        gamemenu_down_img_1.setVisibility(View.GONE);
                                        gamemenu_down_text_1.setText(model.getName());
                                        gamemenu_down_icon_1.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_1);
                                        }
                                    }
                                }else if(i==4){
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_2.setVisibility(View.GONE);
                                        gamemenu_down_text_2.setVisibility(View.GONE);
                                        gamemenu_down_adv_2.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_2);
                                    }else{
                                        gamemenu_down_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_2.setVisibility(View.GONE);
                                        gamemenu_down_img_2.setVisibility(View.GONE);
                                        gamemenu_down_text_2.setText(model.getName());
                                        gamemenu_down_icon_2.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_2);
                                        }
                                    }
                                }else if(i==5){
                                    if(model.getName().equals("广告")){
                                        gamemenu_down_icon_3.setVisibility(View.GONE);
                                        gamemenu_down_text_3.setVisibility(View.GONE);
                                        gamemenu_down_adv_3.setText(model.getName());
                                        Glide.with(GameActivity.this).load(model.getBgurl())
                                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                .dontAnimate()
                                                .into(gamemenu_down_img_3);
                                    }else{
                                        gamemenu_down_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        gamemenu_down_adv_3.setVisibility(View.GONE);
                                        gamemenu_down_img_3.setVisibility(View.GONE);
                                        gamemenu_down_text_3.setText(model.getName());
                                        gamemenu_down_icon_3.setBackgroundColor(Color.parseColor("#"+model.getBgcolor()));
                                        if(!CommonUtils.isEmpty(model.getIcon())){
                                            Glide.with(GameActivity.this).load(model.getIcon())
                                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                                    .dontAnimate()
                                                    .into(gamemenu_down_icon_3);
                                        }
                                    }
                                }
                            }
                            // Hides every slot that received no entry. For example, with 4
                            // entries, indices 0 to 2 fill up_1 to up_3 and index 3 fills down_1,
                            // so up_4 and down_2 to down_4 are hidden.
                            if(homeList.size()==1){
                                gamemenu_down_1.setVisibility(View.GONE);
                                gamemenu_down_2.setVisibility(View.GONE);
                                gamemenu_down_3.setVisibility(View.GONE);
                                gamemenu_down_4.setVisibility(View.GONE);

                                gamemenu_up_2.setVisibility(View.GONE);
                                gamemenu_up_3.setVisibility(View.GONE);
                                gamemenu_up_4.setVisibility(View.GONE);
                            } else if (homeList.size() == 2) {
                                gamemenu_down_1.setVisibility(View.GONE);
                                gamemenu_down_2.setVisibility(View.GONE);
                                gamemenu_down_3.setVisibility(View.GONE);
                                gamemenu_down_4.setVisibility(View.GONE);

                                gamemenu_up_3.setVisibility(View.GONE);
                                gamemenu_up_4.setVisibility(View.GONE);
                            } else if (homeList.size() == 3) {
                                gamemenu_down_1.setVisibility(View.GONE);
                                gamemenu_down_2.setVisibility(View.GONE);
                                gamemenu_down_3.setVisibility(View.GONE);
                                gamemenu_down_4.setVisibility(View.GONE);

                                gamemenu_up_4.setVisibility(View.GONE);
                            } else if (homeList.size() == 4) {
                                gamemenu_down_2.setVisibility(View.GONE);
                                gamemenu_down_3.setVisibility(View.GONE);
                                gamemenu_down_4.setVisibility(View.GONE);

                                gamemenu_up_4.setVisibility(View.GONE);
                            } else if (homeList.size() == 5) {
                                gamemenu_down_3.setVisibility(View.GONE);
                                gamemenu_down_4.setVisibility(View.GONE);

                                gamemenu_up_4.setVisibility(View.GONE);
                            } else if (homeList.size() == 6) {
                                gamemenu_down_4.setVisibility(View.GONE);
                                gamemenu_up_4.setVisibility(View.GONE);
                            } else if (homeList.size() == 7) {
                                gamemenu_down_4.setVisibility(View.GONE);
                            }
                        }
                        // The tile rows become visible only here, after their data has been bound,
                        // so unbound placeholders never show.
                        pk_menu_all.setVisibility(View.VISIBLE);
                        game_down_menu.setVisibility(View.VISIBLE);
                        game_up_menu.setVisibility(View.VISIBLE);
                    }

                    /**获取广告图片信息并缓存图片和信息*/
                    List<AdvModel> list = GsonTools.getAdvModel(result);
                    // The same response also carries advert entries. Type 0 configures the popup
                    // advert through the Adv keys, type 1 configures the home background through
                    // the Home keys, and any other type is ignored.
                    if (list != null && list.size() > 0) {
                        for (AdvModel model : list) {
                            // Each matching entry overwrites the stored values, so if several
                            // entries share a type, the last one in the list wins.
                            if (model.getType() == 0) {
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString(
                                        "AdvBgUrl", model.getBgurl());
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean(
                                        "AdvStatus", model.isStatus());
                                // Content URLs are written only when they are non-empty, so an
                                // empty value keeps whatever link was stored before.
                                if (!CommonUtils.isEmpty(model.getContenturl())) {
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(
                                            "AdvContentUrl", model.getContenturl());
                                }
                                // Downloads the popup image, or reuses an existing copy, under the
                                // AdvImgPath key.
                                loadAdvertImg(model.getBgurl(), "AdvImgPath");//下载广告弹窗图片
                            } else if (model.getType() == 1) {
                                // These Home keys are read by the delayed task in onCreate and by
                                // onClickBg, normally on a later launch.
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString(
                                        "HomeBgUrl", model.getBgurl());
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean(
                                        "HomeStatus", model.isStatus());
                                if (!CommonUtils.isEmpty(model.getContenturl())) {
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString(
                                            "HomeContentUrl", model.getContenturl());
                                }
                                // Downloads the home background image under HomeImgPath. onCreate
                                // shows it on a later launch once the file exists.
                                loadAdvertImg(model.getBgurl(), "HomeImgPath");//下载首页背景图片
                            }
                        }
                    }
                    // Runs for any non-empty result string, after the tiles have been bound.
                    animationOut();
                }
            }
        },10);
    }

    /**
     * Removes the receiver registered in onCreate. A receiver left registered would keep this
     * destroyed activity reachable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Refreshes the header 100 ms after every return to this screen, for example after coming back
     * from LoginActivity or MyCenterActivity, and retries auto-login if no token exists yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG","可视了\n");
        // The message is identified by its obj string, which MyHandler compares with equals;
        // msg.what is not used.
        Message msg= new Message();
        msg.obj=new String("1000");
        myHandler.sendMessageDelayed(msg,100);

        autoLogin();
    }

    /**
     * Dispatches on msg.obj converted to a string rather than on msg.what. The values 1000 and
     * 1001 both lead to setLoginState, and any other value is ignored.
     */
    class MyHandler extends Handler {
        /**
         * The no-argument constructor binds to the looper of the creating thread, which is the
         * main thread when the handler is built in onCreate.
         */
        public MyHandler(){
            super();
        }

        /**
         * Lets a caller pick the looper explicitly; this activity itself uses only the no-argument
         * form.
         */
        public MyHandler(Looper L){
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj is skipped rather than converted to a string.
            if(msg!=null && msg.obj!=null){
                if(msg.obj.toString().equals("1000")){//登录或登陆失败回来
                    GameActivity.this.setLoginState();
                }else if(msg.obj.toString().equals("1001")){//退出回来
                    GameActivity.this.setLoginState();
                }
            }
        }
    }

    /**
     * True while a pkmenu request is in flight, so repeated PK taps do not start parallel requests
     * or stack several popups.
     */
    private boolean isGetMenu=false;
    /**
     * Maps a tapped tile to its homeList entry with the same rule setHomeView uses. Upper tiles
     * are indices 0 to 3, while lower tiles start at index 4 when the list has more than 6 entries
     * and at index 3 otherwise. For example, with 5 entries down_2 resolves to index 4; with 8
     * entries it resolves to index 5.
     */
    public void onClickMenu(View view){
        Log.e("TAG","点击了菜单\n");
        HomeDataModel model=null;
        switch (view.getId()) {
            case R.id.gamemenu_up_1:
                model=homeList.get(0);
                break;
            case R.id.gamemenu_up_2:
                model=homeList.get(1);
                break;
            case R.id.gamemenu_up_3:
                model=homeList.get(2);
                break;
            case R.id.gamemenu_up_4:
                model=homeList.get(3);
                break;
            case R.id.gamemenu_down_1:
                // The size test has to stay identical to the one in setHomeView, or taps would
                // open the entry next to the one shown on the tile.
                if(homeList.size()>6){
                    model=homeList.get(4);
                }else{
                    model=homeList.get(3);
                }
                break;
            case R.id.gamemenu_down_2:
                if(homeList.size()>6){
                    model=homeList.get(5);
                }else{
                    model=homeList.get(4);
                }
                break;
            case R.id.gamemenu_down_3:
                if(homeList.size()>6){
                    model=homeList.get(6);
                }else{
                    model=homeList.get(5);
                }
                break;
            case R.id.gamemenu_down_4:
                if(homeList.size()>6){
                    model=homeList.get(7);
                }else{
                    model=homeList.get(6);
                }
                break;
        }
        // Any other view id leaves model null, which dealWithMenu ignores.
        dealWithMenu(model);
    }

    /**
     * Opens the screen for one tile. Without a token it starts autoLogin and returns without
     * navigating, so the tap does nothing visible until login completes and the user taps again.
     * The appid is checked in order: four exact matches first, then substring tests for subject
     * and logicalappid, so an appid containing both substrings opens SubjectWordActivity.
     */
    public void dealWithMenu(HomeDataModel model){
        if(model!=null){
            // Installs a placeholder model with uid 1 when none exists, so the getToken call below
            // has an object to read.
            if(CustomApplication.loginModel==null){
                CustomApplication.loginModel=new LogindbModel();
                CustomApplication.loginModel.setUid("1");
            }
            // A missing token never leads to a game screen; the same tap only starts or joins an
            // auto-login attempt.
            if(CommonUtils.isEmpty(CustomApplication.loginModel.getToken())){
                autoLogin();
                return;
            }
            // Exact matches come first. Only the first two screens are opened without the tile
            // model; the others receive it as the model extra.
            if(model.getAppid().equals("appid")){
                startActivity(new Intent(this, GuessWordActivity.class));
            }else if(model.getAppid().equals("appidlianlian")){
                startActivity(new Intent(this, CancleWordActivity.class));
            }else if(model.getAppid().equals("linkwordappid")){
                Intent intent=new Intent(GameActivity.this,LinkWordActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
            }else if(model.getAppid().equals("smartwordappid")){
                Intent intent=new Intent(GameActivity.this,HeaderWordActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
            }else if(model.getAppid().contains("subject")){
                Intent intent=new Intent(GameActivity.this,SubjectWordActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
            }else if(model.getAppid().contains("logicalappid")){
                Intent intent=new Intent(GameActivity.this,LogicalSubjectActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
            }else if(model.getName().equals("广告")){
                Intent mIntent = new Intent(this,MyWebActivity.class);
                mIntent.putExtra("url",model.getContenturl());
                startActivity(mIntent);
            }else{
                //弹出TOAST提醒升级
                ToastUtil.show(this, "亲，该功能需要升级到最新版本才能体验哦~");
            }
        }
    }

    /**
     * Acts only when the HomeStatus saved by setHomeView is true and a content URL is stored. A
     * URL containing appfunction: names a tile index, which is opened through dealWithMenu; any
     * other URL opens in MyWebActivity.
     */
    public void onClickBg(View view){
        Log.e("TAG","点击了首页背景\n");
        boolean homeStatus = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean(
                "HomeStatus", false);
        if (homeStatus) {
            String homeContentUrl = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(
                    "HomeContentUrl", "");
            // HomeContentUrl is written only when the type 1 advert entry carries a non-empty
            // link.
            if (!CommonUtils.isEmpty(homeContentUrl)) {
                Log.e("TAG","背景链接是："+homeContentUrl+"\n");
                if (homeContentUrl.contains("appfunction:")) {//表示直接跳转到某个功能，而不是网页
                    String subContentUrl = homeContentUrl.substring(
                            homeContentUrl.indexOf(":") + 1, homeContentUrl.length());
                    if(homeList!=null && homeList.size()>0){
                        // Takes the text after the first colon as a decimal index: appfunction:2
                        // yields 2 and opens homeList entry 2. That text must parse as an integer
                        // within the list size, otherwise Integer.valueOf or get throws.
                        dealWithMenu(homeList.get(Integer.valueOf(subContentUrl)));
                    }
                } else {
                    Intent mIntent = new Intent(this, MyWebActivity.class);
                    mIntent.putExtra("url", homeContentUrl);
                    startActivity(mIntent);
                }
            }
        }
    }

    /**
     * 点击了头部头像
     * @param view
     */
    public void onClickLogin(View view){
        // Three outcomes. No token opens LoginActivity; a token obtained by device auto-login
        // (isAutoLogin true) also opens LoginActivity; only a token from a full login opens
        // MyCenterActivity.
        if(CustomApplication.loginModel==null){
            CustomApplication.loginModel=new LogindbModel();
            CustomApplication.loginModel.setUid("1");
        }
        if(CommonUtils.isEmpty(CustomApplication.loginModel.getToken())){
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            // An auto-login token is treated as not logged in for this purpose, which matches the
            // login button that setLoginState keeps showing in that state.
            if(CustomApplication.isAutoLogin){
                //先弹出登录提示窗
                startActivity(new Intent(this, LoginActivity.class));
            }else {
                //已登录则进入用户中心
                startActivity(new Intent(this, MyCenterActivity.class));
            }
        }
    }

    /**
     * 点击了PK按钮
     * @param view
     */
    public void onClickPK(View view){
        // Uses the same login gate as onClickLogin; only a fully logged-in user reaches getMenu.
        // It is public with a single View parameter, the shape a layout onClick attribute
        // requires.
        Log.e("TAG","点击了PK");
        if(CustomApplication.loginModel==null){
            CustomApplication.loginModel=new LogindbModel();
            CustomApplication.loginModel.setUid("1");
        }
        if(CommonUtils.isEmpty(CustomApplication.loginModel.getToken())){
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            // An auto-login session cannot enter PK; it is sent to LoginActivity first.
            if(CustomApplication.isAutoLogin){
                //先弹出登录提示窗
                startActivity(new Intent(this, LoginActivity.class));
            }else {
                //已登录进入PK
                getMenu(view);
            }
        }
    }

    /**
     * Shows the login button whenever the token is empty or came from auto-login, and the round
     * avatar otherwise. It touches views, so it has to run on the main thread, which onCreate and
     * MyHandler provide.
     */
    public void setLoginState(){
        if(CustomApplication.loginModel==null){
            CustomApplication.loginModel=new LogindbModel();
            CustomApplication.loginModel.setUid("1");
        }
        // Installs the uid 1 placeholder first, so this check always has a model to read, even
        // before any login.
        if(CommonUtils.isEmpty(CustomApplication.loginModel.getToken())){
            this.main_user_headerbt.setVisibility(View.VISIBLE);
            this.main_user_header.setVisibility(View.INVISIBLE);
        }else{
            if(CustomApplication.isAutoLogin){
                this.main_user_headerbt.setVisibility(View.VISIBLE);
                this.main_user_header.setVisibility(View.INVISIBLE);
            }else {
                this.main_user_headerbt.setVisibility(View.INVISIBLE);
                this.main_user_header.setVisibility(View.VISIBLE);
                // skipMemoryCache stops Glide from serving the avatar from its in-memory cache.
                // CircleTransform is applied before the image goes into the header view.
                Glide.with(this).load(CustomApplication.loginModel.getHeader())
                        .skipMemoryCache(true)
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .into(this.main_user_header);
                Log.e("TAG","已登录，加载头像");
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                    }
                }.start();
            }
        }
    }

    //广播监听启动
    public void registerBoradcastReceiver() {
        // Listens for the two custom action strings LoginSuccessAction and LogoutSuccessAction; a
        // sender has to use exactly these strings for the receiver to match.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("LoginSuccessAction");
        myIntentFilter.addAction("LogoutSuccessAction");

        // Registered with no permission and no handler argument, so onReceive runs on the main
        // thread.
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Initialised when the activity object is constructed, so the receiver already exists when
     * onCreate registers it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.print("onReceive接收到广播了\n");
            String action = intent.getAction();
            if(action.equals("LoginSuccessAction")){//监听登录成功的消息
                Message msg=new Message();
                msg.obj=new String("1000");
            }else if(action.equals("LogoutSuccessAction")){//监听退出登录的消息
                // On logout, clears the sign-in flag and the in-memory token, then deletes the
                // stored login row, so a restart does not restore the old session from storage.
                CustomApplication.isSign=false;
                CustomApplication.loginModel.setToken(null);
                LogindbService.deleteLoginModel();

                Message msg=new Message();
                msg.obj=new String("1001");
            }
        }
    };

    /**
     * Receives the code entered for a type 0 PK entry. It relies on itemsOnClick having stored
     * that entry in pkMenuPopWindow.mPKMenuModel before the PayDialog opened, and it launches
     * PrePKActivity with the user model, that entry's gold fee and type, and the formatted code.
     */
    @Override
    public void onTextFinish(String text) {
        // The code is kept on the popup as well, so a later direct match started from itemsOnClick
        // sends the same code.
        pkMenuPopWindow.code=text;
        Intent mIntent=new Intent(this,PrePKActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pkuser", pkMenuPopWindow.pkUserModel);
        mIntent.putExtras(bundle);
        mIntent.putExtra("fee",pkMenuPopWindow.mPKMenuModel.getGoldcount());
        mIntent.putExtra("type",pkMenuPopWindow.mPKMenuModel.getType());
        mIntent.putExtra("code", CommonUtils.formatString(pkMenuPopWindow.code));
        startActivity(mIntent);
    }

    /**
     * Runs one request at a time and returns while an earlier one is pending. On flag 1 it builds
     * a fresh PKMenuPopWindow from the raw response and shows it. Both outcomes reset the flag and
     * hide the indicator, so a failure still allows the next tap.
     */
    private void getMenu(final View view){
        // Guards against double taps. The flag is cleared only in the callbacks below, never on
        // the calling thread.
        if(isGetMenu){
            return;
        }
        avi.show();
        isGetMenu=true;
        final HashMap<String,String> params=new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        // The token is read when the request is built, so callers have already passed the login
        // gate in onClickPK or signDo.
        HttpsUtils.miniAppDo(params, "miniapp/pkappid/pkmenu.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "数据=" + result + "\n");
                CommonModel cmodel=GsonTools.getCommonModel(result);
                // On any flag other than 1, the old popup reference, if there is one, is kept and
                // nothing new is shown.
                if(cmodel.getFlag().equals("1")){
                    // A new popup for every successful request replaces the earlier reference, so
                    // itemsOnClick and onTextFinish always see the latest lists and user model.
                    pkMenuPopWindow = new PKMenuPopWindow(GameActivity.this, itemsOnClick);
                    pkMenuPopWindow.showMenu(result);
                    // Anchored to the decor view at the bottom centre, so it does not depend on
                    // which view was tapped.
                    pkMenuPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // Reset after the popup is shown, so another tap during this callback still
                // returns at the guard.
                isGetMenu=false;
                avi.hide();
            }

            @Override
            public void onError(String result) {
                isGetMenu=false;
                avi.hide();
            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){
        // The five PK buttons map to pkMenuList positions 0 to 4 in a fixed order, so the response
        // has to supply at least as many entries as buttons the popup shows; get throws otherwise.
        public void onClick(View v) {
            Log.e("TAG","点击了\n");
            PKMenuModel currentModel=null;
            switch (v.getId()) {
                // The first button takes entry 0; the middle, high, face and range buttons take
                // the next four positions in order.
                case R.id.pk_menu_pop_startpk:
                    currentModel=pkMenuPopWindow.pkMenuList.get(0);
                    break;
                case R.id.pk_menu_pop_middlepk:
                    currentModel=pkMenuPopWindow.pkMenuList.get(1);
                    break;
                case R.id.pk_menu_pop_highpk:
                    currentModel=pkMenuPopWindow.pkMenuList.get(2);
                    break;
                case R.id.pk_menu_pop_facepk:
                    currentModel=pkMenuPopWindow.pkMenuList.get(3);
                    break;
                case R.id.pk_menu_pop_rangepk:
                    currentModel=pkMenuPopWindow.pkMenuList.get(4);
                    break;
                // Closes the PK popup before the share popup opens, so the two never overlap.
                case R.id.getgold:
                    pkMenuPopWindow.dismiss();
                    Log.e("TAG","点击了分享\n");
                    share(v);
                    break;
                // Just closes the popup; currentModel stays null, so nothing below runs.
                case R.id.pk_menu_pop_close:
                    pkMenuPopWindow.dismiss();
                    break;
                default:
                    break;
            }

            // Only the five PK buttons set currentModel; the share and close buttons finish in the
            // switch above.
            if(currentModel!=null){
                // The type decides the flow. Type 4 opens GameRangeActivity with appid pkappid,
                // types 1 to 3 start a match directly, and type 0 asks for a code first; any other
                // type does nothing.
                if(currentModel.getType()==4){
                    Intent intent=new Intent(GameActivity.this,GameRangeActivity.class);
                    intent.putExtra("appid","pkappid");
                    startActivity(intent);
                }else if(currentModel.getType()>=1 && currentModel.getType()<=3){
                    // A closed entry returns silently, with no toast.
                    if(!currentModel.isStatus()){//尚未开放
                        return;
                    }
                    // Checks gold before starting. An entry costing 50 against a user holding 30
                    // shows the not-enough-gold toast and stops; equal amounts, such as 50 against
                    // 50, pass.
                    if(currentModel.getGoldcount()>pkMenuPopWindow.pkUserModel.getGoldcount()){//金币不足
                        ToastUtil.show(GameActivity.this,"亲，你金币不足哦");
                        return;
                    }
                    // The extras here match those sent by onTextFinish: the user model as the
                    // serializable pkuser, fee, type and the formatted code.
                    Intent mIntent=new Intent(GameActivity.this,PrePKActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pkuser", pkMenuPopWindow.pkUserModel);
                    mIntent.putExtras(bundle);
                    mIntent.putExtra("fee",currentModel.getGoldcount());
                    mIntent.putExtra("type",currentModel.getType());
                    mIntent.putExtra("code", CommonUtils.formatString(pkMenuPopWindow.code));
                    startActivity(mIntent);
                }else if(currentModel.getType()==0){//需要先输入口令的特殊局，输入完成后由onTextFinish进入
                    // onTextFinish reads the fee and the type from this field. Each type 0 tap
                    // overwrites it, so the latest choice is the one used.
                    pkMenuPopWindow.mPKMenuModel=currentModel;
                    new PayDialog(GameActivity.this).show();
                }
            }
        }
    };

    /**
     * 做每日签到动作
     * @param view
     */
    private void signDo(final View view){
        // Sends the sign-in request with the current token. On flag 1 it shows the server's
        // message and calls getMenu again, which rebuilds the PK popup from fresh data; any other
        // flag shows the already-claimed toast. Errors are ignored.
        final HashMap<String,String> params=new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        // Reached only from itemsOnClickA, which can open only after the PK popup, so a non-empty
        // token was already required by onClickPK.
        HttpsUtils.miniAppDo(params, "miniapp/pkappid/usersign.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", result);
                CommonModel cmodel=GsonTools.getCommonModel(result);
                // Reopening through getMenu respects the isGetMenu guard, so this refresh is
                // skipped if another menu request is still pending.
                if(cmodel.getFlag().equals("1")){
                    ToastUtil.show(GameActivity.this,cmodel.getMsg());
                    getMenu(view);
                }else{
                    ToastUtil.show(GameActivity.this, "你已领取");
                }
            }

            @Override
            public void onError(String result) {
            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClickA = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissed before any action runs, including the network call in signDo.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.third_button:
                    // Flag 0 targets the timeline and 1 a chat session, per shareToWX. The title
                    // comes from pkMenuPopWindow.pkShareModel, which exists because this popup
                    // opens only from the PK popup's getgold button.
                    shareToWX(0, url, pkMenuPopWindow.pkShareModel.getName(),
                            content);
                    break;
                case R.id.first_button:
                    // Passes the tapped button as the view; signDo forwards it to getMenu.
                    signDo(v);
                    break;
                case R.id.second_button:
                    shareToWX(1, url, pkMenuPopWindow.pkShareModel.getName(),
                            content);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Download page used as the link in every WeChat share from this screen.
     */
    private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
    /**
     * Fixed description text shown under the share title.
     */
    private static final String content = "王者对战，好玩又益智，赶紧来体验吧~";

    /**
     * Builds a new popup each time, with the labels from list and itemsOnClickA as its listener,
     * and shows it at the bottom centre of the tapped view's window.
     */
    private void share(View view) {
        menuWindow = new PublishSelectPicPopupWindow(this, itemsOnClickA,list);
        // The tapped view only supplies the window to attach to; the gravity places the popup at
        // the bottom centre of the screen.
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //在屏幕底部居中显示
    }

    /**
     * Wraps url in a web-page message with the given title and description, attaches the app icon
     * as thumbnail bytes, and sends it through the WeChat API instance held by CustomApplication.
     */
    private void shareToWX(int flag, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // Decoded from resources on every share; only the bytes produced from it are attached to
        // the message.
        Bitmap bmp = BitmapFactory.decodeResource(GameActivity.this.getResources(), R.mipmap.icon);
        byte[] thumb = CommonUtils.bitmapToByteArray(bmp,true);
        msg.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = flag!=0? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;//flag为0是朋友圈，其他为好友
        // sendReq hands the request to the WeChat client; this method does not wait for or read
        // any result.
        CustomApplication.mWxApi.sendReq(req);
    }

    /**
     * 加载广告图片
     */
    private void loadAdvertImg(final String url,final String key) {
        // An empty url never downloads anything; it goes to the cleanup branch at the end.
        if (!TextUtils.isEmpty(url)) {
            // Files are named after the last URL path segment: a url ending in /img/banner.jpg is
            // saved as banner.jpg. Two URLs ending in the same name therefore share one file.
            String[] urls = url.split("/");
            File advertDir = CustomApplication.mContext.getExternalFilesDir("advert");
            // Stored under the advert folder of the app's external files directory, which needs no
            // storage permission for this app's own data.
            final File file = new File(advertDir, urls[urls.length - 1]);
            // An existing file is reused and no download starts; the path stored under the key is
            // left as it is.
            if (AdvertUtils.fileIsExists(file.toString())) {
                Log.e("file", "文件存在了：" + file.toString());
            } else {
                // The download runs on its own thread. Exceptions are only printed, and a thrown
                // exception skips removeFootList, so the previously stored file is kept.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("file", "保存路径：" + file.toString());
                        try {
                            AdvertUtils.onSaveBitmap(url, file.toString(),
                                    CustomApplication.mContext,key);
                            // Called after onSaveBitmap returns. It deletes the file the key
                            // pointed to when that file differs from the new path.
                            removeFootList(file.toString(), key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else {//url是空的时候需要去除
            // With an empty url, the path stored under AdvImgPath is compared with the empty
            // string, so any file stored there is deleted, whatever key was passed in.
            removeFootList("", "AdvImgPath");
        }
    }

    /**
     * Deletes the file stored under key unless the stored path is empty, equals path, or no longer
     * exists. For example, AdvImgPath holding .../advert/old.png with path .../advert/new.png
     * removes old.png, while an identical path removes nothing. The preference itself is not
     * changed here.
     */
    private void removeFootList(String path,String key) {
        String imgPath = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(
                key, "");
        // Comparing with path protects a file that was just saved at the same location as the
        // stored one.
        if (!CommonUtils.isEmpty(imgPath) && !imgPath.equals(path)) {
            if (AdvertUtils.fileIsExists(imgPath)) {
                File file = new File(imgPath);
                file.delete();
            }
        }
    }

    /**
     * Starts pushfromdown on the function panel and pushfromleft on the tile strip. setHomeView
     * calls it once for each response it renders.
     */
    private void animationOut(){
        Animation animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.pushfromdown);
        pk_function_layout.startAnimation(animation);

        Animation animationA = AnimationUtils.loadAnimation(GameActivity.this, R.anim.pushfromleft);
        pk_menu_all.startAnimation(animationA);
    }

    /**
     * Downloads an image URL into Glide's cache off the main thread, decodes the file into
     * placeImg, then sends message 1000 so MyHandler refreshes the header.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        /**
         * Any Context works for Glide.with; the caller decides whose lifecycle the download is
         * tied to.
         */
        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        /**
         * Expects the image URL as params[0]; further parameters are ignored.
         */
        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            try {
                // get() blocks until the download ends, which is allowed here because
                // doInBackground runs on a worker thread. SIZE_ORIGINAL keeps the source
                // dimensions.
                File result = Glide.with(context).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                return result;
            } catch (Exception e) {
                // Any failure, including an interrupted or failed download, becomes null, which
                // onPostExecute treats as nothing to do.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result leaves placeImg and the header untouched.
            if (result == null) {
                return;
            }
            String path = result.getPath();
            Log.e("path", path + "\n");
            // Runs on the main thread, so the decode happens there before the message is sent.
            placeImg = BitmapFactory.decodeFile(path);
            Message message = new Message();
            message.obj = new String("1000");
            // Sent without delay; MyHandler maps 1000 to setLoginState.
            myHandler.sendMessage(message);
        }
    }
}
