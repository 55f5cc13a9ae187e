package com.welmevel.rightbe.gsonmodel;

/**
 * 所有生活资讯列表
 */
public class LifeListModel {
}
