/*
 * Holds one content item's detail: author fields, location, counters, a split date and time, image
 * links and per-viewer flags. Each setter stores its argument directly and each getter returns the
 * stored value, so no field is derived from another. No serialVersionUID is declared, so Java
 * derives one from the class shape and any member change makes earlier serialized copies
 * unreadable.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 乐闻，进入微数的详情
 */
public class WeiShuContentDetailModel implements Serializable {
    /**
     * area, city, province, nation and location are independent strings; setting one never updates
     * the others.
     */
    private String area;
    private String city;
    /**
     * The counters use mixed widths: collectcount, likecount and sharecount are longs, while
     * commentcount is an int that tops out at 2,147,483,647. All read as 0 when unset.
     */
    private long collectcount;
    private int commentcount;
    /**
     * contentType is a bare int with no named constants here, and any value is accepted.
     */
    private int contentType;
    /**
     * createtime and updatetime are longs kept apart from the string fields year, month, day,
     * hour, minute, second and time; nothing here keeps the two forms in step.
     */
    private long createtime;
    private String day;
    private String header;
    private String hour;
    /**
     * id is a primitive long and reads as 0 if never set, unlike weishuId, which is a boxed
     * Integer and reads as null.
     */
    private long id;
    /**
     * img, imgEnd and imglist are separate; adding to imglist does not change img or imgEnd.
     */
    private String img;
    private String imgEnd;
    /**
     * getImglist returns the stored list itself, not a copy, so changes made through it show up in
     * this object. Serializing this object also needs the list's runtime class to be serializable;
     * otherwise NotSerializableException is thrown.
     */
    private List<String> imglist;
    private String langid;
    /**
     * latitude and longtitude default to 0.0 when unset, which looks the same as a real point at
     * 0.0.
     */
    private double latitude;
    private long likecount;
    private String location;
    private double longtitude;
    private String memberIcon;
    private String minute;
    private String month;
    private String nation;
    private String nickname;
    private boolean original;
    private String privateIcon;
    private String province;
    /**
     * realcount is a string here, while WeiShuInfoDetailModel keeps realcount as an Integer, so
     * copying it between the two needs conversion.
     */
    private String realcount;
    private long sharecount;
    private String time;
    private String title;
    private long updatetime;
    private String userid;
    /**
     * weishuId is a boxed Integer, so it is null when unset, and unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer weishuId;
    private String year;
    /**
     * care, collected, like and my are primitive booleans and read as false until set.
     */
    private boolean care;
    private boolean collected;
    private boolean like;
    /**
     * my is exposed as getMy, and original as getOriginal, rather than with the is prefix used by
     * care, collected and like.
     */
    private boolean my;
    /**
     * second completes the string date parts from year to minute. Like them it is stored as given,
     * and nothing here combines them into one value.
     */
    private String second;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(long collectcount) {
        this.collectcount = collectcount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public String getLangid() {
        return langid;
    }

    public void setLangid(String langid) {
        this.langid = langid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getLikecount() {
        return likecount;
    }

    public void setLikecount(long likecount) {
        this.likecount = likecount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean getOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRealcount() {
        return realcount;
    }

    public void setRealcount(String realcount) {
        this.realcount = realcount;
    }

    public long getSharecount() {
        return sharecount;
    }

    public void setSharecount(long sharecount) {
        this.sharecount = sharecount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Integer getWeishuId() {
        return weishuId;
    }

    public void setWeishuId(Integer weishuId) {
        this.weishuId = weishuId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean getMy() {
        return my;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
