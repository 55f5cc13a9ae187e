/*
 * Maps rows of the xUtils table groupuserdb, one group member per row. Every column has a getter
 * and setter: user id, name, nickname, group id, header, id, a long time and an int type.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 群组成员
 */
@Table(name = "groupuserdb")
public class GroupUserdbModel
{
    /**
     * The key is userid alone, not userid with groupid, so the table can hold only one row per
     * userid, whatever group it names.
     */
    @Column(name = "userid", isId = true)
    private String userid;

    @Column(name = "name")
    private String name;

    @Column(name = "nickname")
    private String nickname;

    @Column(name = "groupid")
    private String groupid;

    @Column(name = "header")
    private String header;

    /**
     * id is an ordinary column beside the key, userid.
     */
    @Column(name = "id")
    private String id;

    /**
     * time is the only long column; type is an int and the rest are text.
     */
    @Column(name = "time")
    private long time;

    @Column(name = "type")
    private int type;

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getGroupid()
    {
        return groupid;
    }

    public void setGroupid(String groupid)
    {
        this.groupid = groupid;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
