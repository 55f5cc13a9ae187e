// Stand-in for the GDT ad SDK's GDTAdSdk (service): it never starts.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    /**
     * Always fails, where the SDK would start.
     */
    public static void start(OnStartListener listener) {
        listener.onStartFailed(new Exception("no ad"));
    }
}
