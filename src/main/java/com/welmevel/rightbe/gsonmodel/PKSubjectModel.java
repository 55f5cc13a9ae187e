/*
 * Holds one question: a title, four option strings named one to four, an answer string, a kindtype
 * string and a selectCount. Every field is set and read without checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * PK题目
 */
public class PKSubjectModel {
    /**
     * answer is stored as given, and nothing here checks that it matches one of the four option
     * fields.
     */
    private String answer;
    private String four;
    /**
     * kindtype is a free string, and the class enforces no fixed set of values for it.
     */
    private String kindtype;
    private String one;
    /**
     * selectCount is a double rather than an int, so it can carry fractional values; it reads as
     * 0.0 until set.
     */
    private double selectCount;
    private String three;
    private String title;
    private String two;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getKindtype() {
        return kindtype;
    }

    public void setKindtype(String kindtype) {
        this.kindtype = kindtype;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public double getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(double selectCount) {
        this.selectCount = selectCount;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }
}
