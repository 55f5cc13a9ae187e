package com.welmevel.rightbe.gsonmodel;

/**
 * 支付方式的Model
 */
public class PayWayModel {
}
