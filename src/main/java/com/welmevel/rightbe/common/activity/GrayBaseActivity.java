/*
 * Base swipe-back activity for screens with gray-toned system bars. In onCreate it restarts the
 * app through AppCommon when AppUtils reports status -1; otherwise it tints the system bars with
 * ImmersionBar and prepares left-edge swipe tracking while keeping swipe-back disabled. onResume
 * and onPause both call AppUtils.isUserAgreeStatus, and onDestroy releases the ImmersionBar
 * instance.
 */
package com.welmevel.rightbe.common.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GrayBaseActivity extends SwipeBackActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int appStatus = AppUtils.getInstance().getAppStatus();
        if (appStatus == -1) {
            protectApp();
            // Returning skips the bar and swipe setup, since the app is being restarted.
            return;
        }
        ImmersionBar.with(this).statusBarColor(R.color.defaultLineColor).navigationBarColor(AppThemeUtils.getInstance().getMainColorString()).init();
        // Swipe-back stays off, but the edge settings below are still stored, so a subclass that
        // enables it gets left-edge tracking.
        setSwipeBackEnable(false);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        //设置滑动关闭的边缘大小
        mSwipeBackLayout.setEdgeSize(200);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the status bar becomes white, unlike the color used in
        // onCreate.
        ImmersionBar.with(this).statusBarColor(R.color.white).navigationBarColor(AppThemeUtils.getInstance().getMainColorString()).init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.getInstance().isUserAgreeStatus();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.getInstance().isUserAgreeStatus();
    }


    protected void protectApp() {
        AppCommon.restartApp(this);
    }
}
