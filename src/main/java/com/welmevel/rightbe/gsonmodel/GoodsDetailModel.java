package com.welmevel.rightbe.gsonmodel;

/**
 * GoodsDetail
 */
public class GoodsDetailModel {
}
