/*
 * Base for swipe-back screens that, on start, restarts the app through AppCommon when AppUtils
 * reports status -1, and otherwise sets a white navigation bar on Android 5.0 and above. Swiping
 * back is switched off here, though the left edge and an edge size of 200 are still set on the
 * SwipeBackLayout.
 */
package com.welmevel.rightbe.common.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class TransparentBaseActivity extends SwipeBackActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips all setup below when the app is being restarted.
        if (AppUtils.getInstance().getAppStatus() == -1) {
            protectApp();
            return;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        }
        // The edge settings below take effect only if a subclass turns swiping back on again.
        setSwipeBackEnable(false);//取消原来侧滑
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.setEdgeSize(200);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the white color again when the activity handles a configuration change itself.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.getInstance().isUserAgreeStatus()) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.getInstance().isUserAgreeStatus()) {
        }
    }
    protected void protectApp() {
        AppCommon.restartApp(this);
    }
}
