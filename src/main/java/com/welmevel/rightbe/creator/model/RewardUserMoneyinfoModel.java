/*
 * Serializable holder for a user's money figures (left, payed and requested amounts) plus a bill
 * number, lock id and status, with plain getters and setters. No code here relates the three
 * amounts, so each is stored exactly as set.
 */
package com.welmevel.rightbe.creator.model;

import java.io.Serializable;

public class RewardUserMoneyinfoModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String userid;
	/**
	 * The amounts are boxed Integers. A null one throws NullPointerException when unboxed, for
	 * example in leftmoney + payedmoney.
	 */
	private Integer leftmoney;
	private Integer payedmoney;
	private Integer requestmoney;
	private String outbillno;
	private Integer lockid;
	private Byte status;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public Integer getLeftmoney() {
		return leftmoney;
	}
	public void setLeftmoney(Integer leftmoney) {
		this.leftmoney = leftmoney;
	}
	public Integer getPayedmoney() {
		return payedmoney;
	}
	public void setPayedmoney(Integer payedmoney) {
		this.payedmoney = payedmoney;
	}
	public Integer getRequestmoney() {
		return requestmoney;
	}
	public void setRequestmoney(Integer requestmoney) {
		this.requestmoney = requestmoney;
	}
	public String getOutbillno() {
		return outbillno;
	}
	public void setOutbillno(String outbillno) {
		this.outbillno = outbillno;
	}
	public Integer getLockid() {
		return lockid;
	}
	public void setLockid(Integer lockid) {
		this.lockid = lockid;
	}
	public Byte getStatus() {
		return status;
	}
	public void setStatus(Byte status) {
		this.status = status;
	}
	

}
