/*
 * Maps one shared entry to a row of lifedb, keyed by an int id, with the owning userid.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 分享
 */
@Table(name = "lifedb")
public class LifedbModel
{
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "userid")
    private String userid;
}
