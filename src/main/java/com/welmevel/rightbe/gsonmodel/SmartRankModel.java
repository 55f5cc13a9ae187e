/*
 * Holds one ranking entry and is Serializable, so it can be written and read through Java object
 * serialization. It mixes wrapper types, whose getters return null when unset, with primitives
 * that default to false or 0. The accessors store and return values directly; none recomputes rank
 * or likeCount, so a caller that toggles liked must adjust likeCount itself.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 智能度排行
 *
 */
public class SmartRankModel implements  Serializable{
    /**
     * A fixed serialVersionUID keeps stream compatibility across field changes: a stream lacking a
     * field loads with that field at its default, null for wrappers and 0 or false for primitives.
     */
    private static final long serialVersionUID = 1L;
    private String rankid;//秀吧唯一id
    private String userid;//用户名
    private String nickname;//昵称
    private String header;//照片
    /**
     * status and top are Boolean, so their getters can return null; using one directly in an if
     * unboxes it and throws NullPointerException when unset.
     */
    private Boolean status;//是否原创
    private Integer smartValue;//智能度
    private Boolean top;//是否推荐
    private Integer rank;//当前排名
    private Integer likeCount;//点赞数
    private Integer time;//生成时间
    private boolean highcolor;//高晶彩
    private boolean liked;//是否已点赞
    /**
     * pm is an int, so it reads 0 until set; the meaning given in its comment is not enforced, and
     * any other int is accepted.
     */
    private int pm;//1加;0减
    private String privateIcon;
    private String memberIcon;


    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Integer getSmartValue() {
        return smartValue;
    }

    public void setSmartValue(Integer smartValue) {
        this.smartValue = smartValue;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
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

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isHighcolor() {
        return highcolor;
    }

    public void setHighcolor(boolean highcolor) {
        this.highcolor = highcolor;
    }

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }
}
