/*
 * Maps one row of the xUtils table langdatadb, keyed by langdataid, with five string columns, one
 * for each channel: game, followed, hot, latest and circle. Each column holds a single string, and
 * its inner format is decided by the code that writes it, not here. Because langdataid is the id
 * column, saving a model whose id already exists writes all five columns of that row in one step.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "langdatadb")
public class LangDatadbModel
{
    @Column(name = "langdataid",isId = true)
    private String langdataid; // 用户id

    @Column(name = "gamedata")
    private String gamedata; // 游戏爱好频道

    @Column(name = "caredata")
    private String caredata; // 关注的频道

    @Column(name = "hotdata")
    private String hotdata; // 热点分享频道

    @Column(name = "latestdata")
    private String latestdata; // 敬请期待频道

    @Column(name = "circledata")
    private String circledata; // 圈子的频道

    public String getLangdataid()
    {
        return langdataid;
    }

    public void setLangdataid(String langdataid)
    {
        this.langdataid = langdataid;
    }

    public String getGamedata()
    {
        return gamedata;
    }

    public void setGamedata(String gamedata)
    {
        this.gamedata = gamedata;
    }

    public String getCaredata()
    {
        return caredata;
    }

    public void setCaredata(String caredata)
    {
        this.caredata = caredata;
    }

    public String getHotdata()
    {
        return hotdata;
    }

    public void setHotdata(String hotdata)
    {
        this.hotdata = hotdata;
    }

    public String getLatestdata()
    {
        return latestdata;
    }

    public void setLatestdata(String latestdata)
    {
        this.latestdata = latestdata;
    }

    public String getCircledata()
    {
        return circledata;
    }

    public void setCircledata(String circledata)
    {
        this.circledata = circledata;
    }
}
