/*
 * Maps rows of the xUtils table groupdb, one group per row. Each column has a getter and setter:
 * the key id, groupid, ownerid and userid, plus name, header, tip, report, state, asyntime and
 * auth.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 群组
 */
@Table(name = "groupdb")
public class GroupdbModel
{
    /**
     * The key is id; groupid is a separate column, so a lookup by groupid must query that column
     * rather than the key.
     */
    @Column(name = "id", isId = true)
    private String id;

    /**
     * asyntime is kept as text, not as a number.
     */
    @Column(name = "asyntime")
    private String asyntime;

    @Column(name = "header")
    private String header;

    @Column(name = "name")
    private String name;

    @Column(name = "report")
    private String report;

    /**
     * state is text here, while LetterdbModel in this package stores its state as an int.
     */
    @Column(name = "state")
    private String state;

    @Column(name = "tip")
    private String tip;

    /**
     * auth is an Integer, so unlike an int it can be null when the column holds no value; callers
     * that unbox it must allow for that.
     */
    @Column(name = "auth")
    private Integer auth;

    @Column(name = "groupid")
    private String groupid;

    @Column(name = "ownerid")
    private String ownerid;

    @Column(name = "userid")
    private String userid;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getAsyntime()
    {
        return asyntime;
    }

    public void setAsyntime(String asyntime)
    {
        this.asyntime = asyntime;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getReport()
    {
        return report;
    }

    public void setReport(String report)
    {
        this.report = report;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getTip()
    {
        return tip;
    }

    public void setTip(String tip)
    {
        this.tip = tip;
    }

    public Integer getAuth()
    {
        return auth;
    }

    public void setAuth(Integer auth)
    {
        this.auth = auth;
    }

    public String getGroupid()
    {
        return groupid;
    }

    public void setGroupid(String groupid)
    {
        this.groupid = groupid;
    }

    public String getOwnerid()
    {
        return ownerid;
    }

    public void setOwnerid(String ownerid)
    {
        this.ownerid = ownerid;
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
