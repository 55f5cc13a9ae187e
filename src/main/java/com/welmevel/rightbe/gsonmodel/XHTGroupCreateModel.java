/*
 * A mutable bean of eleven strings describing a group and one person in it. The group's own values
 * carry a group prefix, while header, name, userid and time stand apart. Each getter hands back
 * exactly what was set, or null, with no parsing or checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 建群的结果
 */
public class XHTGroupCreateModel {
    /**
     * A String rather than a boolean or number, so callers compare it as text.
     */
    private String groupauthstate;
    private String groupheader;
    private String groupid;
    private String groupname;
    /**
     * Kept apart from userid; no code here checks whether the two match.
     */
    private String groupownerid;
    private String groupreport;
    private String groupusername;
    /**
     * Stands apart from groupheader; setting one never changes the other.
     */
    private String header;
    private String name;
    /**
     * Text with no format fixed here, so any ordering or date parsing falls to the caller.
     */
    private String time;
    private String userid;

    public String getGroupauthstate() {
        return groupauthstate;
    }

    public void setGroupauthstate(String groupauthstate) {
        this.groupauthstate = groupauthstate;
    }

    public String getGroupheader() {
        return groupheader;
    }

    public void setGroupheader(String groupheader) {
        this.groupheader = groupheader;
    }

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
