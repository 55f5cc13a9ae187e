/*
 * Works out the absolute path of the app's cache folder once, when the class loads.
 */
package com.pj.core.managers;

import com.pj.core.BaseApplication;

import java.io.File;

/**
 * Folders of the app on the external storage (SD card).
 */
public class SDCardFileManager {
    /**
     * Cache folder of downloaded files: the app's external cache folder, or its internal one while
     * no external storage is mounted.
     */
    public static final String CACHE_DIR = cacheDir();

    private static String cacheDir() {
        // BaseApplication's instance must already be set when this class loads, or the next line
        // throws NullPointerException.
        BaseApplication application = BaseApplication.getInstance();
        File dir = application.getExternalCacheDir();
        if (dir == null) {
            dir = application.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
