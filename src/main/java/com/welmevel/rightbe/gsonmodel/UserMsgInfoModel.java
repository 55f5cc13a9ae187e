package com.welmevel.rightbe.gsonmodel;

/**
 * UserMsgInfo
 */
public class UserMsgInfoModel {
}
