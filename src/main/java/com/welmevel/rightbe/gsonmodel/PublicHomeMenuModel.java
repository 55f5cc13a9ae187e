package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻，公版的主页以及书签页面的获取
 */
public class PublicHomeMenuModel {
}
