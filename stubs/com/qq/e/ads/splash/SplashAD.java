// Stand-in for the GDT ad SDK's SplashAD (service): a fetch reports "no ad" on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
    }

    /**
     * Every fetch variant ends here, so the container is never filled and fetchDelay plays no
     * part.
     */
    private void fetch() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(AdError.noAd()));
    }

    public void fetchAdOnly() {
        fetch();
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch();
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        fetch();
    }

    public void fetchFullScreenAdOnly() {
        fetch();
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }
}
