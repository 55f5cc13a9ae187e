/*
 * Holds one sign-in page's content and reading figures and is Serializable with a fixed
 * serialVersionUID. Accessors store and return values directly. Its booleans and ints are
 * primitives, so unset values read as false and 0 rather than null.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 *
 * 签到模型类
 *
 */
public class UserSignModel implements  Serializable{
    private static final long serialVersionUID = 1L;
    private String title;//标题
    private String content;//内容
    private String shareUrl;//分享地址
    private String shareIcon;//分享图标
    /**
     * The field is named isShare while its accessors are isShare() and setShare(), so a bean-style
     * tool sees a property named share, whereas a field-based mapper such as Gson uses the key
     * isShare by default.
     */
    private boolean isShare;//是否已分享
    private boolean unRead;//是否未阅读
    private boolean openComment;//开放评论
    /**
     * readCount is not reset here when the day changes; it holds whatever was last set.
     */
    private int readCount;//今日阅读人次
    /**
     * readTime and todayTime count seconds; for display, 3725 splits as 3725 / 3600 = 1 hour, then
     * 3725 % 3600 / 60 = 2 minutes, then 3725 % 60 = 5 seconds.
     */
    private int readTime;//累计阅读时长(秒)
    private int todayTime;//今日累计阅读时长(秒)
    private String tip;//温馨提示
    private String bgUrl;//背景地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public boolean isOpenComment() {
        return openComment;
    }

    public void setOpenComment(boolean openComment) {
        this.openComment = openComment;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
