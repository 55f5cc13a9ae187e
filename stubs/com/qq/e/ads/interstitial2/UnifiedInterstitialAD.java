// Stand-in for the GDT ad SDK's UnifiedInterstitialAD (service): a load reports "no ad" on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    /**
     * The media listener is dropped, so no video callback ever fires.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(AdError.noAd()));
    }

    public boolean isValid() {
        return false;
    }

    /** There is never a loaded ad to show. */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
