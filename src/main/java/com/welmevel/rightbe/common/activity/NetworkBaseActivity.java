/*
 * Registers a connectivity receiver in onCreate and removes it in onDestroy. Each broadcast
 * re-reads the active network and passes the result to onNetChange, which does nothing here and is
 * meant to be overridden.
 */
package com.welmevel.rightbe.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Base for screens that watch the network: onNetChange gets -1 when there is none, 0 on mobile
 * data and 1 on wifi.
 */
public class NetworkBaseActivity extends AppBaseActivity {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private BroadcastReceiver netReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is only a trigger; the state is read fresh from
                // ConnectivityManager, not from the intent.
                onNetChange(getNetWorkState(context));
            }
        };
        // This broadcast is sticky, so registering can deliver it at once and call onNetChange
        // with the current state.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second onDestroy harmless, since unregistering twice
        // throws.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    public void onNetChange(int netMobile) {
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        // Any connected type other than wifi, such as ethernet, reports NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
