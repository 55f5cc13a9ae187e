/*
 * Holds one user's profile: appid, area, header, levelName, nickname and userid as strings, plus
 * goldcount, playlevel and role as ints. Values are stored as given. No serialVersionUID is
 * declared, so the derived one changes with the class shape and breaks reading copies serialized
 * before a change.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * PK主动方信息
 */
public class PKUserModel implements Serializable {
    private String appid;
    private String area;
    /**
     * The int fields default to 0 when never set, so a 0 goldcount, playlevel or role looks the
     * same as a missing one.
     */
    private int goldcount;
    private String header;
    private String levelName;
    private String nickname;
    /**
     * playlevel is a number and levelName a separate string, and nothing in the class keeps the
     * two consistent.
     */
    private int playlevel;
    private int role;
    private String userid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getGoldcount() {
        return goldcount;
    }

    public void setGoldcount(int goldcount) {
        this.goldcount = goldcount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPlaylevel() {
        return playlevel;
    }

    public void setPlaylevel(int playlevel) {
        this.playlevel = playlevel;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
