/*
 * Carries two strings, langid and title, through plain getters and setters; nothing is checked, so
 * either may be null or empty.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * Widget
 */
public class WidgetModel {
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
