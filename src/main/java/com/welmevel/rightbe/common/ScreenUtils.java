/*
 * Reads the current resources' display metrics on every call. Nothing is cached, so the values
 * follow configuration changes.
 */
package com.welmevel.rightbe.common;

import android.content.Context;

/**
 * Screen size and density.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10dp at density 2.75 gives
        // 27.5 + 0.5, cast to 28.
        return (int) (dipValue * getScreenDensity(context) + 0.5f);
    }
}
