/*
 * Holds one word entry as three strings, id, word and introduce, with getters and setters only;
 * nothing ties introduce to word or checks for null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 猜字的字
 */
public class WordlistModel {
    private String id;
    private String introduce;
    private String word;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
