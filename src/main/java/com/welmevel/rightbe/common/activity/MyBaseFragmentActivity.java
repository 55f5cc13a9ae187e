/*
 * Base FragmentActivity that sets theme-colored system bars and passes activity results down the
 * fragment tree. onCreate restarts the app through AppCommon when AppUtils reports status -1, and
 * otherwise applies ImmersionBar colors from AppThemeUtils. onActivityResult hands each result to
 * every non-null fragment and then recursively to their child fragments, so fragments nested
 * inside other fragments also receive results. onResume and onPause call
 * AppUtils.isUserAgreeStatus.
 */
package com.welmevel.rightbe.common.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.AppUtils;

import java.util.List;

public class MyBaseFragmentActivity extends FragmentActivity {
    private String TAG = "MyBaseFragmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int appStatus = AppUtils.getInstance().getAppStatus();
        if (appStatus == -1) {
            protectApp();
            // Returns so that bar setup is skipped while the app restarts.
            return;
        }
        // FLAG_SHOW_BAR keeps both system bars visible while they are recolored.
        ImmersionBar.with(this).statusBarColor(AppThemeUtils.getInstance().getThemeColorString()).navigationBarColor(AppThemeUtils.getInstance().getMainColorString())
                .hideBar(BarHide.FLAG_SHOW_BAR).init();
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImmersionBar.with(this).statusBarColor(AppThemeUtils.getInstance().getThemeColorString()).navigationBarColor(AppThemeUtils.getInstance().getMainColorString()).init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Null slots in the fragment list are logged with the request code in hex, for example
        // 0x10 for request code 16, and skipped.
        for (int i = 0; i < supportFragmentManager.getFragments().size(); i++) {
            Fragment fragment = supportFragmentManager.getFragments().get(i);
            if (fragment == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Depth-first: the fragment receives the result first, then each non-null child in turn, so a
     * fragment two levels deep is called after its parent and grandparent.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "MyBaseFragmentActivity");
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null) {
                    handleResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
        // Reached only when the child fragment list is null; in that case it is just logged.
        if (childFragments == null) {
            Log.e(TAG, "MyBaseFragmentActivity1111");
        }
    }

    /**
     * Logs before delegating to AppCommon.restartApp, which does the actual restart.
     */
    protected void protectApp() {
        Log.e(TAG, "MyBaseFragmentActivity1111 onNewIntent");
        AppCommon.restartApp(this);

    }

}
