package com.welmevel.rightbe.gsonmodel;

/**
 * OrderDetail
 */
public class OrderDetailModel {
}
