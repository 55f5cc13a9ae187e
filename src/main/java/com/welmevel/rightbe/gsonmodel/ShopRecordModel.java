/*
 * Holds one purchase record in fifteen string fields, each with a getter and setter that store and
 * return the value unchanged. Two state fields are kept apart, goodsstate for the item and
 * goodsailstate for the order, and neither is limited to fixed values here. Prices, counts,
 * progress and times are all text, so a caller sorting records by goodsprizetime or summing
 * goodsbuycount must parse first and handle null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 购买记录类
 *
 */
public class ShopRecordModel {
    /**
     * userid and nickname sit beside the item fields, so one record carries both who bought and
     * what was bought.
     */
    private String userid;//用户名
    private String nickname;//昵称
    private String goodssailid;//分期商品编号
    private String goodssmallpic;//商品缩略图
    private String goodsailuuid;//分期商品唯一ID
    private String goodsprice;//市场价
    private String goodsbuylimit;//购买限制
    private String goodsname;//商品名称
    /**
     * goodsstate and goodsailstate are independent strings; setting one leaves the other as it
     * was.
     */
    private String goodsstate;//商品状态
    private String goodsprizenumber;//幸运号码
    /**
     * goodsbuycount is text: joining "3" and "2" as strings gives "32", so it must be parsed to
     * get 5.
     */
    private String goodsbuycount;//购买次数
    /**
     * goodsprizetime is stored as received; comparing two of them as strings orders them correctly
     * only if both use the same fixed-width format.
     */
    private String goodsprizetime;//成交时间
    private String goodsailstate;//订单状态
    private String goodstype;//商品类型
    /**
     * goodsprogress is held as text, so any range it has comes from the source and is not checked
     * here.
     */
    private String goodsprogress;//支付进度

    public String getGoodsprogress() {
        return goodsprogress;
    }

    public void setGoodsprogress(String goodsprogress) {
        this.goodsprogress = goodsprogress;
    }

    public String getGoodsailstate() {
        return goodsailstate;
    }

    public void setGoodsailstate(String goodsailstate) {
        this.goodsailstate = goodsailstate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGoodssmallpic() {
        return goodssmallpic;
    }

    public void setGoodssmallpic(String goodssmallpic) {
        this.goodssmallpic = goodssmallpic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getGoodsstate() {
        return goodsstate;
    }

    public void setGoodsstate(String goodsstate) {
        this.goodsstate = goodsstate;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsbuycount() {
        return goodsbuycount;
    }

    public void setGoodsbuycount(String goodsbuycount) {
        this.goodsbuycount = goodsbuycount;
    }

    public String getGoodsprizenumber() {
        return goodsprizenumber;
    }

    public void setGoodsprizenumber(String goodsprizenumber) {
        this.goodsprizenumber = goodsprizenumber;
    }

    public String getGoodsprizetime() {
        return goodsprizetime;
    }

    public void setGoodsprizetime(String goodsprizetime) {
        this.goodsprizetime = goodsprizetime;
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

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }
}
