/*
 * Holds one user's standing: id, level and gold count as primitive ints that read 0 until set,
 * plus userid, levelName and appid as strings that read null until set; accessors pass values
 * through unchanged.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 用户单词信息类
 *
 */
public class WordUserinfoModel {
    private String userid;//用户ID
    private int playlevel;//用户等级
    /**
     * id holds a rank, not a key; since it is an int, an unset rank reads 0, which a caller cannot
     * tell apart from a real rank of 0.
     */
    private int id;//排名
    private int goldcount;//金币数量
    private String levelName;//等级名称
    private String appid;//所属频道

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getGoldcount() {
        return goldcount;
    }

    public void setGoldcount(int goldcount) {
        this.goldcount = goldcount;
    }

    public int getPlaylevel() {
        return playlevel;
    }

    public void setPlaylevel(int playlevel) {
        this.playlevel = playlevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
