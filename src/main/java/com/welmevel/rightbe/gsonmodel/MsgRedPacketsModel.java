package com.welmevel.rightbe.gsonmodel;

/**
 * MsgRedPacketsModel
 */
public class MsgRedPacketsModel {
}
