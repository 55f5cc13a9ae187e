package com.welmevel.rightbe.gsonmodel;

/**
 * Address
 */
public class AddressModel {
}
