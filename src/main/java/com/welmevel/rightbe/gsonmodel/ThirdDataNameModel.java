/*
 * Holds bgurl, id and name strings, each null until set. Because id is a string it compares as
 * text, so "10" sorts before "9".
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 大数据名称
 */
public class ThirdDataNameModel {
    private String bgurl;
    private String id;
    private String name;

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
