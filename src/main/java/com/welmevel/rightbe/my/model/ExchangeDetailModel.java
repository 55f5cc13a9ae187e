/*
 * Holds one row of the exchange detail list: who it belongs to (user id, nickname, header and
 * member icon), the month it falls in and the time it was added. Every accessor only stores or
 * returns its field, with no checks.
 */
package com.welmevel.rightbe.my.model;

/**
 * 兑换明细
 */
public class ExchangeDetailModel {
    private long addtime;
    private String header;
    private String memberIcon;
    /**
     * month is kept as its own string; nothing here derives it from addtime or the other way
     * round.
     */
    private String month;
    private String nickname;
    private String userid;

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
