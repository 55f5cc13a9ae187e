/*
 * Holds a single follow-state flag kept as a String, so a check against 1 must compare text rather
 * than a number.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 是否关注
 */

public class CareStateModel {
    //1为已关注（已有列表） 其他无关注
    private String iscare;

    public String getIscare() {
        return iscare;
    }

    public void setIscare(String iscare) {
        this.iscare = iscare;
    }
}
