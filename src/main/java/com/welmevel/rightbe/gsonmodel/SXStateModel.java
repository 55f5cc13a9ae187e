/*
 * Pairs an int type with a boolean state, which default to 0 and false. The getters return them
 * unchanged.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 顺信的状态
 */
public class SXStateModel {
    private int type;
    private boolean state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
