package com.welmevel.rightbe.creator.model;

/**
 * 提现明细
 */
public class RewardDetailModel {
}
