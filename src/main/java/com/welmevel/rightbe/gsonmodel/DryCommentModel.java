/*
 * Holds one comment record with its author, reply target and counters, stored as given through
 * plain getters and setters. It implements Serializable, so instances can travel through Java
 * object serialization. Most counters, including ccount, collectcount, lcount and sharecount, are
 * Strings, while orderid and replycount are ints, so code that does arithmetic must parse the
 * string ones and handle null or non-numeric text.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * DryComment
 */
public class DryCommentModel implements Serializable {
    /**
     * A String, not a number, and not parsed here; Integer.parseInt on it throws
     * NumberFormatException for null or non-numeric text.
     */
    private String ccount;
    private String collectcount;
    private String commentid;
    private String content;
    private String header;
    /**
     * iscollect and islike are Strings rather than booleans, so callers compare text and must
     * handle null, unlike the boolean flags in other models here.
     */
    private String iscollect;
    private String islike;
    private String lcount;
    private String memberIcon;
    private String nickname;
    /**
     * orderid and replycount are primitive ints and read as 0 when never set, which can't be told
     * apart from a real zero.
     */
    private int orderid;
    private String privateIcon;
    private int replycount;
    /**
     * replyid, replynickname and replyContent describe the comment being answered; nothing here
     * ties them to one another or to commentid, so a caller must set them together.
     */
    private String replyid;
    private String replynickname;
    private String sharecount;
    private String sourceid;
    /**
     * Kept as an unparsed String; any ordering or formatting by time is left to callers.
     */
    private String time;
    private String userid;
    private String replyContent;
    private String type;

    public String getCcount() {
        return ccount;
    }

    public void setCcount(String ccount) {
        this.ccount = ccount;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getLcount() {
        return lcount;
    }

    public void setLcount(String lcount) {
        this.lcount = lcount;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getReplynickname() {
        return replynickname;
    }

    public void setReplynickname(String replynickname) {
        this.replynickname = replynickname;
    }

    public String getSharecount() {
        return sharecount;
    }

    public void setSharecount(String sharecount) {
        this.sharecount = sharecount;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
