/*
 * Holds one cover entry: cover, header, name, title and userid strings plus a care flag. Each is
 * set and read without checks or copies.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * SmartRankCover
 */
public class SmartRankCoverModel {
    /**
     * cover and header are separate strings, and setting one never changes the other.
     */
    private String cover;
    private String header;
    private String name;
    private String title;
    private String userid;
    /**
     * care is a primitive boolean, so an entry whose care was never set reads as false rather than
     * unknown.
     */
    private boolean care;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }
}
