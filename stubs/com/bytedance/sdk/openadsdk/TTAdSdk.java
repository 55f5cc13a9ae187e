// Stand-in for the Pangle ad SDK's TTAdSdk (service): it never becomes ready and its ad loaders report "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    static final int ERROR_NO_AD = 20001;
    static final String NO_AD = "no ad";

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    /**
     * Calls fail at once, inside start itself, even after init.
     */
    public static void start(Callback callback) {
        callback.fail(ERROR_NO_AD, NO_AD);
    }

    public static boolean isSdkReady() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
