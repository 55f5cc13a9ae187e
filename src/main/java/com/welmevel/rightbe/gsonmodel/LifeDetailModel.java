package com.welmevel.rightbe.gsonmodel;

/**
 * 生活资讯详情
 */
public class LifeDetailModel {
}
