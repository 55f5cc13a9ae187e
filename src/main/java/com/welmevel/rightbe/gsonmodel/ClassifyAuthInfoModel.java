/*
 * Holds one entry of an authorization list: the classify it concerns (id and name), a user's
 * userid, nickname, header and memberIcon, and a status as a byte with a text form.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻，进入微数授权,解析授权列表
 */
public class ClassifyAuthInfoModel {
    /**
     * A primitive byte, so it is 0 until set and holds only -128 to 127.
     */
    private byte authStatus;
    private String authText;
    /**
     * Text here, while ClassifyModel keeps classifyId as an int, so moving between the two needs a
     * parse.
     */
    private String classifyId;
    private String classifyName;
    private String header;
    private String memberIcon;
    private String nickname;
    private String userid;

    public byte getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(byte authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthText() {
        return authText;
    }

    public void setAuthText(String authText) {
        this.authText = authText;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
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
