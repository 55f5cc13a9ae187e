/*
 * Carries four text values for one prize-winning record, timeid, zdata, sdata and luckynum, with
 * plain getters and setters and no parsing.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 用户中奖数据的说明类
 */

public class ComPrizeDataModel {
    private String timeid;
    private String zdata;
    private String sdata;
    /**
     * Because luckynum is a String, leading zeros or non-digit text survive unchanged.
     */
    private String luckynum;

    public String getTimeid() {
        return timeid;
    }

    public void setTimeid(String timeid) {
        this.timeid = timeid;
    }

    public String getZdata() {
        return zdata;
    }

    public void setZdata(String zdata) {
        this.zdata = zdata;
    }

    public String getSdata() {
        return sdata;
    }

    public void setSdata(String sdata) {
        this.sdata = sdata;
    }

    public String getLuckynum() {
        return luckynum;
    }

    public void setLuckynum(String luckynum) {
        this.luckynum = luckynum;
    }
}
