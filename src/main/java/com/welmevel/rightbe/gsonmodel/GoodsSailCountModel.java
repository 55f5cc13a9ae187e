/*
 * Pairs a goods sale id with its total bet count, both as Strings. GoodsLeftCountModel uses the
 * same goodssailid field name.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 商品总的投注份数
 */

public class GoodsSailCountModel {
    //商品期数id
    private String goodssailid;
    //投注份数
    private String sailingcount;

    public String getGoodssailid() {
        return goodssailid;
    }

    public void setGoodssailid(String goodssailid) {
        this.goodssailid = goodssailid;
    }

    public String getSailingcount() {
        return sailingcount;
    }

    public void setSailingcount(String sailingcount) {
        this.sailingcount = sailingcount;
    }
}
