/*
 * Holds the outcome of a send: an int id, which reads as 0 when unset, and a msgId string, which
 * reads as null when unset.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 顺信发送的结果
 */
public class SXSendResult {
    private int id;
    private String msgId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
