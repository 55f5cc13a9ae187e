/*
 * Records the running application as soon as its base context is attached, so static code can
 * reach it, then on create loads the bundled app.config asset into AppConfig, logging any failure
 * instead of stopping.
 */
package com.pj.core;

import android.app.Application;
import android.content.Context;

import com.pj.core.managers.LogManager;
import com.pj.core.res.AppConfig;

import java.io.InputStream;

/**
 * Application of the library: keeps the running instance and reads the app's settings
 * (assets/app.config) into AppConfig when it starts.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so getInstance is already non-null for code that runs
        // before onCreate.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A missing or unreadable asset lands in the catch and leaves AppConfig as it was
            // (empty at start), so getConfig returns the callers' defaults.
            InputStream inStream = getAssets().open("app.config");
            AppConfig.resetConfigByStream(inStream);
            inStream.close();
        } catch (Exception e) {
            LogManager.trace(e);
        }
    }
}
