package com.welmevel.rightbe.gsonmodel;

/**
 * SmartRankShare
 */
public class SmartRankShareModel {
}
