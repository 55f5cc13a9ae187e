package com.welmevel.rightbe.gsonmodel;

/**
 * 商品首页
 */
public class GoodsHomeModel {
}
