/*
 * Holds a single name string, which is null until set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * PK分享信息
 */
public class PKShareModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
