/*
 * Holds one listed item as eleven string fields, each with a getter and setter that pass the
 * reference in and out unchanged. Identifiers, price, progress and counts stay text, so any caller
 * doing arithmetic or comparison must parse them and cope with null for fields never set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 成交商品列表
 *
 */
public class SailGoodsListModel {
    private String goodssailid;//分期商品编号
    private String goodsid;//商品编号
    private String goodsprogress;//分期进度
    private String goodssmallpic;//缩略图
    /**
     * goodsailuuid and goodssailid are separate fields; nothing here links one to the other or
     * checks that both are set.
     */
    private String goodsailuuid;//分期商品唯一ID
    private String goodsprice;//分期价
    private String goodsbuylimit;//购买限制
    private String goodsname;//商品名称
    private String goodsbuycount;//每次购买分期数
    /**
     * Because url may be empty, a caller opening it has to check for both null and an empty
     * string; this class substitutes no default.
     */
    private String url;//晒单链接(可能为空)
    /**
     * count is text; turning it into a number with Integer.parseInt throws NumberFormatException
     * on null or on a non-numeric value.
     */
    private String count;//获奖数量

    public String getGoodsprogress() {
        return goodsprogress;
    }

    public void setGoodsprogress(String goodsprogress) {
        this.goodsprogress = goodsprogress;
    }

    public String getGoodssmallpic() {
        return goodssmallpic;
    }

    public void setGoodssmallpic(String goodssmallpic) {
        this.goodssmallpic = goodssmallpic;
    }

    public String getGoodssailid() {
        return goodssailid;
    }

    public void setGoodssailid(String goodssailid) {
        this.goodssailid = goodssailid;
    }

    public String getGoodsbuylimit() {
        return goodsbuylimit;
    }

    public void setGoodsbuylimit(String goodsbuylimit) {
        this.goodsbuylimit = goodsbuylimit;
    }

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

    public String getGoodsbuycount() {
        return goodsbuycount;
    }

    public void setGoodsbuycount(String goodsbuycount) {
        this.goodsbuycount = goodsbuycount;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getGoodsailuuid() {
        return goodsailuuid;
    }

    public void setGoodsailuuid(String goodsailuuid) {
        this.goodsailuuid = goodsailuuid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
