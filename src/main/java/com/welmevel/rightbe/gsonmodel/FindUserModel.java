package com.welmevel.rightbe.gsonmodel;

/**
 * FindUser
 */
public class FindUserModel {
}
