package com.welmevel.rightbe.gsonmodel;

/**
 * RechargeDetail
 */
public class RechargeDetailModel {
}
