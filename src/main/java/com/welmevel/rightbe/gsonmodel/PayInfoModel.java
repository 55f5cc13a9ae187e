/*
 * Holds one payment option as nine string fields, each with a getter and setter that read or write
 * the field directly. No field is checked or converted: amounts such as usemoney, usejifen and
 * usejingyan stay text, so a caller doing arithmetic must parse them and handle null or
 * non-numeric values itself.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 支付信息类
 *
 */
public class PayInfoModel {
    /**
     * All nine fields start as null and stay null until a setter or a mapper fills them; nothing
     * here supplies defaults.
     */
    private String recharge;//充值选项
    private String usemoney;//需要MB
    private String usejifen;//需要积分
    private String jifen;//获取积分
    private String usejingyan;//需要经验
    private String jingyan;//获取经验
    private String payinfo;//赠送说明
    private String paytype;//支付方式
    /**
     * payicon is kept exactly as given; nothing here loads or checks the image reference.
     */
    private String payicon;//支付方式图片

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }

    public String getUsejifen() {
        return usejifen;
    }

    public void setUsejifen(String usejifen) {
        this.usejifen = usejifen;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getUsejingyan() {
        return usejingyan;
    }

    public void setUsejingyan(String usejingyan) {
        this.usejingyan = usejingyan;
    }

    public String getJingyan() {
        return jingyan;
    }

    public void setJingyan(String jingyan) {
        this.jingyan = jingyan;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPayicon() {
        return payicon;
    }

    public void setPayicon(String payicon) {
        this.payicon = payicon;
    }
}
