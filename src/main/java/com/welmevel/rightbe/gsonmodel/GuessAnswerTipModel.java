/*
 * Carries a hint text and an int gold amount for a guessing game. gold defaults to 0 when unset.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 获取猜一猜的提示
 */

public class GuessAnswerTipModel {
    private int gold;
    private String tip;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
