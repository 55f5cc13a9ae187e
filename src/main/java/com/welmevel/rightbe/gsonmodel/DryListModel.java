package com.welmevel.rightbe.gsonmodel;

/**
 * DryList
 */
public class DryListModel {
}
