/*
 * Holds an int time and a boolean status. They read as 0 and false until set, and the setters
 * store any value without checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * PK观战的userlist与答题情况
 */
public class PKAModel {
    private int time;
    private boolean status;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
