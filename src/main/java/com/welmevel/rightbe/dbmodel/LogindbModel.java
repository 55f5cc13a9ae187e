/*
 * Maps one logged-in user's profile and session data to a row of the xUtils table logindb, one row
 * per uid. Every column is held as a String, including the expiry, sex and both token fields.
 * Callers and the database layer fill and read a row only through the plain getters and setters
 * below.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户信息
 */
@Table(name = "logindb")
public class LogindbModel
{
    /**
     * Primary key of the table, so two instances with the same uid describe the same row.
     */
    @Column(name = "uid", isId = true)
    private String uid;

    @Column(name = "background")
    private String background;

    /**
     * Kept as text, so any comparison with the current time must parse it first.
     */
    @Column(name = "expires")
    private String expires;

    @Column(name = "header")
    private String header;

    @Column(name = "location")
    private String location;

    @Column(name = "mobile")
    private String mobile;

    @Column(name = "need")
    private String need;

    @Column(name = "nickname")
    private String nickname;

    /**
     * Held as text like userauth; this class gives it no fixed set of values.
     */
    @Column(name = "payauth")
    private String payauth;

    /**
     * Stored apart from token in its own column; setting one never changes the other.
     */
    @Column(name = "rctoken")
    private String rctoken;

    /**
     * Text, not a number, so callers compare it as a string.
     */
    @Column(name = "sex")
    private String sex;

    @Column(name = "signature")
    private String signature;

    @Column(name = "thumbheader")
    private String thumbheader;

    @Column(name = "token")
    private String token;

    @Column(name = "userauth")
    private String userauth;

    /**
     * The column name keeps the field's mixed case, unlike the all-lower-case names above.
     */
    @Column(name = "weiJuId")
    private String weiJuId;

    /**
     * The accessors below do no checks: null or empty values go straight into the fields.
     */
    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getBackground()
    {
        return background;
    }

    public void setBackground(String background)
    {
        this.background = background;
    }

    public String getExpires()
    {
        return expires;
    }

    public void setExpires(String expires)
    {
        this.expires = expires;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNeed()
    {
        return need;
    }

    public void setNeed(String need)
    {
        this.need = need;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getPayauth()
    {
        return payauth;
    }

    public void setPayauth(String payauth)
    {
        this.payauth = payauth;
    }

    public String getRctoken()
    {
        return rctoken;
    }

    public void setRctoken(String rctoken)
    {
        this.rctoken = rctoken;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getThumbheader()
    {
        return thumbheader;
    }

    public void setThumbheader(String thumbheader)
    {
        this.thumbheader = thumbheader;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getUserauth()
    {
        return userauth;
    }

    public void setUserauth(String userauth)
    {
        this.userauth = userauth;
    }

    public String getWeiJuId()
    {
        return weiJuId;
    }

    public void setWeiJuId(String weiJuId)
    {
        this.weiJuId = weiJuId;
    }
}
