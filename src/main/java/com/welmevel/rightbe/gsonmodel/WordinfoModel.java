/*
 * Bundles every field of one word puzzle in a mutable bean: text such as answer, mixword, allwords
 * and pinyin, the link strings nexturl and picurl, and the three int counts level, timeout and
 * wordcount. No method derives one field from another or checks a value, so each getter returns
 * exactly what was set. An unset string reads as null and an unset int as 0.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 猜字题目的信息
 */
public class WordinfoModel {
    private String allwords;
    private String answer;
    private String chuchu;
    private String detail;
    private String diangu;
    private String id;
    /**
     * An int, so a missing value reads as 0, and a caller cannot tell an absent level from a level
     * of zero.
     */
    private int level;
    private String mixword;
    /**
     * Plain strings with no URL form checked here.
     */
    private String nexturl;
    private String picurl;
    private String pinyin;
    /**
     * Kept as a String, not a number; any parsing is left to the reader.
     */
    private String size;
    /**
     * A bare int with no unit fixed here; 0 when never set.
     */
    private int timeout;
    private String title;
    private String word;
    /**
     * Stored apart from word and never recomputed from it, so the two can disagree if only one is
     * set.
     */
    private int wordcount;

    public String getAllwords() {
        return allwords;
    }

    public void setAllwords(String allwords) {
        this.allwords = allwords;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getChuchu() {
        return chuchu;
    }

    public void setChuchu(String chuchu) {
        this.chuchu = chuchu;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDiangu() {
        return diangu;
    }

    public void setDiangu(String diangu) {
        this.diangu = diangu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMixword() {
        return mixword;
    }

    public void setMixword(String mixword) {
        this.mixword = mixword;
    }

    public String getNexturl() {
        return nexturl;
    }

    public void setNexturl(String nexturl) {
        this.nexturl = nexturl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getWordcount() {
        return wordcount;
    }

    public void setWordcount(int wordcount) {
        this.wordcount = wordcount;
    }
}
