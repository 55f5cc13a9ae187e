package com.welmevel.rightbe.gsonmodel;

/**
 * 京东支付信息
 */
public class JDPayInfoModel {
}
