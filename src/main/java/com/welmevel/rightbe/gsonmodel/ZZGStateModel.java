package com.welmevel.rightbe.gsonmodel;

/**
 * 最强助力项目状态
 */
public class ZZGStateModel {
}
