/*
 * Base for plain screens that restarts the app through AppCommon when AppUtils reports status -1.
 * Otherwise it uses ImmersionBar to give a white status bar and a navigation bar in the theme's
 * main color. The same bar setup runs again on configuration changes, and this activity's
 * ImmersionBar is destroyed in onDestroy.
 */
package com.welmevel.rightbe.common.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;

public class WhiteBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Returning here skips the bar setup for a screen that is being restarted.
        if (AppUtils.getInstance().getAppStatus() == -1) {
            protectApp();
            return;
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString()).init();

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarColor(AppThemeUtils.getInstance().getMainColorString()).init();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state held for this activity.
        ImmersionBar.with(this).destroy();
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
