/*
 * Holds one row of a game leaderboard with goldcount, header, nickname, playlevel, userid and
 * range. The numeric values are ints and the rest are Strings.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 获取游戏的排行榜
 */

public class GameRangeModel {
    private int goldcount;
    private String header;
    private String nickname;
    private int playlevel;
    private String userid;
    /**
     * As an int, range defaults to 0 when unset, so a 0 cannot be told apart from a missing value.
     * The same holds for goldcount and playlevel.
     */
    private int range;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }
}
