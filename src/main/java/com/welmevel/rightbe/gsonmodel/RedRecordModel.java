package com.welmevel.rightbe.gsonmodel;

/**
 * RedRecordModel
 */
public class RedRecordModel {
}
