/*
 * Describes one entry by its appid, name, type, icon, background colour, background image URL and
 * content URL, all as Strings, plus a boolean status. It implements Serializable, so an entry can
 * be passed on through Java object serialization, and no field is checked or derived here.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 游戏首页的各入口
 */
public class HomeDataModel implements Serializable {
    private String appid;
    private String bgcolor;
    private String bgurl;
    private String contenturl;
    private String icon;
    private String name;
    private String type;
    /**
     * Primitive boolean, so it reads false when never set; its getter is isStatus().
     */
    private boolean status;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
