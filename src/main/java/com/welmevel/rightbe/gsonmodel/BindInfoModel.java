/*
 * Holds the binding data for mobile, qq, wx and a personalized field, each as a plain string that
 * stays null until set. Only plain accessors are provided, and nothing checks formats.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * BindInfo
 */
public class BindInfoModel {
    private String mobile;
    private String personalized;
    private String qq;
    private String wx;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPersonalized() {
        return personalized;
    }

    public void setPersonalized(String personalized) {
        this.personalized = personalized;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
