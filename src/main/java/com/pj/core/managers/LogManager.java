/*
 * Thin static wrappers over android.util.Log: errors go under one fixed tag, debug lines under the
 * caller's tag.
 */
package com.pj.core.managers;

import android.util.Log;

/**
 * Writes the library's messages to the Android log.
 */
public class LogManager {
    private static final String TAG = "pj.core";

    /**
     * Logs an error with its stack trace.
     */
    public static void trace(Throwable e) {
        // String.valueOf means a throwable with no message logs the text "null" rather than
        // passing null.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * Logs a debug message built with String.format(format, args).
     */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
