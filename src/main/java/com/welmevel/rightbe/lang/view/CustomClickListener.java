package com.welmevel.rightbe.lang.view;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述:自定义双击事件监听
 */
public class CustomClickListener implements View.OnTouchListener {

    /*
     * 点击次数
     */
    private int count = 0;
    /**
     * 第一次点击时间
     */
    private long firstClick = 0;
    /**
     * 第二次点击时间
     */
    private long secondClick = 0;
    /**
     * 两次点击时间间隔，单位毫秒
     */
    private final int totalTime = 700;
    /**
     * 自定义回调接口
     */
    private DoubleClickCallback mCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            // Only finger-down events are counted; moves, ups and cancels leave the state
            // unchanged.
            case MotionEvent.ACTION_DOWN:
                count++;
                if (1 == count) {
                    firstClick = System.currentTimeMillis();
                    // With no second tap within totalTime, the lone tap is a single click.
                    final MotionEvent firstEvent = MotionEvent.obtain(event);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (1 == count) {
                                count = 0;
                                firstClick = 0;
                                if (mCallback != null) {
                                    mCallback.onSingleClick(v, firstEvent);
                                }
                            }
                        }
                    }, totalTime);
                } else if (2 == count) {
                    secondClick = System.currentTimeMillis();
                    // A second tap within 700 ms fires a double click and resets the count. For
                    // example, taps at 0 and 500 give a double click. Taps at 0 and 900 give a
                    // single click at 700, and 900 is a new first tap.
                    if (secondClick - firstClick < totalTime) {//双击事件
                        handler.removeCallbacksAndMessages(null);
                        if (mCallback != null) {
                            mCallback.onDoubleClick(v, event);
                        }
                        count = 0;
                        firstClick = 0;
                    } else {
                        firstClick = secondClick;
                        count = 1;
                        if (mCallback != null) {
                            mCallback.onSingleClick(v, event);
                        }
                    }
                    secondClick = 0;
                }
                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own click and scroll handling
        // still run.
        return false;
    }

    /**
     * 自定义回调接口
     */
    public interface DoubleClickCallback {
        void onDoubleClick(View v, MotionEvent event);
        void onSingleClick(View v, MotionEvent event);
    }

    /**
     * 自定义双击监听
     */
    public CustomClickListener(DoubleClickCallback callback) {
        super();
        this.mCallback = callback;
    }

}
