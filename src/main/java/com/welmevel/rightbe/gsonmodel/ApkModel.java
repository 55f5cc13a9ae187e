/*
 * Holds two strings, apk and version, set and read through plain accessors with no checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * Apk
 */
public class ApkModel {
    private String apk;
    private String version;

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
