package com.welmevel.rightbe.gsonmodel;

/**
 * GoodsType
 */
public class GoodsTypeModel {
}
