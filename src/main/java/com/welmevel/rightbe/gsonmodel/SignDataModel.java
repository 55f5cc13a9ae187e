/*
 * Holds sign-in share data: the ints all, distance and finish, the strings img and text, and a
 * todaySign flag. No serialVersionUID is declared, so changing the fields breaks reading earlier
 * serialized copies.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 签到分享的数据
 */
public class SignDataModel implements Serializable {
    /**
     * The three counts are independent ints; nothing here makes finish stay within all, for
     * example.
     */
    private int all;
    private int distance;
    private int finish;
    private String img;
    private String text;
    private boolean todaySign;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTodaySign() {
        return todaySign;
    }

    public void setTodaySign(boolean todaySign) {
        this.todaySign = todaySign;
    }
}
