/*
 * Holds PK statistics for one userid: pkcount, losePkcount, winPkcount, historyWinlinkcount and
 * winLinkcount, all ints that default to 0.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives one from the class
 * structure.
 */
public class PKResultUserInfo implements Serializable {


    /**
     * pkcount : 1
     * losePkcount : 1
     * winPkcount : 0
     * historyWinlinkcount : 0
     * winLinkcount : 0
     */

    private String userid;
    /**
     * No setter checks that pkcount equals losePkcount plus winPkcount. In the sample above, 1 = 1
     * + 0 holds, but inconsistent values such as 2, 1 and 0 would be stored without complaint.
     */
    private int pkcount;
    private int losePkcount;
    private int winPkcount;
    private int historyWinlinkcount;
    private int winLinkcount;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getPkcount() {
        return pkcount;
    }

    public void setPkcount(int pkcount) {
        this.pkcount = pkcount;
    }

    public int getLosePkcount() {
        return losePkcount;
    }

    public void setLosePkcount(int losePkcount) {
        this.losePkcount = losePkcount;
    }

    public int getWinPkcount() {
        return winPkcount;
    }

    public void setWinPkcount(int winPkcount) {
        this.winPkcount = winPkcount;
    }

    public int getHistoryWinlinkcount() {
        return historyWinlinkcount;
    }

    public void setHistoryWinlinkcount(int historyWinlinkcount) {
        this.historyWinlinkcount = historyWinlinkcount;
    }

    public int getWinLinkcount() {
        return winLinkcount;
    }

    public void setWinLinkcount(int winLinkcount) {
        this.winLinkcount = winLinkcount;
    }
}
