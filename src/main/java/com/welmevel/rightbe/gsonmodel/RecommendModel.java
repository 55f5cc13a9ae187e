/*
 * Holds one recommended item as eight string fields with getter and setter pairs that store and
 * return values unchanged. Price, progress, purchase count and limit are text, so any arithmetic
 * on them, such as comparing goodsbuycount with goodsbuylimit, needs parsing first and must handle
 * null when a field was never set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 推荐商品
 *
 */
public class RecommendModel {
    /**
     * goodssmallpic holds the image reference as given; nothing here loads or validates it.
     */
    private String goodssmallpic;
    private String goodsprogress;
    private String goodsailuuid;
    private String goodsid;
    private String goodsprice;
    private String goodsbuycount;
    /**
     * type is a free string; this class does not restrict it to any set of values.
     */
    private String type;
    private String goodsbuylimit;
    public String getGoodsbuycount() {
        return goodsbuycount;
    }
    public void setGoodsbuycount(String goodsbuycount) {
        this.goodsbuycount = goodsbuycount;
    }
    public String getGoodsprogress() {
        return goodsprogress;
    }
    public void setGoodsprogress(String goodsprogress) {
        this.goodsprogress = goodsprogress;
    }
    public String getGoodsprice() {
        return goodsprice;
    }
    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }
    public String getGoodsbuylimit() {
        return goodsbuylimit;
    }
    public void setGoodsbuylimit(String goodsbuylimit) {
        this.goodsbuylimit = goodsbuylimit;
    }
    public String getGoodsailuuid() {
        return goodsailuuid;
    }
    public void setGoodsailuuid(String goodsailuuid) {
        this.goodsailuuid = goodsailuuid;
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
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

}
