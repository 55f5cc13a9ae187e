/*
 * Holds one character shown in the game: its text plus two int values, select and visible, which
 * the game code sets and reads through plain accessors.
 */
package com.welmevel.rightbe.game.model;

/**
 * 游戏里的字
 */
public class WordModel {
    private int select;
    private String text;
    private int visible;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
