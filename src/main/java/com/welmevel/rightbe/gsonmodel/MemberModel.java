/*
 * Holds a user's membership data with plain getters and setters: an icon, weijuID, start and end
 * times, type, level, nickname and header.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 会员信息
 */

public class MemberModel {
    private String memberIcon;
    private String weijuID;
    /**
     * The times, type and level are Integer, so each is null until set, and unboxing one without a
     * check throws a NullPointerException. The code fixes no unit for the times and does not
     * require the end to follow the start.
     */
    private Integer memberstarttime;
    private Integer memberendtime;
    private Integer membertype;
    private Integer memberlevel;

    private String nickname;
    private String header;

    public Integer getMemberendtime() {
        return memberendtime;
    }

    public void setMemberendtime(Integer memberendtime) {
        this.memberendtime = memberendtime;
    }

    public Integer getMemberstarttime() {
        return memberstarttime;
    }

    public void setMemberstarttime(Integer memberstarttime) {
        this.memberstarttime = memberstarttime;
    }

    public Integer getMembertype() {
        return membertype;
    }

    public void setMembertype(Integer membertype) {
        this.membertype = membertype;
    }

    public Integer getMemberlevel() {
        return memberlevel;
    }

    public void setMemberlevel(Integer memberlevel) {
        this.memberlevel = memberlevel;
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getWeijuID() {
        return weijuID;
    }

    public void setWeijuID(String weijuID) {
        // weijuID is stored as a String, unlike the numeric membership fields above.
        this.weijuID = weijuID;
    }
}
