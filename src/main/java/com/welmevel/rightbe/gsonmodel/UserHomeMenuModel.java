package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻，个人的主页以及书签页面
 */
public class UserHomeMenuModel {
}
