/*
 * Base activity that, at creation, either hands off to AppCommon.restartApp when AppUtils reports
 * an app status of -1, or tints the status and navigation bars from the current theme colors and
 * configures the swipe-back layout. The ImmersionBar set up in onCreate is released in onDestroy.
 * AppUtils.isUserAgreeStatus is called on every resume and pause.
 */
package com.welmevel.rightbe.common.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class AppBaseActivity extends SwipeBackActivity {

  private SwipeBackLayout mSwipeBackLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The return only leaves this method, so a subclass's onCreate still runs its own code after
    // super.onCreate even when the status is -1.
    if (AppUtils.getInstance().getAppStatus() == -1){
      protectApp();
      return;
    }
    ImmersionBar.with(this)
        .statusBarColor(AppThemeUtils.getInstance().getThemeColorString()) //修改状态栏颜色
        .navigationBarColor(AppThemeUtils.getInstance().getMainColorString()) //修改导航栏颜色
        .hideBar(BarHide.FLAG_SHOW_BAR)
        .init();

    // Swipe-back is switched off, but left-edge tracking and an edge size of 200 are still set so
    // they take effect if a subclass turns it back on.
    setSwipeBackEnable(false);
    mSwipeBackLayout = getSwipeBackLayout();
    mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    mSwipeBackLayout.setEdgeSize(200);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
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

  /**
   * Overridable recovery hook, called only from onCreate when the app status is -1.
   */
  protected void protectApp() {
    AppCommon.restartApp(this);
  }
}
