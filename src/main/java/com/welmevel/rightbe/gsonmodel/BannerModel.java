/*
 * Holds one banner entry: its image and name, text content with font name, size and colour, and
 * ids that tie it to a source. The numeric fields are boxed (Integer, Float, Byte), so any of them
 * is null when no value was set. Unboxing a null one into a primitive throws.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 轮播图
 */
public class BannerModel {
    private String content;
    private Integer datatype;
    /**
     * The colour is kept as text; turning it into a colour value is left to the caller.
     */
    private String fontcolor;
    private Float fontsize;
    private String img;
    private String name;
    private String sourceid;
    /**
     * A Byte holds only -128 to 127, so a larger type number cannot be stored here.
     */
    private Byte type;
    private String typeid;
    private String fontname;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getDatatype() {
        return datatype;
    }

    public void setDatatype(Integer datatype) {
        this.datatype = datatype;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public Float getFontsize() {
        return fontsize;
    }

    public void setFontsize(Float fontsize) {
        this.fontsize = fontsize;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getFontname() {
        return fontname;
    }

    public void setFontname(String fontname) {
        this.fontname = fontname;
    }
}
