/*
 * Holds one collected item as a flat mutable record: every field is private and reached only
 * through a matching getter and setter that store or return the value unchanged, with no checks,
 * copies or derived values. Counts are primitive int, so an unset count reads as 0, while
 * collecttime and type are Integer and read as null until set, so callers must check them before
 * unboxing.
 */
package com.welmevel.rightbe.gsonmodel;

import java.util.List;

/**
 * 收藏
 */
public class CollectModel {
    /**
     * collectcount, commentcount, likecount and sharecount are plain ints; nothing here keeps them
     * non-negative or in step with the collected and liked flags, so a caller changing a flag must
     * set the matching count itself.
     */
    private int collectcount;
    /**
     * Boxed, so it stays null when never set; passing getCollecttime() to an int parameter or
     * using it in arithmetic throws NullPointerException in that case.
     */
    private Integer collecttime;
    private int commentcount;
    private String detail;
    private String fromSourceId;
    private String header;
    private String id;
    private String img;
    /**
     * getImglist returns this same list reference and setImglist keeps the caller's list as given,
     * so a change made through either side is seen by the other; it may be null and is separate
     * from the single img field.
     */
    private List<String> imglist;
    private int likecount;
    private String memberIcon;
    private String nickname;
    private String privateIcon;
    private int sharecount;
    private String sourceid;
    private String title;
    /**
     * Integer like collecttime, so null means no type was set; typename is a separate String that
     * nothing here keeps consistent with it.
     */
    private Integer type;
    private String typename;
    private String userid;
    /**
     * The four boolean flags collected, liked, original and isdelete read false when never set.
     */
    private boolean collected;
    private boolean liked;
    private boolean original;
    /**
     * Its getter is named isdelete(), the same as the field, and pairs with setIsdelete.
     */
    private boolean isdelete;
    private String content;

    public int getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(int collectcount) {
        this.collectcount = collectcount;
    }

    public Integer getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(Integer collecttime) {
        this.collecttime = collecttime;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getFromSourceId() {
        return fromSourceId;
    }

    public void setFromSourceId(String fromSourceId) {
        this.fromSourceId = fromSourceId;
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

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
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

    public String getPrivateIcon() {
        return privateIcon;
    }

    public void setPrivateIcon(String privateIcon) {
        this.privateIcon = privateIcon;
    }

    public int getSharecount() {
        return sharecount;
    }

    public void setSharecount(int sharecount) {
        this.sharecount = sharecount;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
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

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public boolean isdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
