/*
 * Carries three upload settings, the storage space name, the upload address and the upload token,
 * each held as a string with a plain getter and setter; nothing here checks that any of them is
 * present.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 七牛上传信息类
 *
 */
public class QiniuModel {
    private String bucketname;//空间名
    private String uploadurl;//上传地址
    private String uploadtoken;//上传TOKEN
    public String getBucketname() {
        return bucketname;
    }
    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }
    public String getUploadurl() {
        return uploadurl;
    }
    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }
    public String getUploadtoken() {
        return uploadtoken;
    }
    public void setUploadtoken(String uploadtoken) {
        this.uploadtoken = uploadtoken;
    }
}
