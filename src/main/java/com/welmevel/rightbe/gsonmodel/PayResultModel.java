/*
 * Holds one purchase result as four string fields with plain getter and setter pairs;
 * goodsbuycount and time stay text, so counting or date logic must parse them and allow for null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 购买成功列表
 *
 */
public class PayResultModel {
    private String goodsid;
    private String goodsbuycount;
    /**
     * time is not parsed here; its format is whatever the source supplies.
     */
    private String time;
    private String goodssailid;

    public String getGoodsbuycount() {
        return goodsbuycount;
    }

    public void setGoodsbuycount(String goodsbuycount) {
        this.goodsbuycount = goodsbuycount;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodssailid() {
        return goodssailid;
    }

    public void setGoodssailid(String goodssailid) {
        this.goodssailid = goodssailid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
