package com.welmevel.rightbe.gsonmodel;

/**
 * GetCode
 */
public class GetCodeModel {
}
