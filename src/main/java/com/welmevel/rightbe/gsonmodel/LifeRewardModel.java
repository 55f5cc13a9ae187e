package com.welmevel.rightbe.gsonmodel;

/**
 * 生活资讯打赏列表
 */
public class LifeRewardModel {
}
