package com.welmevel.rightbe.gsonmodel;

/**
 * GetJoinUser
 */
public class GetJoinUserModel {
}
