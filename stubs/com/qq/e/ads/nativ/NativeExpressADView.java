// Stand-in for the GDT ad SDK's NativeExpressADView: a feed ad's view; the stand-in SDK never delivers one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Renders nothing, unlike the SDK.
     */
    public void render() {
    }

    public void destroy() {
    }
}
