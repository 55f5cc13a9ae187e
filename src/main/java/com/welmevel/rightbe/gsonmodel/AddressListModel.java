package com.welmevel.rightbe.gsonmodel;

/**
 * AddressList
 */
public class AddressListModel {
}
