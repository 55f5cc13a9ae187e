/*
 * Holds PK rule values as ints, except pkanswerscore, which is a String. Each value is stored and
 * returned through plain accessors without range checks.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

public class PKRuleModel implements Serializable {

    private int pkfullscoretime;
    private int pkshowanswertime;
    /**
     * pkwaittimeOut keeps its mixed case, so its accessors are getPkwaittimeOut and
     * setPkwaittimeOut. The code fixes no unit for any of the timing ints.
     */
    private int pkwaittimeOut;
    private int pkanswertime;
    private int usegoldcount;
    /**
     * pkanswerscore is the only String here, and the code gives it no format, so a caller must
     * parse it and handle null or unexpected text itself.
     */
    private String pkanswerscore;
    private int pkanswerwaitnotifytimeout;

    public int getPkfullscoretime() {
        return pkfullscoretime;
    }

    public void setPkfullscoretime(int pkfullscoretime) {
        this.pkfullscoretime = pkfullscoretime;
    }

    public int getPkshowanswertime() {
        return pkshowanswertime;
    }

    public void setPkshowanswertime(int pkshowanswertime) {
        this.pkshowanswertime = pkshowanswertime;
    }

    public int getPkwaittimeOut() {
        return pkwaittimeOut;
    }

    public void setPkwaittimeOut(int pkwaittimeOut) {
        this.pkwaittimeOut = pkwaittimeOut;
    }

    public int getPkanswertime() {
        return pkanswertime;
    }

    public void setPkanswertime(int pkanswertime) {
        this.pkanswertime = pkanswertime;
    }

    public int getUsegoldcount() {
        return usegoldcount;
    }

    public void setUsegoldcount(int usegoldcount) {
        this.usegoldcount = usegoldcount;
    }

    public String getPkanswerscore() {
        return pkanswerscore;
    }

    public void setPkanswerscore(String pkanswerscore) {
        this.pkanswerscore = pkanswerscore;
    }

    public int getPkanswerwaitnotifytimeout() {
        return pkanswerwaitnotifytimeout;
    }

    public void setPkanswerwaitnotifytimeout(int pkanswerwaitnotifytimeout) {
        this.pkanswerwaitnotifytimeout = pkanswerwaitnotifytimeout;
    }
}
