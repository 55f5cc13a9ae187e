/*
 * Describes one carousel entry: the linked goods id, a promotion id, a URL, a type code, a
 * background image, a state flag and content. Each value is stored as text through plain accessors
 * without validation.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 图片轮播的集合类
 */

public class CarousefigureModel {
    //对应商品的商品id
    private String goodsid;
    private String recommendid;
    private String recommendurl;
    /**
     * 推广类型：
     * 1：app推广
     * 2：普通外链（需调用系统游览器）
     * 3：cps
     * 4：纯图片
     * 5：网址
     * 6：游戏ZIP包
     */
    private String recommendtype;
    //推广背景图片
    private String recommendbg;
    //推广对应的状态： 1有效展示，0无效不展示
    private String recommendstate;
    /**
     *推广内容
     */
    private String recommendcontent;

    public String getRecommendcontent() {
        return recommendcontent;
    }

    public void setRecommendcontent(String recommendcontent) {
        this.recommendcontent = recommendcontent;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getRecommendid() {
        return recommendid;
    }

    public void setRecommendid(String recommendid) {
        this.recommendid = recommendid;
    }

    public String getRecommendurl() {
        return recommendurl;
    }

    public void setRecommendurl(String recommendurl) {
        this.recommendurl = recommendurl;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        // The type code is kept as text, so matching it against the listed codes 1 to 6 needs a
        // string comparison such as "2".equals(type). An unknown code is stored as it is.
        this.recommendtype = recommendtype;
    }

    public String getRecommendbg() {
        return recommendbg;
    }

    public void setRecommendbg(String recommendbg) {
        this.recommendbg = recommendbg;
    }

    public String getRecommendstate() {
        return recommendstate;
    }

    public void setRecommendstate(String recommendstate) {
        // Nothing here filters on the state, so an entry whose state is 0 is stored and returned
        // like any other.
        this.recommendstate = recommendstate;
    }
}
