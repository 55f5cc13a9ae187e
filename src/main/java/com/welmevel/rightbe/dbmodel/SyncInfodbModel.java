/*
 * Maps one row of the xUtils table syncinfodb, holding one user's sync markers keyed by userid.
 * Three of them, for groups, friends and address-book contacts, are timestamps stored as strings.
 * A fourth marker, time, is stored as a long. Since userid is the id column, each user has at most
 * one row, and saving again replaces the stored markers.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 同步信息
 */
@Table(name = "syncinfodb")
public class SyncInfodbModel
{
    @Column(name = "userid",isId = true)
    private String userid;//用户id

    @Column(name = "grouptime")
    private String grouptime;//群组同步时戳

    @Column(name = "friendtime")
    private String friendtime;//好友同步时戳

    @Column(name = "addresstime")
    private String addresstime;//通讯录朋友同步时戳

    @Column(name = "time")
    private long time;//时间

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getGrouptime()
    {
        return grouptime;
    }

    public void setGrouptime(String grouptime)
    {
        this.grouptime = grouptime;
    }

    public String getFriendtime()
    {
        return friendtime;
    }

    public void setFriendtime(String friendtime)
    {
        this.friendtime = friendtime;
    }

    public String getAddresstime()
    {
        return addresstime;
    }

    public void setAddresstime(String addresstime)
    {
        this.addresstime = addresstime;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
