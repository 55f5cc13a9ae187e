package com.welmevel.rightbe.gsonmodel;

/**
 * 红包状态
 */
public class RedStateModel {
}
