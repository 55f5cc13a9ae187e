// Stand-in for the Pangle ad SDK's CSJSplashAd: a splash ad; the stand-in SDK never delivers one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void setSplashAdListener(SplashAdListener listener);

    View getSplashView();
}
