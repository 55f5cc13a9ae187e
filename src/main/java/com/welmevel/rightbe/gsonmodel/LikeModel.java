package com.welmevel.rightbe.gsonmodel;

/**
 * 点赞列表
 */
public class LikeModel {
}
