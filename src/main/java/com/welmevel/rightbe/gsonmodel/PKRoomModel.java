/*
 * Links a sendUserid and an acceptUserid with an int id, a pkType string and an int status,
 * storing each value without checks. The class is Serializable but declares no serialVersionUID,
 * so Java derives one from the class shape, and adding or removing members stops earlier
 * serialized copies from being read back.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * PK房间信息
 */
public class PKRoomModel implements Serializable {
    private String acceptUserid;
    private int id;
    private String pkType;
    private String sendUserid;
    private int status;

    public String getAcceptUserid() {
        return acceptUserid;
    }

    public void setAcceptUserid(String acceptUserid) {
        this.acceptUserid = acceptUserid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPkType() {
        return pkType;
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    public String getSendUserid() {
        return sendUserid;
    }

    public void setSendUserid(String sendUserid) {
        this.sendUserid = sendUserid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
