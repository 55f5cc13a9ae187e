/*
 * Holds a title and a detail string plus member, an Integer that stays null until set, so unboxing
 * it to int without a check throws NullPointerException.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 每日佳句
 */
public class DailyClertModel {
    private String detail;
    private Integer member;
    private String title;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Integer getMember() {
        return member;
    }

    public void setMember(Integer member) {
        this.member = member;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
