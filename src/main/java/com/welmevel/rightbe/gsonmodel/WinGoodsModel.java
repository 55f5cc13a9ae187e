/*
 * Holds one winning-item record in twelve string fields, each with a getter and setter that store
 * and return the value unchanged. Identifiers such as goodsid, goodssailid, goodsailuuid and
 * orderid are kept as text, so leading zeros and non-numeric forms survive as given. Dates, prices
 * and numbers are not parsed here; a caller that sorts by goodsprizetime or compares
 * goodsprizenumber must convert them first and handle null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 中奖商品记录
 *
 */
public class WinGoodsModel {
    private String goodsid;//商品编号
    private String goodsprizetime;//中奖日期
    private String goodsbuylimit;//购买限制
    private String goodssailid;//分期商品编号
    private String goodssmallpic;//商品缩略图
    private String goodsstate;//商品状态
    /**
     * Compare goodsprizenumber with equals() rather than ==, since two equal strings from separate
     * sources need not be the same object.
     */
    private String goodsprizenumber;//中奖号码
    private String goodsailuuid;//分期商品唯一ID
    private String goodsprice;//分期价
    private String goodstype;//类型
    private String goodsname;//商品名称
    /**
     * orderid is the only order reference in this class; nothing checks that it is set before it
     * is used.
     */
    private String orderid;//订单编号
    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodssmallpic() {
        return goodssmallpic;
    }

    public void setGoodssmallpic(String goodssmallpic) {
        this.goodssmallpic = goodssmallpic;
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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGoodsbuylimit() {
        return goodsbuylimit;
    }

    public void setGoodsbuylimit(String goodsbuylimit) {
        this.goodsbuylimit = goodsbuylimit;
    }

    public String getGoodssailid() {
        return goodssailid;
    }

    public void setGoodssailid(String goodssailid) {
        this.goodssailid = goodssailid;
    }

    public String getGoodsstate() {
        return goodsstate;
    }

    public void setGoodsstate(String goodsstate) {
        this.goodsstate = goodsstate;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }
}
