package com.welmevel.rightbe.gsonmodel;

/**
 * MsgUserInfoModel
 */
public class MsgUserInfoModel {
}
