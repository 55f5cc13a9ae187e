/*
 * Holds a boxed count, which is null until set, and a tip string; the accessors store and return
 * values unchanged.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * Copy
 */
public class CopyModel {
    private Integer count;
    private String tip;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
