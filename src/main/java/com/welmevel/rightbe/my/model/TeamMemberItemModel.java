/*
 * Serializable data holder for one team entry: a title, detail text, fee, monthly fee and data id,
 * each with a plain getter and setter.
 */
package com.welmevel.rightbe.my.model;

import java.io.Serializable;

public class TeamMemberItemModel implements Serializable {
    /**
     * Fixed at 1, so data serialized earlier still reads back while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
	//---------------------团队-平级用户信息
    private Integer monthFee;
    private String title;
    private String detail;
    private Integer fee;
    private String dataId;
    public Integer getMonthFee() {
        return monthFee;
    }
    public void setMonthFee(Integer monthFee) {
        this.monthFee = monthFee;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public Integer getFee() {
        return fee;
    }
    public void setFee(Integer fee) {
        this.fee = fee;
    }
    public String getDataId() {
        return dataId;
    }
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
    
}
