/*
 * Records an answer string, an appid and an int index that reads as 0 when unset; it implements
 * Serializable so instances can go through Java object serialization.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 历史题目
 */
public class HistorySubjectModel implements Serializable {
    private String answer;
    private String appid;
    private int index;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
