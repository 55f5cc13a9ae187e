/*
 * Maps rows of the xUtils table letterdb, each holding one private message or conversation entry.
 * A row has sender and user ids, content and extra text, header and nickname, a long time, an int
 * type, state and flags, an unread count, and read and cancelled markers. Every column has a
 * getter and setter, and Serializable lets a row be written with Java serialization.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 私信消息与会话
 */
@Table(name = "letterdb")
public class LetterdbModel implements Serializable
{
    /**
     * The key is the text msgId, so the table keeps at most one row per msgId; the int id below is
     * an ordinary column.
     */
    @Column(name = "msgId", isId = true)
    private String msgId;

    @Column(name = "content")
    private String content;

    @Column(name = "extra")
    private String extra;

    @Column(name = "fromuserid")
    private String fromuserid;

    @Column(name = "header")
    private String header;

    @Column(name = "id")
    private int id;

    /**
     * isSelf and isFirst are ints, not booleans, read through getIsSelf and getIsFirst.
     */
    @Column(name = "isSelf")
    private int isSelf;

    @Column(name = "nickname")
    private String nickname;

    @Column(name = "state")
    private int state;

    /**
     * time is the only long column.
     */
    @Column(name = "time")
    private long time;

    @Column(name = "type")
    private int type;

    @Column(name = "unReadCount")
    private int unReadCount;

    @Column(name = "userid")
    private String userid;

    /**
     * cancel is a boolean column read through isCancel.
     */
    @Column(name = "cancel")
    private boolean cancel;

    @Column(name = "isFirst")
    private int isFirst;

    /**
     * The field is named read but stored in the column isRead, so queries must use isRead; its
     * getter is getRead.
     */
    @Column(name = "isRead")
    private boolean read;

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getExtra()
    {
        return extra;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public String getFromuserid()
    {
        return fromuserid;
    }

    public void setFromuserid(String fromuserid)
    {
        this.fromuserid = fromuserid;
    }

    public String getHeader()
    {
        return header;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getIsSelf()
    {
        return isSelf;
    }

    public void setIsSelf(int isSelf)
    {
        this.isSelf = isSelf;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getUnReadCount()
    {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount)
    {
        this.unReadCount = unReadCount;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public boolean isCancel()
    {
        return cancel;
    }

    public void setCancel(boolean cancel)
    {
        this.cancel = cancel;
    }

    public int getIsFirst()
    {
        return isFirst;
    }

    public void setIsFirst(int isFirst)
    {
        this.isFirst = isFirst;
    }

    public boolean getRead()
    {
        return read;
    }

    public void setRead(boolean read)
    {
        this.read = read;
    }
}
