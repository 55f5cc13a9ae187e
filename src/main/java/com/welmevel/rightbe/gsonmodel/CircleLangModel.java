/*
 * Holds one user's profile summary for the mood circle. It has identity and display fields
 * (userid, nickname, header, sign, memberIcon, privateIcon), a set of counters and the iscare
 * flag. Most counters are long, but langcount and lifecount are int.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 心情圈
 */
public class CircleLangModel {
    private long carecount;
    private long fanscount;
    private String header;
    private long honorcount;
    /**
     * An int, unlike the long counters around it, so it tops out at 2147483647.
     */
    private int langcount;
    private long level;
    private int lifecount;
    private long likecount;
    private String memberIcon;
    private String nickname;
    private String privateIcon;
    private String sign;
    private String userid;
    private long weishucount;
    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean iscare;

    public long getCarecount() {
        return carecount;
    }

    public void setCarecount(long carecount) {
        this.carecount = carecount;
    }

    public long getFanscount() {
        return fanscount;
    }

    public void setFanscount(long fanscount) {
        this.fanscount = fanscount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public long getHonorcount() {
        return honorcount;
    }

    public void setHonorcount(long honorcount) {
        this.honorcount = honorcount;
    }

    public int getLangcount() {
        return langcount;
    }

    public void setLangcount(int langcount) {
        this.langcount = langcount;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public int getLifecount() {
        return lifecount;
    }

    public void setLifecount(int lifecount) {
        this.lifecount = lifecount;
    }

    public long getLikecount() {
        return likecount;
    }

    public void setLikecount(long likecount) {
        this.likecount = likecount;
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

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getWeishucount() {
        return weishucount;
    }

    public void setWeishucount(long weishucount) {
        this.weishucount = weishucount;
    }

    /**
     * Named iscare rather than isIscare, so tools that find getters by the JavaBeans naming rule
     * will not see it as the getter for iscare.
     */
    public boolean iscare() {
        return iscare;
    }

    public void setIscare(boolean iscare) {
        this.iscare = iscare;
    }
}
