/*
 * Holds the per-question state of a two-sided quiz match: question text and options, the option
 * and answer order each side picked, whether each was correct, both scores, current and best
 * streaks, and timing flags. It is a Serializable bean with no logic of its own. Callers read and
 * write each field through its getter and setter, except the two public lists, which they use
 * directly. Nothing here keeps fields consistent with each other, so callers must update related
 * fields together.
 */
package com.welmevel.rightbe.game.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding,
 * removing or retyping fields changes the serialized form's identity.
 */
public class PKAnswerModel implements Serializable {

    /**
     * Public and read directly. Serializing this object also serializes the list, so its
     * implementation and elements must be serializable.
     */
    public List<String> answerArray;
    private String content;  //问题
    private int subjectIndex;//问题的索引

    private int mySelectIndex;//我选择的索引
    private int mySubjectIndex;//我提交答案的顺序

    private int anotherAnswerTime; //别人进行回答的时间
    private int anotherSelectIndex;//别人选择的索引
    private int anotherSubjectIndex;//别人提交答案的顺序

    private int myScore; //我的分数
    private int myLinkCorrectCount; // 我连续正确的个数
    private int anohterLinkCorrectCount; // 别人连续正确的个数
    /**
     * Public like answerArray and under the same rule: the list is written whenever this object is
     * serialized.
     */
    public List<String> scoreArray;
    /**
     * The best-streak fields are not updated when the current streak changes. Callers must raise
     * them whenever a running count passes them.
     */
    private int myMaxLinkCorrectCount;//我最大的连续正确个数
    private int anohterMaxLinkCorrectCount;//别人最大连续正确个数

    /**
     * The boolean fields named with an "is" prefix have setters without it, for example
     * setMyCorrect and setOtherCorrect.
     */
    private boolean isMyCorrect;//当前题目我选择是否正确
    private boolean isOtherCorrect;//当前题目别人选择是否正确

    private int anotherScore;//别人的总分数
    private boolean isCanClick;//题目答案是否可选

    private boolean isNewSubject;
    private boolean isAnswerTimeOut; //题目是否回答超时
    private int answerTimeOut;//题目回答超时时间
    private int answerTime;//题目回答时间

    public int getSubjectIndex() {
        return subjectIndex;
    }

    public void setSubjectIndex(int subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    public int getMySubjectIndex() {
        return mySubjectIndex;
    }

    public void setMySubjectIndex(int mySubjectIndex) {
        this.mySubjectIndex = mySubjectIndex;
    }

    public int getMySelectIndex() {
        return mySelectIndex;
    }

    public void setMySelectIndex(int mySelectIndex) {
        this.mySelectIndex = mySelectIndex;
    }

    public int getAnotherSubjectIndex() {
        return anotherSubjectIndex;
    }

    public void setAnotherSubjectIndex(int anotherSubjectIndex) {
        this.anotherSubjectIndex = anotherSubjectIndex;
    }

    public int getAnotherSelectIndex() {
        return anotherSelectIndex;
    }

    public void setAnotherSelectIndex(int anotherSelectIndex) {
        this.anotherSelectIndex = anotherSelectIndex;
    }

    public int getAnotherAnswerTime() {
        return anotherAnswerTime;
    }

    public void setAnotherAnswerTime(int anotherAnswerTime) {
        this.anotherAnswerTime = anotherAnswerTime;
    }

    public int getMyLinkCorrectCount() {
        return myLinkCorrectCount;
    }

    public void setMyLinkCorrectCount(int myLinkCorrectCount) {
        this.myLinkCorrectCount = myLinkCorrectCount;
    }

    public int getMyMaxLinkCorrectCount() {
        return myMaxLinkCorrectCount;
    }

    /**
     * Plain store. Passing a value lower than the current streak is accepted unchanged.
     */
    public void setMyMaxLinkCorrectCount(int myMaxLinkCorrectCount) {
        this.myMaxLinkCorrectCount = myMaxLinkCorrectCount;
    }

    public int getAnohterLinkCorrectCount() {
        return anohterLinkCorrectCount;
    }

    public void setAnohterLinkCorrectCount(int anohterLinkCorrectCount) {
        this.anohterLinkCorrectCount = anohterLinkCorrectCount;
    }

    public int getAnohterMaxLinkCorrectCount() {
        return anohterMaxLinkCorrectCount;
    }

    public void setAnohterMaxLinkCorrectCount(int anohterMaxLinkCorrectCount) {
        this.anohterMaxLinkCorrectCount = anohterMaxLinkCorrectCount;
    }

    public boolean isMyCorrect() {
        return isMyCorrect;
    }

    public void setMyCorrect(boolean myCorrect) {
        isMyCorrect = myCorrect;
    }

    public boolean isOtherCorrect() {
        return isOtherCorrect;
    }

    public void setOtherCorrect(boolean otherCorrect) {
        isOtherCorrect = otherCorrect;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public int getAnotherScore() {
        return anotherScore;
    }

    public void setAnotherScore(int anotherScore) {
        this.anotherScore = anotherScore;
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    public boolean isNewSubject() {
        return isNewSubject;
    }

    public void setNewSubject(boolean newSubject) {
        isNewSubject = newSubject;
    }

    public boolean isAnswerTimeOut() {
        return isAnswerTimeOut;
    }

    /**
     * Overloaded with the int setter below: the argument type picks the field.
     * setAnswerTimeOut(true) sets the flag, while setAnswerTimeOut(30) sets the limit.
     */
    public void setAnswerTimeOut(boolean answerTimeOut) {
        isAnswerTimeOut = answerTimeOut;
    }

    public int getAnswerTimeOut() {
        return answerTimeOut;
    }

    /**
     * Sets the numeric limit, not the boolean flag that shares this method name.
     */
    public void setAnswerTimeOut(int answerTimeOut) {
        this.answerTimeOut = answerTimeOut;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
