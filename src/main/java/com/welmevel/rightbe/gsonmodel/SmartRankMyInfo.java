/*
 * Holds one user's rank summary. It has the text fields detail, tip and title; the image strings
 * img, memberIcon and privateIcon; rank, rankid and smartValue as strings; a long likeCount; and
 * two flags. Setters store values as given. No serialVersionUID is declared, so Java derives one
 * from the class shape and any member change makes earlier serialized copies unreadable.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * SmartRankMyInfo
 */
public class SmartRankMyInfo implements Serializable {
    private String detail;
    private String img;
    /**
     * likeCount is a long, so counts past the int limit of 2,147,483,647 still fit; it reads as 0
     * until set.
     */
    private long likeCount;
    private String memberIcon;
    private String privateIcon;
    /**
     * rank and smartValue are strings, so ordering them as numbers needs parsing, which throws
     * NumberFormatException on non-numeric text.
     */
    private String rank;
    private String rankid;
    private String smartValue;
    private String tip;
    private String title;
    /**
     * highcolor and status are primitive booleans and read as false until set.
     */
    private boolean highcolor;
    private boolean status;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public String getSmartValue() {
        return smartValue;
    }

    public void setSmartValue(String smartValue) {
        this.smartValue = smartValue;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHighcolor() {
        return highcolor;
    }

    public void setHighcolor(boolean highcolor) {
        this.highcolor = highcolor;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
