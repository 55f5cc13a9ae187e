/*
 * Holds one menu entry: color, level and name as strings, goldcount and type as ints, and a
 * boolean status. Each field has a plain getter and setter, and no value is checked.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * PK菜单
 */
public class PKMenuModel {
    private String color;
    /**
     * goldcount is an int, so an entry that never got a value reads as 0, the same as a real zero
     * count.
     */
    private int goldcount;
    private String level;
    private String name;
    private int type;
    private boolean status;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getGoldcount() {
        return goldcount;
    }

    public void setGoldcount(int goldcount) {
        this.goldcount = goldcount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
