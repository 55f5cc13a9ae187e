/*
 * Holds four int increments, playlevel and goldcount for the send side and for the accept side.
 * They use the same names as the matching fields in PKMsgModel.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives one from the class
 * structure, and any change to its members alters it.
 */
public class PKResultModel implements Serializable {

    private int addplaylevelsend;
    private int addgoldcountsend;
    private int addplaylevelaccept;
    private int addgoldcountaccept;

    public int getAddgoldcountaccept() {
        return addgoldcountaccept;
    }

    public void setAddgoldcountaccept(int addgoldcountaccept) {
        this.addgoldcountaccept = addgoldcountaccept;
    }

    public int getAddgoldcountsend() {
        return addgoldcountsend;
    }

    public void setAddgoldcountsend(int addgoldcountsend) {
        this.addgoldcountsend = addgoldcountsend;
    }

    public int getAddplaylevelaccept() {
        return addplaylevelaccept;
    }

    public void setAddplaylevelaccept(int addplaylevelaccept) {
        this.addplaylevelaccept = addplaylevelaccept;
    }

    public int getAddplaylevelsend() {
        return addplaylevelsend;
    }

    public void setAddplaylevelsend(int addplaylevelsend) {
        this.addplaylevelsend = addplaylevelsend;
    }


}
