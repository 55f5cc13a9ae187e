/*
 * Holds a content string with its reply and two long timestamps, time and replytime, which read as
 * 0 when never set; nothing here parses or formats them or requires the reply to be non-null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * Feed
 */
public class FeedModel {
    private String content;
    private String reply;
    private long replytime;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getReplytime() {
        return replytime;
    }

    public void setReplytime(long replytime) {
        this.replytime = replytime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
