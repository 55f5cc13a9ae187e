/*
 * Holds one item's details: bookmark and classify data, author fields, location, counters, labels
 * and access flags. Setters store their arguments as given and getters return them, so nothing is
 * derived or validated. No serialVersionUID is declared, so Java derives one from the class shape
 * and any member change makes earlier serialized copies unreadable.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 乐闻我的订阅的书信信息
 */
public class WeiShuInfoDetailModel implements Serializable {
    /**
     * area, city, province, nation and location are independent strings, and none is filled from
     * the others.
     */
    private String area;
    private String bookmarkDetail;
    /**
     * bookmarkId is a boxed Integer and null when unset, while classifyId is a primitive int that
     * reads 0. Unboxing a null bookmarkId into an int throws NullPointerException.
     */
    private Integer bookmarkId;
    private String bookmarkName;
    private String city;
    /**
     * classifyId, classifyName and classifyIcon are set separately, and the class does not check
     * that they refer to the same entry.
     */
    private int classifyId;
    private String classifyName;
    /**
     * collectCount, commentCount, likeCount and shareCount are ints that read 0 when unset, unlike
     * the long counters of WeiShuContentDetailModel.
     */
    private int collectCount;
    private int commentCount;
    /**
     * contentCount and realcount are boxed Integers, so a missing value stays null instead of
     * becoming 0, and an absent value can be told apart from zero.
     */
    private Integer contentCount;
    /**
     * contentType is a boxed Byte, holding -128 to 127 or null, while WeiShuContentDetailModel
     * keeps the same name as a primitive int.
     */
    private Byte contentType;
    private String cover;
    private String detail;
    private String header;
    private String icon;
    /**
     * id is a boxed Long that is null until set. Compare two ids with equals: == compares
     * references and can fail for equal values outside the cached range -128 to 127.
     */
    private Long id;
    /**
     * labelIds is a single string, not a list, and nothing here splits it or checks it against
     * labelName.
     */
    private String labelIds;
    private String labelName;
    /**
     * latitude and longtitude are primitive doubles that read 0.0 when unset, the same as a real
     * point at 0.0.
     */
    private double latitude;
    private int likeCount;
    private String location;
    private double longtitude;
    private String memberIcon;
    private String nation;
    private String nickname;
    /**
     * original is exposed as getOriginal, and visible as getVisible, while the remaining flags use
     * the is prefix.
     */
    private boolean original;
    private String privateIcon;
    private String province;
    /**
     * realcount is an Integer here but a String in WeiShuContentDetailModel, so moving it between
     * the two needs parsing or toString.
     */
    private Integer realcount;
    private int shareCount;
    /**
     * status is a primitive int and type a boxed Integer; an unset type is null, and unboxing it
     * throws NullPointerException.
     */
    private int status;
    private String title;
    private Integer type;
    private String userid;
    private boolean visible;
    /**
     * weishuCount is a string, unlike contentCount, so numeric comparison needs parsing, which
     * fails on non-numeric text.
     */
    private String weishuCount;
    /**
     * whereFrom is free text, with no fixed set of values enforced here.
     */
    private String whereFrom;
    /**
     * canBrowseAll, careState, like, needAuth, needCare and subscribe are primitive booleans that
     * read false until set, so an object built without them reports every one of these flags as
     * false.
     */
    private boolean canBrowseAll;
    private boolean careState;
    private boolean like;
    private boolean needAuth;
    private boolean needCare;
    private boolean subscribe;
    /**
     * classifyIcon is declared apart from classifyId and classifyName, and like them it is stored
     * without checks.
     */
    private String classifyIcon;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBookmarkDetail() {
        return bookmarkDetail;
    }

    public void setBookmarkDetail(String bookmarkDetail) {
        this.bookmarkDetail = bookmarkDetail;
    }

    public Integer getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(Integer bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String getBookmarkName() {
        return bookmarkName;
    }

    public void setBookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getContentCount() {
        return contentCount;
    }

    public void setContentCount(Integer contentCount) {
        this.contentCount = contentCount;
    }

    public Byte getContentType() {
        return contentType;
    }

    public void setContentType(Byte contentType) {
        this.contentType = contentType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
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

    public Integer getRealcount() {
        return realcount;
    }

    public void setRealcount(Integer realcount) {
        this.realcount = realcount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getWeishuCount() {
        return weishuCount;
    }

    public void setWeishuCount(String weishuCount) {
        this.weishuCount = weishuCount;
    }

    public String getWhereFrom() {
        return whereFrom;
    }

    public void setWhereFrom(String whereFrom) {
        this.whereFrom = whereFrom;
    }

    public boolean isCanBrowseAll() {
        return canBrowseAll;
    }

    public void setCanBrowseAll(boolean canBrowseAll) {
        this.canBrowseAll = canBrowseAll;
    }

    public boolean isCareState() {
        return careState;
    }

    public void setCareState(boolean careState) {
        this.careState = careState;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isNeedCare() {
        return needCare;
    }

    public void setNeedCare(boolean needCare) {
        this.needCare = needCare;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getClassifyIcon() {
        return classifyIcon;
    }

    public void setClassifyIcon(String classifyIcon) {
        this.classifyIcon = classifyIcon;
    }
}
