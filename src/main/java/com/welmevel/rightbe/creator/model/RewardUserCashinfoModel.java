/*
 * Serializable holder for a cash record: two bill numbers, package info, user id, an amount,
 * request and cash times, a type, a lock id, a status and a transfer state, each read and written
 * through plain getters and setters. Every field is a String or a boxed type, so each is null
 * until set.
 */
package com.welmevel.rightbe.creator.model;

import java.io.Serializable;

public class RewardUserCashinfoModel implements Serializable{
	
	/**
	 * An explicit version id stops Java serialization from deriving one from the class shape.
	 * Streams written under the same id still deserialize after fields are added or removed: new
	 * fields stay null and dropped ones are skipped.
	 */
	private static final long serialVersionUID = 1L;
	
	private String outbillno;
    private String transferbillno;
    private String packageinfo;
    private String userid;
    /**
     * Boxed Integer, so an unset amount is null, and unboxing it in arithmetic or an int
     * assignment throws NullPointerException.
     */
    private Integer money;
    private Long requesttime;
    private Long cashtime;
    /**
     * Byte limits cashtype, and status below, to -128 through 127.
     */
    private Byte cashtype;
    private Integer lockid;
    private Byte status;
    private String transferstate;
	public String getOutbillno() {
		return outbillno;
	}
	public void setOutbillno(String outbillno) {
		this.outbillno = outbillno;
	}
	public String getTransferbillno() {
		return transferbillno;
	}
	public void setTransferbillno(String transferbillno) {
		this.transferbillno = transferbillno;
	}
	public String getPackageinfo() {
		return packageinfo;
	}
	public void setPackageinfo(String packageinfo) {
		this.packageinfo = packageinfo;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public Integer getMoney() {
		return money;
	}
	public void setMoney(Integer money) {
		this.money = money;
	}
	public Long getRequesttime() {
		return requesttime;
	}
	public void setRequesttime(Long requesttime) {
		this.requesttime = requesttime;
	}
	public Long getCashtime() {
		return cashtime;
	}
	public void setCashtime(Long cashtime) {
		this.cashtime = cashtime;
	}
	public Byte getCashtype() {
		return cashtype;
	}
	public void setCashtype(Byte cashtype) {
		this.cashtype = cashtype;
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
	public String getTransferstate() {
		return transferstate;
	}
	public void setTransferstate(String transferstate) {
		this.transferstate = transferstate;
	}

}
