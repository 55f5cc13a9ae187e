/*
 * Holds one menu item's titleName, icon, bgcolor and fontsize as Strings and an int id. fontsize
 * is text, not a number, so sizing code must parse it; id reads 0 when never set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻的首页菜单
 */
public class HomeMenuModel {
    /**
     * Stored as given; no colour format is checked here.
     */
    private String bgcolor;
    private String fontsize;
    private String icon;
    private String titleName;
    private int id;

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
