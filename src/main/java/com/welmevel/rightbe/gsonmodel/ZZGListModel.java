package com.welmevel.rightbe.gsonmodel;

/**
 * 最强助力项目的列表
 */
public class ZZGListModel {
}
