/*
 * Holds one classify's detail settings: id, name, icon, owner userid, auth code, visibility,
 * whether auth is needed, and two counts. It implements Serializable, so whole instances can be
 * written and read with Java serialization.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 乐闻，进入微数书信详情设置
 */
public class ClassifyModel implements Serializable {
    private String authCode;
    private int classifyId;
    private String classifyName;
    private String icon;
    private String userid;
    /**
     * A primitive boolean, so it is false until set; needAuth behaves the same.
     */
    private boolean visible;
    /**
     * Both counts are strings, so comparing or adding them needs a parse first.
     */
    private String weishuCount;
    private String weishuVisibleCount;
    private boolean needAuth;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getWeishuCount() {
        return weishuCount;
    }

    public void setWeishuCount(String weishuCount) {
        this.weishuCount = weishuCount;
    }

    public String getWeishuVisibleCount() {
        return weishuVisibleCount;
    }

    public void setWeishuVisibleCount(String weishuVisibleCount) {
        this.weishuVisibleCount = weishuVisibleCount;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
