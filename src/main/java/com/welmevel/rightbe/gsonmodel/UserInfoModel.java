/*
 * Holds a user's profile page, all as strings: the images background, header and thumbheader, plus
 * location, memberIcon, nickname, sex, signature and weiJuId. Each setter stores its argument
 * directly, and each getter returns it, or null until set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 用户主页信息
 */
public class UserInfoModel {
    private String background;
    /**
     * header and thumbheader are kept separately; setting one never fills the other, so both need
     * setting.
     */
    private String header;
    private String location;
    private String memberIcon;
    private String nickname;
    /**
     * sex is free text here, and no set of allowed values is enforced.
     */
    private String sex;
    private String signature;
    private String thumbheader;
    /**
     * weiJuId is a string, so leading zeros and non-numeric ids are kept exactly as given.
     */
    private String weiJuId;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getThumbheader() {
        return thumbheader;
    }

    public void setThumbheader(String thumbheader) {
        this.thumbheader = thumbheader;
    }

    public String getWeiJuId() {
        return weiJuId;
    }

    public void setWeiJuId(String weiJuId) {
        this.weiJuId = weiJuId;
    }
}
