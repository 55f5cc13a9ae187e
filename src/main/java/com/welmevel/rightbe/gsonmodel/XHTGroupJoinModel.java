/*
 * Holds five strings, groupid, userid, name, header and time, named like the same fields of
 * XHTGroupCreateModel but sharing no type with it. Each getter returns the set value or null, and
 * time stays text, so any parsing falls to the caller.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 入群的结果
 */
public class XHTGroupJoinModel {
    private String groupid;
    private String header;
    private String name;
    private String time;
    private String userid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
