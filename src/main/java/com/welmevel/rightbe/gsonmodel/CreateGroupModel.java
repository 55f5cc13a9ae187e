/*
 * Uses six of GroupInfoModel's field names and leaves out only its type field. Each value is
 * stored as a String through plain accessors.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 创建群的返回数据格式
 */

public class CreateGroupModel {
    //群id
    private String groupid;
    //群名称
    private String groupname;
    //群头像
    private String groupheader;
    //群主id
    private String groupownerid;
    //群介绍
    private String groupreport;
    //群审核状态 1开启 其他不开启
    private String groupauthstate;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupheader() {
        return groupheader;
    }

    public void setGroupheader(String groupheader) {
        this.groupheader = groupheader;
    }

    public String getGroupownerid() {
        return groupownerid;
    }

    public void setGroupownerid(String groupownerid) {
        this.groupownerid = groupownerid;
    }

    public String getGroupreport() {
        return groupreport;
    }

    public void setGroupreport(String groupreport) {
        this.groupreport = groupreport;
    }

    public String getGroupauthstate() {
        return groupauthstate;
    }

    public void setGroupauthstate(String groupauthstate) {
        // The review state is text, and only the value 1 is documented as on. Under that rule any
        // other value, null included, counts as off, and nothing in this class enforces the rule.
        this.groupauthstate = groupauthstate;
    }
}
