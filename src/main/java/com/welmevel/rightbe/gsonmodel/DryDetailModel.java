package com.welmevel.rightbe.gsonmodel;

/**
 * DryDetail
 */
public class DryDetailModel {
}
