/*
 * Maps the xUtils table chatdb: an int key column id and a text ownerid.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天记录
 */
@Table(name = "chatdb")
public class ChatdbModel
{
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "ownerid")
    private String ownerid;
}
