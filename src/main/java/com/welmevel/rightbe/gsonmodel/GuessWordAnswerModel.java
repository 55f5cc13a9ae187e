/*
 * Pairs a word with its tips string; both are stored and returned unchanged with no checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * GuessWordAnswer
 */
public class GuessWordAnswerModel {
    private String tips;
    private String word;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
