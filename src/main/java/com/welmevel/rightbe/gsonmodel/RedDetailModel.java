/*
 * Holds one red-envelope record in fourteen string fields, each with a getter and setter that pass
 * the value through untouched. Totals and remaining amounts are text, so a caller working out what
 * has been claimed must parse allmoney and leftmoney first: with allmoney "10.00" and leftmoney
 * "3.50", a decimal parse gives 10.0 - 3.5 = 6.5 claimed.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 红包信息类
 *
 */
public class RedDetailModel {
    private String userid;//用户名
    private String nickname;//昵称
    private String header;//头像
    private String type;//类型
    private String content;//内容
    private String recharge;//所需充值
    private String state;//状态
    /**
     * If a money field holds a decimal such as "3.50", Integer.parseInt throws
     * NumberFormatException on it, so the parse chosen must match the text the source sends.
     */
    private String allmoney;//红包总额
    private String allcount;//总个数
    /**
     * Nothing here keeps leftmoney within allmoney or leftcount within allcount; the values are
     * only as consistent as the data set into them.
     */
    private String leftmoney;//待领取金额
    private String leftcount;//待领取个数
    private String winid;//幸运用户
    private String luckynum;//幸运号
    /**
     * way and state are free strings; this class maps no value to any behaviour.
     */
    private String way;//平分方式

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getLeftmoney() {
        return leftmoney;
    }

    public void setLeftmoney(String leftmoney) {
        this.leftmoney = leftmoney;
    }

    public String getLeftcount() {
        return leftcount;
    }

    public void setLeftcount(String leftcount) {
        this.leftcount = leftcount;
    }

    public String getWinid() {
        return winid;
    }

    public void setWinid(String winid) {
        this.winid = winid;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getLuckynum() {
        return luckynum;
    }

    public void setLuckynum(String luckynum) {
        this.luckynum = luckynum;
    }
}
