/*
 * Shows a passage's text in an editable field so the user can edit and copy it, and shows a banner
 * ad below it. The LangInfoModel passed under the "model" extra gives the starting text, the
 * language id, the original flag and the user id; the user id decides the last argument of
 * CommonUtils.copy. The top bar's right text acts as the copy button, and a logged-out user is
 * sent to the login screen instead. When ads are enabled, AdManagerUtil.AdChannel picks one of two
 * banner paths: channel 2 loads an express banner through listener objects, and any other value
 * builds a UnifiedBannerView. onDestroy releases whichever banner exists.
 */
package com.welmevel.rightbe.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.model.UIUtils;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.List;

public class EditCopyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, UnifiedBannerADListener {
    private TopBarView topbar;
    private EditText et_content;
    private LangInfoModel langInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read before the layout is set, and later code calls its getters without a
        // null check, so the activity needs this extra to be present.
        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra("model");
        setContentView(R.layout.activity_edit_copy);
        RelativeLayout edit_copy_layout = (RelativeLayout) findViewById(R.id.edit_copy_layout);
        edit_copy_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right image is hidden because the right text view serves as the copy button.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("编辑复制");
        // Converts 15 sp to pixels and back to sp before passing it as the text size.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,
                DisplayUtils.sp2px(CustomApplication.mContext, 15)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, before the login and empty checks.
                hintKeyBoard();
                if (CommonUtils.isLogin()) {
                    // Empty text shows a toast and returns, so nothing is copied.
                    if (et_content.getText().length() == 0) {
                        ToastUtil.show(EditCopyActivity.this, "请输入内容~");
                        return;
                    }
                    // The last copy argument is true only when the user id is exactly "1". An
                    // empty id or any other value, such as "12", gives false.
                    if (CommonUtils.isEmpty(langInfoModel.getUserid()) || !langInfoModel.getUserid().equals("1")) {
                        CommonUtils.copy(EditCopyActivity.this, et_content.getText().toString(), langInfoModel.isOriginal(), langInfoModel.getLangid(), false);
                    } else {
                        CommonUtils.copy(EditCopyActivity.this, et_content.getText().toString(), langInfoModel.isOriginal(), langInfoModel.getLangid(), true);
                    }
                } else {
                    // Not logged in: the login screen opens and nothing is copied, so the user
                    // must tap again after returning.
                    Intent intent = new Intent(EditCopyActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        et_content.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        et_content.setText(langInfoModel.getTitle());
        // Hooks the text selection menu. onCreateActionMode returns true so the menu still
        // appears, and onPrepareActionMode returns false because nothing in the menu is changed.
        et_content.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Items are matched by their displayed titles: copy, copy all and cut. The check
                // only fires when the system menu uses exactly these labels.
                if (item.getTitle().equals("复制") || item.getTitle().equals("全部复制") || item.getTitle().equals("剪切")) {
                    hintKeyBoard();
                    if (!CommonUtils.isEmpty(langInfoModel.getUserid()) && langInfoModel.getUserid().equals("1")) {
                        // Passes an empty string as the text and applies the same user id "1" test
                        // as the copy button.
                        CommonUtils.copy(EditCopyActivity.this, "", langInfoModel.isOriginal(), langInfoModel.getLangid(), true);
                    } else {
                        CommonUtils.copy(EditCopyActivity.this, "", langInfoModel.isOriginal(), langInfoModel.getLangid(), false);
                    }
                }
                // Returning false leaves the item unhandled here, so the text view still performs
                // its own copy or cut.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        //banner
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        // Both fields look up the same view. bannerContainer serves the unified-banner path and
        // mBannerContainer the express path, so the layout must make this view a FrameLayout or
        // the cast fails.
        mBannerContainer = (FrameLayout) this.findViewById(R.id.bannerContainer);
        // Only one banner path runs per screen: channel 2 uses loadBannerAd, and any other channel
        // creates the view through getBanner and loads it.
        if (AdManagerUtil.getInstance().needShowAd()) {
            if (AdManagerUtil.AdChannel == 2) {
                loadBannerAd();
            } else {
                getBanner().loadAD();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each banner object is destroyed only if its path created it.
        if (null != bv) {
            bv.destroy();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * 隐藏输入键盘
     */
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
     * bv is created lazily by getBanner; the fields below are set by initListeners and the
     * express-banner load callback.
     */
    ViewGroup bannerContainer;
    UnifiedBannerView bv;
    private FrameLayout mBannerContainer;
    private TTNativeExpressAd mBannerAd;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private TTAdNative.NativeExpressAdListener mBannerListener;

    /**
     * Requests an express banner with a 300x75 dp accepted size and muted mediation audio.
     * initListeners must run before the load call, because mBannerListener is passed to it and
     * would otherwise still be null.
     */
    private void loadBannerAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("103085142") //广告位ID
                .setImageAcceptedSize(UIUtils.dp2px(this, 300), UIUtils.dp2px(this, 75))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0f)
                        .build())
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        initListeners();
        //加载banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener);
    }

    /**
     * Runs from the load callback once mBannerAd is set. It attaches the interaction and dislike
     * callbacks, then replaces the container's content so a repeated show does not stack views.
     */
    private void showBannerAd() {
        if (mBannerAd != null) {
            //设置广告互动监听回调
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            //在banner中显示，设置弹窗的回调
            mBannerAd.setDislikeCallback(this, mDislikeCallback);
            mBannerAd.uploadDislikeEvent("mediation_dislike_event");
            View bannerView = mBannerAd.getExpressAdView();
            //将穿山甲返回的view添加到容器中
            if (bannerView != null && mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        } else {
            Log.d("CSJ", "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }

    private void initListeners() {
        //初始化广告加载监听
        mBannerListener = new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.d("CSJ", "banner load fail: errCode: " + i + ", errMsg: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() > 0) {
                    Log.d("CSJ", "banner load success");
                    // Any further ads in the list are ignored.
                    mBannerAd = list.get(0);
                    showBannerAd();
                } else {
                    Log.d("CSJ", "banner load success, but list is null");
                }
            }
        };

        //初始化广告show的监听
        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }

            @Override
            public void onAdClicked(View view, int i) {
                Log.d("CSJ", "banner clicked");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("CSJ", "banner showed");
            }
        };

        //dislike相关设置
        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews(); //dislike被点掉的时候，移除掉container里的广告view
                }
                Log.d("CSJ", "banner closed");
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * 获取一个Banner的实例
     */
    private UnifiedBannerView getBanner() {
        // Returns the cached view when one exists, so only the first call creates the banner and
        // adds it to the container.
        String posId = AdManagerUtil.getInstance().getBannerAdPostId();
        if (this.bv != null) {
            return bv;
        }
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        // The activity is the listener, and its UnifiedBannerADListener callbacks below are all
        // empty.
        this.bv = new UnifiedBannerView(this, posId, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * banner宽高比为6.4:1
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Width is the full screen width and height keeps a 6.4:1 ratio. Example: 1080 px wide
        // gives round(168.75) = 169 px high.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * All unified-banner callbacks do nothing, so a failed load just leaves the container without
     * an ad.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }
}
