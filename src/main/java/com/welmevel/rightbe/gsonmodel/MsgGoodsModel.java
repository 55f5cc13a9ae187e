package com.welmevel.rightbe.gsonmodel;

/**
 * MsgGoodsModel
 */
public class MsgGoodsModel {
}
