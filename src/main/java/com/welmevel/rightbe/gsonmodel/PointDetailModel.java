/*
 * Holds one points entry; three of its four fields are Integer wrappers, so each defaults to null
 * rather than 0 and its getter can return null.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 积分信息类
 *
 *
 */
public class PointDetailModel {
    private Integer pointsType;//积分类型
    private Integer pointsCount;//积分值
    private String pointsDes;//备注
    /**
     * Assigning getCreateTime() or getPointsCount() to an int unboxes it and throws
     * NullPointerException when the value was never set.
     */
    private Integer createTime;//生成时间

    public Integer getPointsType() {
        return pointsType;
    }

    public void setPointsType(Integer pointsType) {
        this.pointsType = pointsType;
    }

    public Integer getPointsCount() {
        return pointsCount;
    }

    public void setPointsCount(Integer pointsCount) {
        this.pointsCount = pointsCount;
    }

    public String getPointsDes() {
        return pointsDes;
    }

    public void setPointsDes(String pointsDes) {
        this.pointsDes = pointsDes;
    }

    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }
}
