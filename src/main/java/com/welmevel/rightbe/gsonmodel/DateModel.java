/*
 * Holds the parts of a date and time, namely year, month, day, hour, minute, second and week, each
 * as a String. Nothing here parses, pads or validates them, so a caller that needs numbers must
 * convert each part itself, and any part can be null when its setter was never called.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 日期的年月日时分秒
 */
public class DateModel {
    private String day;
    private String hour;
    private String minute;
    private String month;
    private String second;
    private String year;
    private String week;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
