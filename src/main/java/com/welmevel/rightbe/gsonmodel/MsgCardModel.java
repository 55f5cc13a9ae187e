package com.welmevel.rightbe.gsonmodel;

/**
 * MsgCardModel
 */
public class MsgCardModel {
}
