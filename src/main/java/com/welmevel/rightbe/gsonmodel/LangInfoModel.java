/*
 * Holds one record with its author fields, images, place, counters and boolean flags, as a flat
 * mutable bean whose getters and setters store and return values unchanged. It implements
 * Serializable so a whole record can be passed on through Java object serialization. Types are
 * mixed: most counts are int or long and read 0 when unset, joincount is a String, and time and
 * createtime sit side by side as a String and an int, so callers must pick the right one and
 * convert it themselves.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 用户心情
 */
public class LangInfoModel implements Serializable {
    private String city;
    /**
     * collectcount, commentcount and likecount are ints while exploreCount and sharecount are
     * longs; nothing here increments them or keeps them non-negative, so a caller adjusting one
     * after a like or share must call the setter with the new value.
     */
    private int collectcount;
    private int commentcount;
    /**
     * An int kept separate from the String time field; nothing here converts between them or keeps
     * the two in step.
     */
    private int createtime;
    private long exploreCount;
    private String fromInfo;
    private String header;
    private String id;
    /**
     * img, imgEnd, smallImg and imglist are independent; setting one does not update the others.
     */
    private String img;
    private String imgEnd;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so both
     * share one instance, and it may be null.
     */
    private List<String> imglist;
    /**
     * A count held as a String, unlike the numeric counters, so it must be parsed before
     * arithmetic.
     */
    private String joincount;
    private String langid;
    /**
     * latitude and longtitude are doubles that read 0.0 when never set, which is also a valid
     * coordinate, so a missing place can't be told from the point 0,0 by these fields alone; the
     * spelling longtitude carries into the accessor names.
     */
    private double latitude;
    private int likecount;
    private String location;
    private double longtitude;
    private String memberIcon;
    private String nickname;
    private String noname;
    private String privateIcon;
    /**
     * A double that reads 0.0 when unset; nothing here bounds it.
     */
    private double scaleSize;
    private long sharecount;
    private String sign;
    private String smallIcon;
    private String smallImg;
    /**
     * status, type and visiblelevel are ints whose values are not given meanings in this class;
     * each reads 0 when never set.
     */
    private int status;
    private String time;
    private String title;
    private int type;
    /**
     * Kept apart from the int type and not derived from it.
     */
    private String typename;
    private String userid;
    private int visiblelevel;
    private String waIcon;
    private String weijuid;
    /**
     * All these boolean flags default to false. my and original use is-prefixed getters, while
     * iscare, iscollect, islike and ishot have getters named exactly like the fields, for example
     * iscare(), paired with setters such as setIscare.
     */
    private boolean my;
    private boolean original;
    private boolean iscare;
    private boolean iscollect;
    private boolean islike;
    private boolean ishot;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public long getExploreCount() {
        return exploreCount;
    }

    public void setExploreCount(long exploreCount) {
        this.exploreCount = exploreCount;
    }

    public String getFromInfo() {
        return fromInfo;
    }

    public void setFromInfo(String fromInfo) {
        this.fromInfo = fromInfo;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getJoincount() {
        return joincount;
    }

    public void setJoincount(String joincount) {
        this.joincount = joincount;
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

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNoname() {
        return noname;
    }

    public void setNoname(String noname) {
        this.noname = noname;
    }

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public double getScaleSize() {
        return scaleSize;
    }

    public void setScaleSize(double scaleSize) {
        this.scaleSize = scaleSize;
    }

    public long getSharecount() {
        return sharecount;
    }

    public void setSharecount(long sharecount) {
        this.sharecount = sharecount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getVisiblelevel() {
        return visiblelevel;
    }

    public void setVisiblelevel(int visiblelevel) {
        this.visiblelevel = visiblelevel;
    }

    public String getWaIcon() {
        return waIcon;
    }

    public void setWaIcon(String waIcon) {
        this.waIcon = waIcon;
    }

    public String getWeijuid() {
        return weijuid;
    }

    public void setWeijuid(String weijuid) {
        this.weijuid = weijuid;
    }

    public boolean isMy() {
        return my;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public boolean iscare() {
        return iscare;
    }

    public void setIscare(boolean iscare) {
        this.iscare = iscare;
    }

    public boolean iscollect() {
        return iscollect;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public boolean islike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public boolean ishot() {
        return ishot;
    }

    public void setIshot(boolean ishot) {
        this.ishot = ishot;
    }
}
