package com.welmevel.rightbe.gsonmodel;

/**
 * Goodsbuyrecord
 */
public class GoodsbuyrecordModel {
}
