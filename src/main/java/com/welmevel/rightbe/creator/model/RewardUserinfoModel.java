/*
 * Holds two reward values for a user, an int enable and a boolean status, each with a plain getter
 * and setter.
 */
package com.welmevel.rightbe.creator.model;

/**
 * 打赏用户信息
 */
public class RewardUserinfoModel {
    private int enable;
    private boolean status;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
