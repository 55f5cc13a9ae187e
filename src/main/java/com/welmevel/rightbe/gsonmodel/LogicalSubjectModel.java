/*
 * Holds one question: its content, an image URL, up to four option strings optiona to optiond, an
 * int optioncount, a typestr and an explanation in exlain. Nothing here checks that optioncount
 * matches how many option fields are non-null, so callers choosing how many options to show must
 * decide which to trust.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 猜字答题主体
 */
public class LogicalSubjectModel {
    private String content;
    /**
     * The field and its accessors are spelled exlain.
     */
    private String exlain;
    /**
     * id and optioncount are ints and read 0 when never set.
     */
    private int id;
    private String imgurl;
    private String optiona;
    private String optionb;
    private String optionc;
    /**
     * For example, optioncount 3 with optiond still set is accepted; the class stores both as
     * given.
     */
    private int optioncount;
    private String optiond;
    private String typestr;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExlain() {
        return exlain;
    }

    public void setExlain(String exlain) {
        this.exlain = exlain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getOptiona() {
        return optiona;
    }

    public void setOptiona(String optiona) {
        this.optiona = optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public void setOptionb(String optionb) {
        this.optionb = optionb;
    }

    public String getOptionc() {
        return optionc;
    }

    public void setOptionc(String optionc) {
        this.optionc = optionc;
    }

    public int getOptioncount() {
        return optioncount;
    }

    public void setOptioncount(int optioncount) {
        this.optioncount = optioncount;
    }

    public String getOptiond() {
        return optiond;
    }

    public void setOptiond(String optiond) {
        this.optiond = optiond;
    }

    public String getTypestr() {
        return typestr;
    }

    public void setTypestr(String typestr) {
        this.typestr = typestr;
    }
}
