/*
 * Links an img and an imgEnd string to a langid and a member flag, all stored and returned
 * unchanged.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 保存的图片
 */
public class ImgLangModel {
    private String img;
    private String imgEnd;
    private String langid;
    /**
     * Primitive boolean, false unless set; its getter is getMember() rather than an is-prefixed
     * name.
     */
    private boolean member;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgEnd() {
        return imgEnd;
    }

    public void setImgEnd(String imgEnd) {
        this.imgEnd = imgEnd;
    }

    public String getLangid() {
        return langid;
    }

    public void setLangid(String langid) {
        this.langid = langid;
    }

    public boolean getMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }
}
