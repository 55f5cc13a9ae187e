/*
 * Holds a user's account totals and remaining balances for points, experience, assets and game
 * coins. Each value is kept as text and passes through plain getters and setters with no checks or
 * conversion.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 用户总积分、
 */

public class AccountInfoModel {
    //剩余经验值
    private String usejingyan;
    /**
     * Like every field here it is a String, so a caller that needs a number must parse it and
     * handle null or non-numeric text itself.
     */
    private String usejifen;
    //总积分
    private String jifen;
    //总资产
    private String recharge;
    //剩余游戏币
    private String usemoney;
    //总经验值
    private String jingyan;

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

    public String getJingyan() {
        return jingyan;
    }

    public void setJingyan(String jingyan) {
        this.jingyan = jingyan;
    }

    public String getUsejingyan() {
        return usejingyan;
    }

    public void setUsejingyan(String usejingyan) {
        this.usejingyan = usejingyan;
    }
}
