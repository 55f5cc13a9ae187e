/*
 * Holds the single flag string returned for a BD request.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 申请BD的结果
 */
public class BDCodeModel {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
