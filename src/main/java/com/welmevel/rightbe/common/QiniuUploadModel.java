/*
 * A plain holder with getters and setters; every value is null until it is set.
 */
package com.welmevel.rightbe.common;

/**
 * Uploaded images: urls, thumbnail urls, widths and heights, each a comma-separated list.
 */
public class QiniuUploadModel {
    private String url;
    private String surl;
    /**
     * The sizes are kept as text, one comma-separated entry per image, like url and surl.
     */
    private String w;
    private String h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }
}
