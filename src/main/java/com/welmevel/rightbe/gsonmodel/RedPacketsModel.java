package com.welmevel.rightbe.gsonmodel;

/**
 * RedPacketsModel
 */
public class RedPacketsModel {
}
