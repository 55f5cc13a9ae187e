package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻我的订阅读者信息
 */
public class PeopleModel {
}
