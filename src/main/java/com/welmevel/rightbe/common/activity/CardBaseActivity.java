/*
 * Shows an interstitial ad at throttled item positions for any activity that extends it.
 * Subclasses call getInsertAD with a position, and only positions 3, 23, 43 and so on start a
 * request. The request loads a TTAdSdk full-screen video when AdManagerUtil.AdChannel is 2 and a
 * UnifiedInterstitialAD otherwise, and each path shows its ad from its own load callback. The
 * shared adState field gates requests: getInsertAD starts a load only while it is 0 and then sets
 * it to 1, and the SDK callbacks put it back to 0 on error, show, close or render failure.
 * onDestroy releases whichever ad objects exist.
 */
package com.welmevel.rightbe.common.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppUtils;

import java.util.Locale;

public class CardBaseActivity extends AppCompatActivity implements UnifiedInterstitialADListener {

    private static final String TAG = CardBaseActivity.class.getSimpleName();
    /**
     * Placement id the current iad was built with; getIAD compares it with the id AdManagerUtil
     * now reports to decide whether iad can be reused.
     */
    private String posId;
    private UnifiedInterstitialAD iad;
    private Integer adState = 0;//0::无广告  1::有广告正在加载 2::正在显示
    /**
     * Highest position that already passed the position filter; getInsertAD ignores positions not
     * above it, so moving back through a list does not request again.
     */
    private Integer lastGetIndex = 0;

    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    /**
     * Builds a muted, vertical AdSlot and starts the load only; the ad is shown later from
     * onFullScreenVideoCached(TTFullScreenVideoAd), not here.
     */
    private void loadInterstitialFullAd(){
        String mCodeId = "103085242";

        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        //step3:创建全屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0f)
                        .build())
                .build();
        // Must run before the load call, because loadFullScreenVideoAd receives the
        // mFullScreenVideoListener field, which is null until this first assigns it.
        initListeners();
        //step4:请求全屏广告，广告缓存完成后在回调中展示
        mTTAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    /**
     * Called from the cached callback once the video is ready; if no ad has been delivered it only
     * logs and returns, leaving adState unchanged.
     */
    private void showInterstitialFullAd(){
        if (mTTFullScreenVideoAd == null) {
            Log.d("CSJ", "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a\u6216\u7b49\u5f85\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u8c03\u7528show\u65b9\u6cd5");
            return;
        }
        //设置广告互动监听回调
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        //step6:在获取到广告后展示,强烈建议在回调后执行该方法
        mTTFullScreenVideoAd.showFullScreenVideoAd(CardBaseActivity.this);
    }

    /**
     * Creates new listener objects on each load, replacing the previous ones; the interaction
     * callbacks reset adState so a later qualifying position can request again.
     */
    private void initListeners(){
        //step5:设置全屏广告交互监听回调
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed load clears adState; without this, getInsertAD would never start
                // another request.
                adState = 0;
                Log.d("CSJ", "InterstitialFull onError code = " + i + " msg = " + s);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("CSJ", "InterstitialFull onFullScreenVideoLoaded");
                // The ad is only stored here; it is displayed once its video is cached.
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("CSJ", "InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("CSJ", "InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
                // Showing from the cached callback means playback starts from the cached video.
                showInterstitialFullAd();
            }
        };

        //设置广告互动监听回调
        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                // adState returns to 0 as soon as the ad is shown, not only when it closes.
                adState = 0;
                Log.d("CSJ", "InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("CSJ", "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                adState = 0;
                Log.d("CSJ", "InterstitialFull onAdClose");
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                adState = 0;
                Log.d("CSJ", "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                adState = 0;
                Log.d("CSJ", "InterstitialFull onSkippedVideo");
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status of -1 hands off to protectApp, which restarts the app through AppCommon;
        // subclasses can override protectApp.
        int appStatus = AppUtils.getInstance().getAppStatus();
        if (appStatus == -1) {
            protectApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(iad != null){
            iad.destroy();
        }

        // The mediation manager is null-checked separately before destroy, as it can be absent
        // even when the ad object exists.
        if (mTTFullScreenVideoAd != null) {
            if (mTTFullScreenVideoAd.getMediationManager() != null) {
                mTTFullScreenVideoAd.getMediationManager().destroy();
            }
        }
    }

    protected void protectApp() {
        AppCommon.restartApp(this);
    }

    /**
     * Example: with lastGetIndex 3, index 23 passes (23 % 20 == 3 and 23 > 3) and becomes the new
     * lastGetIndex; 22 fails the modulus, and 3 seen after 23 fails the ordering. lastGetIndex is
     * updated before the adState check, so a position skipped while an ad is busy is not retried.
     */
    public void getInsertAD(int index){
        if(!AdManagerUtil.getInstance().needShowAd()){
            return;
        }
        //每20条中的第3条触发一次，同一位置只请求一次
        if(index % 20 != 3 || index <= lastGetIndex){
            return;
        }
        lastGetIndex = index;
        if(adState != 0){
            return;
        }
        //步骤1： 更新ADstate
        adState = 1;
        // A value of 2 selects the TTAdSdk full-screen path; any other value uses
        // UnifiedInterstitialAD.
        if (AdManagerUtil.AdChannel == 2){
            loadInterstitialFullAd();
        }else {
            //步骤2：获取插屏广告位id
            iad = getIAD();
            //步骤3：建议开发者在插屏广告childrenAd.loadAD()之前设置setVideoOption，
            // 如果不想有声音，在这里做静音处理
            setVideoOption();

            // The result arrives through this activity's onADReceive or onNoAD, because getIAD
            // registers the activity as the ad listener.
            iad.loadAD();
        }

    }

    /**
     * Returns the existing iad when the placement id is unchanged; otherwise closes and destroys
     * the old ad and builds a new one for the new id, with this activity as listener and a media
     * listener that ignores every video event.
     */
    private UnifiedInterstitialAD getIAD() {
        //广告位id未变时复用已有的插屏广告
        String postID =  AdManagerUtil.getInstance().getInsertAdPostId();
        if (this.iad != null ) {
            // posId is assigned before iad is ever created, so it is set whenever iad is non-null.
            if(posId.equals(postID)){
                return this.iad;
            }
        }
        posId = postID;
        if(iad != null){
            iad.close();
            iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            this.iad = new UnifiedInterstitialAD(this, posId, this);
            this.iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady(long l) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError(AdError adError) {
                }

                @Override
                public void onVideoPageOpen() {
                }

                @Override
                public void onVideoPageClose() {
                }
            });
        }
        return this.iad;
    }

    /**
     * Shows the ad only if it is still valid; adState is reset to 0 whether or not it was shown,
     * so a later qualifying position can load again.
     */
    private void showAD() {
        //GDTAD
        if (this.iad != null && this.iad.isValid()) {
            this.iad.show();
        }
        adState = 0;
    }

    private void close(){
        if(iad != null){
            iad.close();
        }
    }

    /**
     * 在插屏广告loadAD()之前设置视频行为：静音自动播放
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).build();
        iad.setVideoOption(videoOption);
    }


    /**
     * 广告加载成功，可在此回调后进行广告展示
     **/
    @Override
    public void onADReceive() {
        // Marks the ad as showing, but showAD sets adState back to 0 right after calling show.
        adState = 2;
        showAD();
    }

    @Override
    public void onNoAD(AdError adError) {
        // No ad available: clearing adState lets the next qualifying position try again.
        adState = 0;
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * 广告打开时的回调
     **/
    @Override
    public void onADOpened() {
        Log.i(TAG, "onADOpened");
    }

    /**
     * 广告曝光时的回调
     **/
    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    /**
     * 插屏广告点击回调
     **/
    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

    /**
     * 插屏广告点击离开应用时的回调
     **/
    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    /**
     * 插屏广告被关闭时的回调
     **/
    @Override
    public void onADClosed() {
        // Closing the ad frees adState for the next request.
        adState = 0;
        Log.i(TAG, "onADClosed");
    }


    /**
     * 视频缓存成功的回调，仅在视频广告下有效，且只有视频素材缓存成功才会回调，否则不回调。
     **/
    @Override
    public void onVideoCached() {
    }

    @Override
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess\uff0c\u5efa\u8bae\u5728\u6b64\u56de\u8c03\u540e\u518d\u8c03\u7528\u5c55\u793a\u65b9\u6cd5");
    }

    @Override
    public void onRenderFail() {
        // Render failure also clears adState, so requests are not blocked.
        adState = 0;
        Log.i(TAG, "onRenderFail");
    }


}
