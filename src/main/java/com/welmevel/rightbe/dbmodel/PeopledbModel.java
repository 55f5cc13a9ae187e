/*
 * Maps one private-message contact to a row of the xUtils table peopledb. It records who the
 * messages come from (fromuserid), how to show that person (header, nickname, remark) and which
 * local userid owns the row. The int id is the key, so the same fromuserid may appear in several
 * rows, for example under different userid values.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 私信的人
 */
@Table(name = "peopledb")
public class PeopledbModel
{
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "fromuserid")
    private String fromuserid;

    @Column(name = "header")
    private String header;

    @Column(name = "nickname")
    private String nickname;

    @Column(name = "type")
    private int type;

    @Column(name = "remark")
    private String remark;

    /**
     * An int, unlike the long time in NotifydbModel, so a millisecond timestamp does not fit; the
     * writer must use a unit that does.
     */
    @Column(name = "time")
    private int time;

    @Column(name = "userid")
    private String userid;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getFromuserid()
    {
        return fromuserid;
    }

    public void setFromuserid(String fromuserid)
    {
        this.fromuserid = fromuserid;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }
}
