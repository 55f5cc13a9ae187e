/*
 * Maps one notification to a row of the xUtils table notifydb, keyed by a long id. Each row stores
 * its owning userid, so one table can hold messages for several users. Fields are set and read
 * only through plain accessors.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通知消息
 */
@Table(name = "notifydb")
public class NotifydbModel
{
    @Column(name = "id", isId = true)
    private long id;

    @Column(name = "content")
    private String content;

    @Column(name = "dict")
    private String dict;

    @Column(name = "state")
    private int state;

    /**
     * Stored as a long; its unit is chosen by the code that writes it.
     */
    @Column(name = "time")
    private long time;

    /**
     * A boxed Integer, unlike state and msgtype, so getType may return null, and unboxing that
     * into an int throws.
     */
    @Column(name = "type")
    private Integer type;

    @Column(name = "msgtype")
    private int msgtype;

    @Column(name = "userid")
    private String userid;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getDict()
    {
        return dict;
    }

    public void setDict(String dict)
    {
        this.dict = dict;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public int getMsgtype()
    {
        return msgtype;
    }

    public void setMsgtype(int msgtype)
    {
        this.msgtype = msgtype;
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
