/*
 * Maps one row of the xUtils table copydb, which caches a text body in data under langid; langid
 * is the id column, so saving with a langid that already exists replaces that row.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * description:缓存语言翻译
 */

@Table(name = "copydb")
public class CopydbModel
{
    @Column(name = "langid",isId = true)
    private String langid; //语言ID号

    @Column(name = "data")
    private String data; //内容

    public String getLangid()
    {
        return langid;
    }

    public void setLangid(String langid)
    {
        this.langid = langid;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

}
