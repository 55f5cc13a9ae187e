/*
 * Holds the app's ad setup and a shared queue of preloaded feed ads behind a lazily created
 * singleton. A caller first runs initAdSDK for a channel. That call sets up GDTAdSdk and, for
 * TouTiao_Channel, also the TTAdSdk mediation SDK configured by buildConfig and
 * getTTCustomController. The static AdChannel chooses which ad-unit ID each getter returns and
 * which ad type the queue is read as. Ads enter dataArray through addAdList or addTTFeedAd and
 * leave from the head through getNativeExpressADView or getTTFeedAd; both check needShowAd first
 * and send a GET_EXPRESSAd_Action broadcast when the queue runs low, and clearAllAd destroys
 * whatever is left.
 */
package com.welmevel.rightbe.ad.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerUtil {
    /**
     * Channel codes compared against AdChannel; any value other than 2 or 3, such as
     * BaiDu_Channel, falls through to the final return of every channel-dependent ID getter.
     */
    public static final int TouTiao_Channel = 2;
    public static final int BaiDu_Channel = 1;
    public static final int YouLiangHui_Channel = 3;
    public static final boolean mutilSDK = true;
    /**
     * Mutable and shared by all callers; it defaults to YouLiangHui_Channel and steers the ID
     * getters, setWXOpenId and clearAllAd, while initAdSDK takes its channel as an argument
     * instead.
     */
    public static int AdChannel = YouLiangHui_Channel;

    /**
     * Ad-unit IDs returned for YouLiangHui_Channel and as the fallback for channels without their
     * own branch.
     */
    public static final String CopyRewardPostId = "9087946510582363";
    public static final String ImgRewardPostId = "3102394364238287";
    public static final String NoAdRewardPostId = "4087447625600717";
    public static final String PointRewardPostId = "8077441546519827";

    private static AdManagerUtil mInstance = null;

    /**
     * Queue of preloaded ads, read from index 0. It is typed as Object because it holds
     * NativeExpressADView items or TTFeedAd items depending on the channel, and each getter casts
     * the entries it reads.
     */
    private List<Object> dataArray = null;

    /**
     * Double-checked lazy creation under the class lock; the inner block also makes sure dataArray
     * exists for the first caller.
     */
    public static AdManagerUtil getInstance() {
        if (mInstance == null) {
            synchronized (AdManagerUtil .class) {
                if (mInstance == null) {
                    mInstance = new AdManagerUtil();
                }
                if (mInstance.dataArray==null){
                    mInstance.dataArray = new ArrayList<>();
                }
            }
        }
        return mInstance;
    }

    /**
     * TouTiao_Channel registers GDTAdSdk without starting it and then starts the mediation SDK.
     * Every other channel sets extra user data with shakable set to 0 and starts GDTAdSdk itself,
     * logging only on failure.
     */
    public void initAdSDK(int channel) {
        if (channel == TouTiao_Channel) {
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            GDTAdSdk.initWithoutStart(CustomApplication.mContext, "YOUR_GDT_APP_ID");
            initMediationAdSdk(CustomApplication.mContext);


        } else {
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            Map<String, String> map = new HashMap<>();
            map.put("shakable", "0");
            GlobalSetting.setExtraUserData(map);
            GDTAdSdk.initWithoutStart(CustomApplication.mContext, "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailed(Exception e) {
                    Log.e("gdt onStartFailed:", e.toString());
                }
            });
        }
    }

    /**
     * The openid reaches GlobalSetting as extra user data only on YouLiangHui_Channel and only
     * when it is non-empty; otherwise the call does nothing.
     */
    public void setWXOpenId(String openid){
        if (AdChannel == YouLiangHui_Channel && !CommonUtils.isEmpty(openid)){
            Map<String, String> map = new HashMap<>();
            map.put("wxopenid", openid);
            GlobalSetting.setExtraUserData(map);
        }
    }

    /**
     * Decides from stored preferences whether ads may show. A user who is not logged in gets no
     * ads while FirstViewLoadFlag is true, and that flag counts as true when unset. A non-member
     * gets ads unless NoAdTimeKey holds a time in seconds still ahead of now: a stored 1000
     * against a current 900 returns false, while 0 or a past value returns true. A member gets ads
     * only when the whiteKey flag is true.
     */
    public boolean needShowAd() {
        boolean isFirstViewFlag = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true);
        if (!CommonUtils.isLogin() && isFirstViewFlag){
            return false;
        }
        if (!CommonUtils.isMember()) {
            int noAdTime = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("NoAdTimeKey", 0);
            if (noAdTime > 0 && noAdTime > (int) (System.currentTimeMillis() / 1000)) {
                return false;
            } else {
                return true;
            }

        } else {
            boolean hasNoAdAuth = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("whiteKey", false);
            if (hasNoAdAuth){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Each channel-dependent ID getter picks its value by AdChannel, with one branch for
     * YouLiangHui_Channel, one for TouTiao_Channel and a final return for every other value.
     */
    public String getSplashPostId(){
        if (AdChannel == YouLiangHui_Channel){
            return "1097537581271343";
        }else if(AdChannel == TouTiao_Channel){
            return "103084873";
        }
        return "1097537581271343";
    }

    public String getNoAdRewardPostId(){
        if (AdChannel == YouLiangHui_Channel){
            return NoAdRewardPostId;
        }else if (AdChannel == TouTiao_Channel){
            return "103084872";
        }
        return NoAdRewardPostId;
    }
    public String getCopyRewardPostId(){
        if (AdChannel == YouLiangHui_Channel){
            return CopyRewardPostId;
        }else if (AdChannel == TouTiao_Channel){
            return "103085141";
        }

        return CopyRewardPostId;
    }

    /**
     * Channels other than 2 and 3 get CopyRewardPostId here.
     */
    public String getSaveRewardPostId(){
        if (AdChannel == YouLiangHui_Channel){
            return ImgRewardPostId;
        }else if(AdChannel == TouTiao_Channel){
            return "103265590";
        }

        return CopyRewardPostId;
    }

    public String getPointRewardPostId(){
        if (AdChannel == YouLiangHui_Channel){
            return PointRewardPostId;
        }else if(AdChannel == TouTiao_Channel){
            return "103085319";
        }
        return PointRewardPostId;
    }

    public String getExpressPostId(){
        if (AdChannel == YouLiangHui_Channel){
            return "9047948576014991";
        }else if(AdChannel == TouTiao_Channel){
            return "103085052";
        }
        return "9047948576014991";
    }

    /**
     * Casts the whole queue by the current AdChannel and destroys each ad before emptying it. The
     * queue must therefore hold only the type matching AdChannel, or the loop throws
     * ClassCastException at the first other item.
     */
    public void clearAllAd(){
        if (dataArray!=null  && dataArray.size()>0){
            if (AdChannel == TouTiao_Channel){
                for (TTFeedAd ttFeedAd : (List<TTFeedAd>) (List<?>) dataArray) {
                    ttFeedAd.destroy();
                }
            }else{
                for (NativeExpressADView nativeExpressADView : (List<NativeExpressADView>) (List<?>) dataArray) {
                    nativeExpressADView.destroy();
                }
            }

            dataArray.clear();
        }
    }

    /**
     * Appends the views in order to the tail of the queue; null or empty input is ignored, and the
     * queue is recreated if it was null.
     */
    public void addAdList(List<NativeExpressADView> data){
        if (data!=null  && data.size()>0){
            if (dataArray==null){
                dataArray = new ArrayList<>();
            }
            dataArray.addAll(data);
        }
    }
    /**
     * Appends one feed ad to the tail of the queue; null is ignored.
     */
    public void addTTFeedAd(TTFeedAd ad){
        if (ad!=null){
            if (dataArray==null){
                dataArray = new ArrayList<>();
            }
            dataArray.add(ad);
        }
    }

    /**
     * Returns null whenever needShowAd is false, without touching the queue.
     */
    public NativeExpressADView getNativeExpressADView(){

        boolean isShowAd = needShowAd();
        if (isShowAd) {
            int shouldRebroadcast = 0;
            NativeExpressADView adView = null;
            // Takes the head of the queue and asks for a refill when at most one ad is left
            // afterwards. With 3 queued, popping leaves 2 and sends nothing; with 2 queued,
            // popping leaves 1 and sends the broadcast.
            if (dataArray!=null && dataArray.size()>0){
                NativeExpressADView tempAdView = (NativeExpressADView) dataArray.get(0);
                dataArray.remove(0);
                if (dataArray.size()>1){
                    shouldRebroadcast = 0;
                }else{
                    shouldRebroadcast =1;
                }

                // An invalid head is not returned. The rest of the queue is dropped without
                // destroy calls and the broadcast is sent, so the caller gets null.
                if (!tempAdView.isValid()){
                    if (dataArray.size()>0){
                        dataArray.clear();
                    }
                    shouldRebroadcast =1;
                }else{
                    adView = tempAdView;
                }
            }else{
                // A missing or empty queue also returns null but still triggers the broadcast.
                shouldRebroadcast = 1;
            }
            if (shouldRebroadcast==1){
                // This broadcast, sent through the application context, is the only signal here
                // that the queue is running low.
                Intent intent = new Intent("GET_EXPRESSAd_Action");
                CustomApplication.mContext.sendBroadcast(intent);
            }
            return adView;
        }
        return null;
    }
    /**
     * Follows the same head-of-queue logic as getNativeExpressADView, but without a validity check
     * on the popped ad. The low-queue broadcast goes out only once TTAdSdk reports it is ready.
     */
    public TTFeedAd getTTFeedAd(){
        boolean isShowAd = needShowAd();
        if (isShowAd) {
            int shouldRebroadcast = 0;
            TTFeedAd tempAdView = null;
            if (dataArray!=null && dataArray.size()>0){
                tempAdView = (TTFeedAd) dataArray.get(0);
                dataArray.remove(0);
                if (dataArray.size()>1){
                    shouldRebroadcast = 0;
                }else{
                    shouldRebroadcast =1;
                }
            }else{
                shouldRebroadcast = 1;
            }
            if (shouldRebroadcast==1){
                if (TTAdSdk.isSdkReady()){
                    Intent intent = new Intent("GET_EXPRESSAd_Action");
                    CustomApplication.mContext.sendBroadcast(intent);
                }
            }
            return tempAdView;
        }
        return null;
    }


    /**
     * Initialises and starts the CSJ mediation SDK.
     * @param context
     */
    private void initMediationAdSdk(Context context) {
        // init must come before start. start reports success or failure only to the log, so
        // nothing here waits for the SDK to become ready.
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("CSJ", "success: " + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("CSJ", "fail:  code = " + code + " msg = " + msg);
            }
        });
    }
    /**
     * The Wx-installed flag passed to MediationConfig is true only when CustomApplication.mWxApi
     * exists and reports the app as installed; the theme comes from AppThemeUtils at build time.
     */
    private TTAdConfig buildConfig(Context context) {
        boolean wxInstall = false;
        if (CustomApplication.mWxApi!=null && CustomApplication.mWxApi.isWXAppInstalled()){
            wxInstall = true;
            Log.d("CSJ","wxInstall is true");
        }


        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName("\u5fae\u53e5")
                .useMediation(true)
                .debug(false)
                .themeStatus(AppThemeUtils.getInstance().getAppTheme())
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .setMediationConfig(new MediationConfig.Builder()
                        .setWxInstalled(wxInstall)
                        .setWxAppId("YOUR_WX_APP_ID")
                        .build())
                .build();
    }

    /**
     * Answers the SDK's permission and privacy queries with fixed values: alist is false, and the
     * location, phone state, Wi-Fi state, external write and Android ID checks all return true.
     * Personalised ads are not limited, programmatic recommendation is on and the custom app list
     * is null.
     */
    private TTCustomController getTTCustomController(){
        TTCustomController ttCustomController = new TTCustomController() {

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }
                    @Override
                    public List<String> getCustomAppList() {
                        return null;
                    }
                };
            }


        };


        return ttCustomController;

    }

    /**
     * These four IDs are fixed and do not depend on AdChannel.
     */
    public String getBannerAdPostId(){
        return "6058965380181215";
    }
    public String getImgBannerAdPostId(){
        return "9143812853071468";
    }
    public String getInsertAdPostId(){
        return "2007245987997408";
    }
    public String getLaunchInsertAdPostId(){
        return "4017452102332932";
    }
}
