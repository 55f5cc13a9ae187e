/*
 * Reads ANDROID_ID through CustomApplication.mContext, which must be set before the first call.
 */
package com.welmevel.rightbe.common;

import android.provider.Settings;

import com.welmevel.rightbe.CustomApplication;

/**
 * The device's id (Settings.Secure.ANDROID_ID).
 */
public class DeviceUtils {

    public static String getDeviceID() {
        return Settings.Secure.getString(CustomApplication.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
