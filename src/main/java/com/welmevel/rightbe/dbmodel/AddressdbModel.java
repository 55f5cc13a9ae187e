/*
 * Maps rows of the xUtils table addressdb. friendid is the key column, userid and a long time fill
 * the rest, and only time has a getter and setter.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通讯录
 */
@Table(name = "addressdb")
public class AddressdbModel
{
    @Column(name = "time")
    private long time;

    @Column(name = "friendid", isId = true)
    private String friendid;

    @Column(name = "userid")
    private String userid;

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
