package com.welmevel.rightbe.gsonmodel;

/**
 * RedBack
 */
public class RedBackModel {
}
