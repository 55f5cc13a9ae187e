/*
 * Reports two int amounts, gold and removegold, for a game that ran out of time. Both default to 0
 * when unset, and no relation between them is enforced.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 游戏超时
 * 用户计时器用完移除获得的金币
 * 返回移除的金币以便玩家知到扣了多少金币
 */

public class GameTimeOutModel {
    //接收到的金币 也就是本次玩赚到的金币
    private int gold;
    //移除的金币：玩家超时所要减去的金币
    private int removegold;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getRemovegold() {
        return removegold;
    }

    public void setRemovegold(int removegold) {
        this.removegold = removegold;
    }
}
