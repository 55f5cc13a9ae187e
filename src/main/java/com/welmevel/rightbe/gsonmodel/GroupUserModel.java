/*
 * Holds one member entry of a group: userid, nickname, groupusername, header, a type and a time.
 * Every field is a String stored and returned as given, so type and time are not parsed or checked
 * here, and each field is null until its setter runs.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 群组成员
 */
public class GroupUserModel {
    private String groupusername;
    private String header;
    private String nickname;
    private String time;
    private String type;
    private String userid;

    public String getGroupusername() {
        return groupusername;
    }

    public void setGroupusername(String groupusername) {
        this.groupusername = groupusername;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
