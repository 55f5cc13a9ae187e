package com.welmevel.rightbe.gsonmodel;

/**
 * MaxCostModel
 */
public class MaxCostModel {
}
