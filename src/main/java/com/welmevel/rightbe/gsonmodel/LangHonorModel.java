/*
 * Holds a name, an img and a detail string for one honour entry; values are stored and returned
 * unchanged and nothing here checks them.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 心情荣誉列表
 */
public class LangHonorModel {
    private String detail;
    private String img;
    private String name;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
