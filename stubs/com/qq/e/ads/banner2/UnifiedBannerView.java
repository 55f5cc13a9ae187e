// Stand-in for the GDT ad SDK's UnifiedBannerView (service): an empty banner whose load reports "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void loadAD() {
        // Always reports no ad instead of requesting one.
        post(() -> mListener.onNoAD(AdError.noAd()));
    }

    public void destroy() {
    }
}
