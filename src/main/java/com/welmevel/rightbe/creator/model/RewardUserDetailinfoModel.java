/*
 * Serializable holder for one record: record id, day id, user id, lang id, an amount, a reward
 * time and a status, with plain getters and setters. Every field is a String or a boxed type and
 * is null until set.
 */
package com.welmevel.rightbe.creator.model;

import java.io.Serializable;

public class RewardUserDetailinfoModel implements Serializable{

	

	private static final long serialVersionUID = 1L;
	private Long recordid;
    private String dayid;
    private String userid;
    private String langid;
    /**
     * An unset money is null, and unboxing it to int throws NullPointerException.
     */
    private Integer money;
    private Long rewardtime;
    /**
     * Byte status holds only -128 through 127.
     */
    private Byte status;

    public Long getRecordid() {
		return recordid;
	}
	public void setRecordid(Long recordid) {
		this.recordid = recordid;
	}
	public String getDayid() {
		return dayid;
	}
	public void setDayid(String dayid) {
		this.dayid = dayid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLangid() {
		return langid;
	}
	public void setLangid(String langid) {
		this.langid = langid;
	}
	public Integer getMoney() {
		return money;
	}
	public void setMoney(Integer money) {
		this.money = money;
	}
	public Long getRewardtime() {
		return rewardtime;
	}
	public void setRewardtime(Long rewardtime) {
		this.rewardtime = rewardtime;
	}
	public Byte getStatus() {
		return status;
	}
	public void setStatus(Byte status) {
		this.status = status;
	}
	
}
