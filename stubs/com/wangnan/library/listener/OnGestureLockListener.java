// Stand-in for GestureLockView's OnGestureLockListener: a gesture started, grew or ended (as the digits of its points).
package com.wangnan.library.listener;

public interface OnGestureLockListener {
    void onStarted();

    void onProgress(String progress);

    void onComplete(String result);
}
