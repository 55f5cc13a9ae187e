/*
 * Base screen that draws behind transparent system bars, restarts the app when the shared app
 * status is -1, and re-checks user agreement on every resume and pause. Subclasses inherit
 * swipe-back from SwipeBackActivity and may override initImmersionBar or protectApp.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class WZTBaseActivity extends SwipeBackActivity {

    /**
     * the swipe back layout
     */
    private SwipeBackLayout mSwipeBackLayout;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so an override must not rely on anything the base onCreate
        // sets up.
        initImmersionBar();
        super.onCreate(savedInstanceState);
        // Status -1 calls protectApp to restart the app. The rest of onCreate still runs either
        // way.
        if (AppUtils.getInstance().getAppStatus() == -1) {
            protectApp();
        }
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar()
                .transparentBar()
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR).fullScreen(true).init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A subclass override of initImmersionBar may leave this null.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is discarded, so only the call itself matters here. The same check repeats in
        // onPause.
        AppUtils.getInstance().isUserAgreeStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.getInstance().isUserAgreeStatus();
    }

    /**
     * APP应用保护
     */
    protected void protectApp() {
        AppCommon.restartApp(WZTBaseActivity.this);
    }

}
