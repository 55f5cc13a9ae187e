/*
 * Models a PK message: four String tags naming message kinds, plus fields for the room, the users,
 * timing, content and results for the send side and the accept side. Fields and accessors are
 * interleaved, so some fields, such as answer, header, nickname and userid, are declared below
 * their accessors. The class implements Serializable with no explicit serialVersionUID, so the
 * runtime derives one from the class structure, and adding or removing a member changes it.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * PK-ALL的消息
 */

public class PKMsgModel implements Serializable {
    /**
     * 连对，只有答题方才收到
     */
    public static final String PKAnswer = "PK:Answer";
    /**
     * 退出PK消息，都能收到，多用于资源销毁
     */
    public static final String PKQuit = "PK:Quit";

    /**
     * PK准备：接收PK时，用于唤醒进度条；被人接收PK时，用于显示他人准备信息
     */
    public static final String PKReady = "PK:Ready";

    /**
     * 答题方收到，用于显示结果信息，然后退出PK
     */
    public static final String PKResult = "PK:Result";

    /**
     * 房间号
     */
    private int roomID;

    /**
     * 接收PK用户id
     */
    private String targetId;

    /**
     * 发起PK用户name
     */
    private String name;

    /**
     * 发起PK用户level  my level
     */
    private int playlevel;

    /**
     * levelName is a display string kept apart from the numeric playlevel. Nothing here derives
     * one from the other, so both must be set.
     */
    private String levelName;

    /**
     * PK时间-单位S
     */
    private int time;

    /**
     * 类型
     */
    private int type;

    /**
     * PK内容
     */
    private String content;

    /**
     * appid：appID是制作时的id
     */
    private String appid;

    /**
     * 当前玩家游戏币
     */
    private int goldcount;

    /**
     * roomID is a primitive int, so an unset room reads as 0, the same as a room numbered 0.
     */
    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * The answer field this reads is declared just below the setter. Java allows instance fields
     * to be used inside methods before their declaration.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * 连对所对答案
     */
    private String answer;

    /**
     * Per its field comment, time is in seconds. There is no range check, so zero or negative
     * values are stored as they are.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }


    public int getGoldcount() {
        return goldcount;
    }

    public void setGoldcount(int goldcount) {
        this.goldcount = goldcount;
    }


    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPlaylevel() {
        return playlevel;
    }

    public void setPlaylevel(int playlevel) {
        this.playlevel = playlevel;
    }

    /**
     * nickname and name are separate fields, and setting one leaves the other unchanged, so the
     * initiator's name and this nickname can differ.
     */
    private String nickname;


    /**
     * role is an int with no declared constants, and the code gives its values no meaning, so 0 is
     * both the default and a possible value.
     */
    private int role;


    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String userid;

    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * From here the fields split into a send side and an accept side with matching shapes: a user
     * id, a score, two link counts, and level and gold increments. The four increments repeat the
     * fields of PKResultModel by name.
     */
    private String senduserid;

    private int sendscore;

    private int sendwinlinkcount;

    private int sendlinkcorrect;

    private int addplaylevelsend;

    /**
     * The add fields are ints with no sign check, so negative increments are stored unchanged.
     */
    private int addgoldcountsend;

    private String acceptuserid;

    private int acceptscore;

    private int acceptwinlinkcount;

    private int acceptlinkcorrect;

    private int addplaylevelaccept;

    private int addgoldcountaccept;

    public String getSenduserid() {
        return senduserid;
    }

    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }

    public int getSendscore() {
        return sendscore;
    }

    public void setSendscore(int sendscore) {
        this.sendscore = sendscore;
    }

    public int getSendwinlinkcount() {
        return sendwinlinkcount;
    }

    public void setSendwinlinkcount(int sendwinlinkcount) {
        this.sendwinlinkcount = sendwinlinkcount;
    }

    public int getSendlinkcorrect() {
        return sendlinkcorrect;
    }

    public void setSendlinkcorrect(int sendlinkcorrect) {
        this.sendlinkcorrect = sendlinkcorrect;
    }

    public int getAddplaylevelsend() {
        return addplaylevelsend;
    }

    public void setAddplaylevelsend(int addplaylevelsend) {
        this.addplaylevelsend = addplaylevelsend;
    }

    public int getAddgoldcountsend() {
        return addgoldcountsend;
    }

    public void setAddgoldcountsend(int addgoldcountsend) {
        this.addgoldcountsend = addgoldcountsend;
    }

    public String getAcceptuserid() {
        return acceptuserid;
    }

    public void setAcceptuserid(String acceptuserid) {
        this.acceptuserid = acceptuserid;
    }

    public int getAcceptscore() {
        return acceptscore;
    }

    public void setAcceptscore(int acceptscore) {
        this.acceptscore = acceptscore;
    }

    public int getAcceptwinlinkcount() {
        return acceptwinlinkcount;
    }

    public void setAcceptwinlinkcount(int acceptwinlinkcount) {
        this.acceptwinlinkcount = acceptwinlinkcount;
    }

    public int getAcceptlinkcorrect() {
        return acceptlinkcorrect;
    }

    public void setAcceptlinkcorrect(int acceptlinkcorrect) {
        this.acceptlinkcorrect = acceptlinkcorrect;
    }

    /**
     * The accept-side increment accessors mirror the send-side ones above. Copying into or out of
     * PKResultModel must map all four pairs by their matching names.
     */
    public int getAddplaylevelaccept() {
        return addplaylevelaccept;
    }

    public void setAddplaylevelaccept(int addplaylevelaccept) {
        this.addplaylevelaccept = addplaylevelaccept;
    }

    public int getAddgoldcountaccept() {
        return addgoldcountaccept;
    }

    public void setAddgoldcountaccept(int addgoldcountaccept) {
        this.addgoldcountaccept = addgoldcountaccept;
    }

}
