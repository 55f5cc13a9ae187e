/*
 * Base activity for the fragment screens. On creation it restarts the app through AppCommon when
 * AppUtils reports status -1, then tints the status and navigation bars with ImmersionBar using
 * the current theme colours. It re-applies the colours on configuration changes, runs the same
 * AppUtils check on resume and pause, and releases the ImmersionBar setup on destroy.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;

public class BaseFragmentActivity extends FragmentActivity {
    private String TAG = "BaseFragmentActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status check runs before the bars are styled, so protectApp can restart the app
        // before any theming work is done.
        if (AppUtils.getInstance().getAppStatus()==-1) {
            protectApp();
        }
        // The status bar takes the theme colour and the navigation bar takes the main colour;
        // FLAG_SHOW_BAR keeps both bars visible.
        ImmersionBar.with(this)
                .statusBarColor(AppThemeUtils.getInstance().getThemeColorString())
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the two colours are re-applied here; the hideBar flag set in onCreate is not passed
        // again.
        ImmersionBar.with(this)
                .statusBarColor(AppThemeUtils.getInstance().getThemeColorString())
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .init();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar setup bound to this activity, which onCreate and
        // onConfigurationChanged created.
        ImmersionBar.with(this).destroy();
    }

    /**
     * 应用状态异常时重启应用
     * */
    protected void protectApp(){
        // Subclasses can override this to react to the -1 status in another way.
        AppCommon.restartApp(this);
    }
}
