/*
 * Describes one entry of the "me" page menu: its title, an int type that tells entries apart, and
 * a count, with no logic beyond getters and setters.
 */
package com.welmevel.rightbe.my.model;

/**
 * 我的页面菜单项
 */
public class MeModel {
    private int count;
    private String title;
    private int type;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
