/*
 * Serializable bean for one bookmark entry: twelve private fields, each with a getter and setter
 * that store and return the value unchanged, with no checks or copying. Unset String and Integer
 * fields stay null, bookmarkId stays 0 and both booleans stay false.
 */
package com.welmevel.rightbe.lang.model;

import java.io.Serializable;

/**
 * 书签，每日推荐
 */
public class BookmarkModel implements Serializable {
    private String bookmarkDetail;
    /**
     * Primitive, so an id that was never set reads as 0 and can't be told apart from a real id of
     * 0.
     */
    private int bookmarkId;
    private String bookmarkName;
    /**
     * Boxed Integer, unlike bookmarkId, so it can be null; unboxing a null getContentCount()
     * result into an int throws NullPointerException.
     */
    private Integer contentCount;
    private String header;
    private String icon;
    private String memberIcon;
    private String musicUrl;
    private String nickname;
    private String userid;
    private boolean visible;
    private boolean needAuth;

    public String getBookmarkDetail() {
        return bookmarkDetail;
    }

    public void setBookmarkDetail(String bookmarkDetail) {
        this.bookmarkDetail = bookmarkDetail;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String getBookmarkName() {
        return bookmarkName;
    }

    public void setBookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public Integer getContentCount() {
        return contentCount;
    }

    public void setContentCount(Integer contentCount) {
        this.contentCount = contentCount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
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

    /**
     * Uses the get prefix while needAuth uses is, so callers, and any lookup by accessor name,
     * must use these exact names.
     */
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
