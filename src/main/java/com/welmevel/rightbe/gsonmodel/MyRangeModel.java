/*
 * Pairs a name with a range value. Both are strings, and each reads as null until it is set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 猜字我的战绩
 */
public class MyRangeModel {
    private String name;
    private String range;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
