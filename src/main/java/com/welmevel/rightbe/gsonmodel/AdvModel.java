/*
 * Carries one ad's display data: a background link, a content link, playurl, a detection type code
 * and a success flag, all set and read through plain accessors.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 广告
 */

public class AdvModel {
    //广告背景
    private String bgurl;
    //广告显示内容链接
    private String contenturl;
    private String playurl;
    //显示检测类型
    private int type;
    //是否检测成功
    private boolean status;
    /**
     * Until set, status is false and type is 0, so an untouched object reads as a failed check of
     * type 0.
     */
    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
