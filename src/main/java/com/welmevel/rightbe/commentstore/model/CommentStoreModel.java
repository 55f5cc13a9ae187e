/*
 * A Serializable bean for one comment: its category id and name, its own id, text and use count,
 * behind plain getters and setters so it can travel in Intents and Bundles.
 */
package com.welmevel.rightbe.commentstore.model;

import java.io.Serializable;

/**
 * 评论字库分类，页面的具体评论
 */
public class CommentStoreModel implements Serializable {
    private int classifyId;
    private String classifyName;
    /**
     * commentId is a long while classifyId is an int, so comment ids beyond the int range are kept
     * whole.
     */
    private long commentId;
    private String content;
    private int useCount;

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

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }
}
