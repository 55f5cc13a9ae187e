package com.welmevel.rightbe.gsonmodel;

/**
 * Logistical
 */
public class LogisticalModel {
}
