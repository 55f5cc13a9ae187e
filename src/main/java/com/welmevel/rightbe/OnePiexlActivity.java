/*
 * Shows a 1×1 window at the top-left corner and closes itself when the screen is on, checked in
 * onCreate and in each onResume. It also closes when a broadcast with action "finish" arrives. The
 * receiver is registered once in onCreate and unregistered in onDestroy, and isRegister keeps
 * those two calls paired.
 */
package com.welmevel.rightbe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welmevel.rightbe.common.activity.AppBaseActivity;

public class OnePiexlActivity extends AppBaseActivity {
    /**
     * Set only when registration happens, so onDestroy never unregisters a receiver that was not
     * registered.
     */
    private boolean isRegister = false;//广播是否被注册
    private BroadcastReceiver endReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "1个像素启动了");
        Window window = getWindow();

        // 放在左上角
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();

        // 宽高设为1个像素
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;

        window.setAttributes(params);

        // 注册广播接收者
        endReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 接收到广播，立即结束1个像素的Activity
                Log.e("TAG", "1个像素关闭了");
                OnePiexlActivity.this.finish();
            }
        };
        if (!isRegister) {
            isRegister = true;
            // A plain action string with no package restriction, so any broadcast of "finish"
            // reaching this receiver closes the activity.
            IntentFilter hideIntent = new IntentFilter("finish");
            this.registerReceiver(endReceiver, hideIntent);
        }
        // 亮屏时关闭
        checkScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on resume catches a screen that turned on while the activity was not in
        // front.
        checkScreen();
    }

    // 销毁activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegister) {
            isRegister = false;
            this.unregisterReceiver(endReceiver);
        }
    }

    // 判断手机是否亮屏，亮屏则关闭
    private void checkScreen() {
        PowerManager manager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        boolean screen = manager.isScreenOn();

        if (true == screen) {
            // 亮屏
            Log.e("TAG", "1个像素关闭了");
            finish();
        }
    }
}
