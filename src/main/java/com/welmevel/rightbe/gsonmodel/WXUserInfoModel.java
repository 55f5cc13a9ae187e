/*
 * Holds headimgurl, nickname and openid strings for one user. Each is returned exactly as stored
 * and is null until set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 微信用户信息
 */
public class WXUserInfoModel {
    private String headimgurl;
    private String nickname;
    /**
     * openid shares its field name with WXLoginModel, but nothing in either class links one object
     * to the other.
     */
    private String openid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
