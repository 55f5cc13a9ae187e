package com.welmevel.rightbe.gsonmodel;

/**
 * ZZGoodsDetail
 */
public class ZZGoodsDetailModel {
}
