/*
 * Maps the xUtils table hotlifedb, keyed by its only column, langdataid.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 热点分享
 */
@Table(name = "hotlifedb")
public class HotLifedbModel
{
    @Column(name = "langdataid", isId = true)
    private String langdataid;
}
