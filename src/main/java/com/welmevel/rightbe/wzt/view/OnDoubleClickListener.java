/*
 * Watches only ACTION_DOWN events and remembers the time of the last unpaired one; a second down
 * soon enough after it fires the callback and clears the stored time.
 */
package com.welmevel.rightbe.wzt.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports two taps on the same view within the double tap timeout. It never
 * consumes the event, so clicks and long clicks of the view still work.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallback {
        void onDoubleClick(View view, MotionEvent event);
    }

    private final DoubleClickCallback callback;
    /**
     * 0 means no first tap is waiting for its pair.
     */
    private long lastDownTime = 0;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // Times are event uptimes in milliseconds: with a 300 ms timeout, downs at 1000 and
            // 1250 fire, while downs at 1000 and 1400 make 1400 the new first tap.
            if (lastDownTime > 0 && now - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // The pair is used up, so a third tap starts a new one.
                lastDownTime = 0;
                if (callback != null) {
                    callback.onDoubleClick(v, event);
                }
            } else {
                lastDownTime = now;
            }
        }
        return false;
    }
}
