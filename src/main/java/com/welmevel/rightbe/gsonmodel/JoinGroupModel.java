package com.welmevel.rightbe.gsonmodel;

/**
 * JoinGroup
 */
public class JoinGroupModel {
}
