/*
 * Holds one label as two strings, an id and a name, each null until its setter runs or a
 * reflective mapper fills the field.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻我的订阅的书签构成的书信标签
 */
public class WeiShuLabelInfoModel {
    private String id;
    private String labelName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
