/*
 * Maps rows of the xUtils table langpublishdb, each a post not yet sent: its text data, image
 * data, owner userid, an int datatype and an int filter, keyed by an int id.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 未发出的发布内容
 */
@Table(name = "langpublishdb")
public class LangPublishdbModel
{
    /**
     * datatype and filter are plain ints, and no range is checked here.
     */
    @Column(name = "datatype")
    private int datatype;

    @Column(name = "imgdata")
    private String imgdata;

    @Column(name = "userid")
    private String userid;

    @Column(name = "data")
    private String data;

    @Column(name = "filter")
    private int filter;

    /**
     * id has a getter but no setter, so callers read the key but never assign it through this
     * class.
     */
    @Column(name = "id", isId = true)
    private int id;

    public int getDatatype()
    {
        return datatype;
    }

    public void setDatatype(int datatype)
    {
        this.datatype = datatype;
    }

    public String getImgdata()
    {
        return imgdata;
    }

    public void setImgdata(String imgdata)
    {
        this.imgdata = imgdata;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public int getId()
    {
        return id;
    }

    public int getFilter()
    {
        return filter;
    }

    public void setFilter(int filter)
    {
        this.filter = filter;
    }
}
