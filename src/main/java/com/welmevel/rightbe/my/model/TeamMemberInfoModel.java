/*
 * Carries two ints about a team, a left count and a status code, both 0 until set.
 */
package com.welmevel.rightbe.my.model;

/**
 * 团队信息
 */
public class TeamMemberInfoModel {
    private int leftCount;
    private int status;

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
