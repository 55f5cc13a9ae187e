/*
 * Holds the remaining count for one goods sale together with its goodsid, goodssailid and
 * goodsailuuid. Every value is a String passed through plain accessors.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 获取商品剩余数量
 */

public class GoodsLeftCountModel {
    //剩余投注份数
    private String count;
    private String goodsid;
    private String goodssailid;
    private String goodsailuuid;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        // count is text, so a caller must parse it and handle null before doing arithmetic.
        this.count = count;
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

    public String getGoodsailuuid() {
        return goodsailuuid;
    }

    public void setGoodsailuuid(String goodsailuuid) {
        this.goodsailuuid = goodsailuuid;
    }
}
