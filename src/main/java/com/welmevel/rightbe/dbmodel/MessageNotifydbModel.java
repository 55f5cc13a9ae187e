/*
 * Maps one row of the xUtils table msgnotifydb, holding a user's chat notification switches keyed
 * by userid. The all, sound and move columns are plain ints where 0 means off and 1 means on;
 * nothing here rejects other values.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 消息通知设置 数据库 聊天通知(messageNotify)设置
 */
@Table(name = "msgnotifydb")
public class MessageNotifydbModel
{
    /**
     * The id column, so there is at most one settings row for each user.
     */
    @Column(name = "userid",isId = true)
    private String userid;

    @Column(name = "all")
    private int all; // 通知、0 表示关闭。1 表示打开

    @Column(name = "sound")
    private int sound; //声音、0 表示关闭。 1 表示打开,

    @Column(name = "move")
    private int move;//震动、0 表示关闭。 1 表示打开

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public int getAll()
    {
        return all;
    }

    public void setAll(int all)
    {
        this.all = all;
    }

    public int getSound()
    {
        return sound;
    }

    public void setSound(int sound)
    {
        this.sound = sound;
    }

    public int getMove()
    {
        return move;
    }

    public void setMove(int move)
    {
        this.move = move;
    }
}
