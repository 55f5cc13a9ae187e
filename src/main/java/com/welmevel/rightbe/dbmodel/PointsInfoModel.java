/*
 * Plain holder of two point counts, earned this month and still earnable; it has no table
 * annotation, so it is not a mapped row.
 */
package com.welmevel.rightbe.dbmodel;

/**
 * 积分：本月已得与剩余可得
 */
public class PointsInfoModel {
    private int leftCount;
    private int monthCount;

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }
}
