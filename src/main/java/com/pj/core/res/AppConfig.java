/*
 * Holds the settings in one static Properties table that resetConfigByStream replaces as a whole.
 * getConfig reads from it, and a JVM system property overrides the table.
 */
package com.pj.core.res;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app's settings, read from assets/app.config: one "key=value" a line, "#" starts a comment.
 * A key that is absent or empty gives the caller's default.
 */
public class AppConfig {
    private static final Properties CONFIG = new Properties();

    /**
     * Replaces every setting with those read from the stream; the stream is left open.
     */
    public static void resetConfigByStream(InputStream inStream) throws IOException {
        Properties config = new Properties();
        config.load(new InputStreamReader(inStream, "UTF-8"));
        // The new table is parsed first, so a stream that fails mid-parse throws before CONFIG is
        // touched and the old settings survive.
        CONFIG.clear();
        CONFIG.putAll(config);
    }

    /**
     * A system property "appconfig.KEY" stands before the file's KEY, so that a run can set a value
     * before the app starts (the tests point server_host at the stand-in server this way).
     */
    public static String getConfig(String key, String defaultValue) {
        String value = System.getProperty("appconfig." + key, CONFIG.getProperty(key));
        // A value of only spaces counts as absent; "port= 8080 " comes back as "8080".
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        return value.trim();
    }

    /**
     * A value that is not a whole number gives the default.
     */
    public static int getConfig(String key, int defaultValue) {
        String value = getConfig(key, (String) null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Parses the already trimmed text, so " 42 " gives 42, while "4.5" or "abc" give the
            // default.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
