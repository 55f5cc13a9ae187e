/*
 * Pairs a langid with a title, both plain Strings that are stored and returned as given with no
 * checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 话题下的内容
 */
public class ContentInfoModel {
    private String langid;
    private String title;

    public String getLangid() {
        return langid;
    }

    public void setLangid(String langid) {
        this.langid = langid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
