/*
 * Holds one prize record as ten string fields with getter and setter pairs that read and write
 * each field unchanged. Numbers, times and identifiers are all kept as text, so comparing lucky
 * numbers or sorting by time needs the caller to parse them first; a plain text comparison puts
 * "10" before "9".
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 获奖记录
 *
 */
public class PrizeDetailModel {
    private String goodsailuuid;
    private String goodsprizenumber;
    private String goodsprizetime;
    private String lastprizenumber;
    private String lastsailid;
    /**
     * count is text, so a caller needing a number must parse it, and Integer.parseInt throws
     * NumberFormatException on null or on a non-numeric value.
     */
    private String count;
    private String luckynum;
    private String firsttime;
    /**
     * zdata and sdata are stored and returned as opaque strings; nothing in this class reads their
     * content.
     */
    private String zdata;
    private String sdata;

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

    public String getLastprizenumber() {
        return lastprizenumber;
    }

    public void setLastprizenumber(String lastprizenumber) {
        this.lastprizenumber = lastprizenumber;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLastsailid() {
        return lastsailid;
    }

    public void setLastsailid(String lastsailid) {
        this.lastsailid = lastsailid;
    }

    public String getGoodsprizetime() {
        return goodsprizetime;
    }

    public void setGoodsprizetime(String goodsprizetime) {
        this.goodsprizetime = goodsprizetime;
    }

    public String getGoodsprizenumber() {
        return goodsprizenumber;
    }

    public void setGoodsprizenumber(String goodsprizenumber) {
        this.goodsprizenumber = goodsprizenumber;
    }

    public String getGoodsailuuid() {
        return goodsailuuid;
    }

    public void setGoodsailuuid(String goodsailuuid) {
        this.goodsailuuid = goodsailuuid;
    }

    public String getLuckynum() {
        return luckynum;
    }

    public void setLuckynum(String luckynum) {
        this.luckynum = luckynum;
    }

    /**
     * firsttime is not parsed here; its format is whatever the source supplies.
     */
    public String getFirsttime() {
        return firsttime;
    }

    public void setFirsttime(String firsttime) {
        this.firsttime = firsttime;
    }
}
