/*
 * A Serializable bean for one comment category, made of an id, name, count, icon and user id
 * behind plain getters and setters, so it can travel in Intents and Bundles.
 */
package com.welmevel.rightbe.commentstore.model;

import java.io.Serializable;

/**
 * 评论字库的分类
 */
public class CommentStoreClassifyModel implements Serializable {
    private int classifyId;
    private String classifyName;
    /**
     * contentCount is kept as text, not a number, so callers parse it themselves, e.g. with
     * ConvertUtility.parseInt.
     */
    private String contentCount;
    private String icon;
    private String userid;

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

    public String getContentCount() {
        return contentCount;
    }

    public void setContentCount(String contentCount) {
        this.contentCount = contentCount;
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
}
