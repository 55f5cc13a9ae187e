/*
 * Describes one app advertisement: id, type, title, text, poster, link, view count, start time,
 * countdown, label, the advertiser's avatar and name, and status. Every String setter trims
 * surrounding whitespace and passes null through unchanged. The number setters store their
 * argument as given. It implements Serializable, so an instance can be written to and read from a
 * Java object stream.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

public class AppAdInfoModel implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Wrapper types are used throughout, so an unset id, count, time or status reads as null
     * rather than 0 and must be checked before unboxing.
     */
    private Integer adId;

    /**
     * 广告类型  0为直接关闭显示  其他的则定时显示关闭
     */
    private Byte adType;

    /**
     * 广告标题
     */
    private String title;

    /**
     * 广告内容
     */
    private String remark;

    /**
     * 广告海报
     */
    private String img;

    /**
     * 广告链接
     */
    private String url;

    /**
     * 浏览量
     */
    private Integer lookCount;

    /**
     * 有效期 开始
     */
    private Integer startTime;

    /**
     * 倒计时
     */
    private Integer displayHour;

    /**
     * 广告标签
     */
    private String label;

    /**
     * 广告头像
     */
    private String header;

    /**
     * 广告人
     */
    private String nickname;

    /**
     * 广告状态
     */
    private Byte status;


    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public Byte getAdType() {
        return adType;
    }

    public void setAdType(Byte adType) {
        this.adType = adType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Trimming means a title of "  Sale " is stored as "Sale". A null stays null instead of
        // throwing, and the other String setters follow the same pattern.
        this.title = title == null ? null : title.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img == null ? null : img.trim();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? null : url.trim();
    }

    public Integer getLookCount() {
        return lookCount;
    }

    public void setLookCount(Integer lookCount) {
        this.lookCount = lookCount;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getDisplayHour() {
        return displayHour;
    }

    public void setDisplayHour(Integer displayHour) {
        // The countdown is stored as given with no range check, so a negative or null value is
        // kept unchanged.
        this.displayHour = displayHour;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? null : label.trim();
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header == null ? null : header.trim();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? null : nickname.trim();
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
