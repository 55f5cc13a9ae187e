package com.welmevel.rightbe.gsonmodel;

/**
 * 生活资讯详情内容List
 */
public class LifeContentModel {
}
