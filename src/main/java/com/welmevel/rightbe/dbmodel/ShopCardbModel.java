/*
 * Maps one shopping-cart entry to a row of shopcardb: a String id as the key, the owner's userid,
 * the goodsid, and a type held as text.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 购物车
 */
@Table(name = "shopcardb")
public class ShopCardbModel
{
    @Column(name = "id", isId = true)
    private String id;

    @Column(name = "userid")
    private String userid;

    @Column(name = "goodsid")
    private String goodsid;

    @Column(name = "type")
    private String type;
}
