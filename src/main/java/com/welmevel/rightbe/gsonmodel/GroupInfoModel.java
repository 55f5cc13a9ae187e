/*
 * Holds the same six group fields as CreateGroupModel plus type, each a String with plain
 * accessors. There is no validation, and every unset value is null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 群信息接口类
 */

public class GroupInfoModel {
    //群id
    private String groupid;
    //群名称
    private String groupname;
    //群主id
    private String groupownerid;
    //群头像
    private String groupheader;
    //群介绍
    private String groupreport;
    //群审核 1 开启 非1 不开启
    private String groupauthstate;
    //成员类型
    private String type;

    public String getGroupauthstate() {
        return groupauthstate;
    }

    public void setGroupauthstate(String groupauthstate) {
        // By the field comment only the text 1 turns review on. Values such as " 1" or "01" are
        // not trimmed or normalized here, so they would not equal it.
        this.groupauthstate = groupauthstate;
    }

    public String getGroupreport() {
        return groupreport;
    }

    public void setGroupreport(String groupreport) {
        this.groupreport = groupreport;
    }

    public String getGroupheader() {
        return groupheader;
    }

    public void setGroupheader(String groupheader) {
        this.groupheader = groupheader;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupownerid() {
        return groupownerid;
    }

    public void setGroupownerid(String groupownerid) {
        this.groupownerid = groupownerid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // type is stored as given, and the code defines no set of allowed values, so any text or
        // null is accepted.
        this.type = type;
    }
}
