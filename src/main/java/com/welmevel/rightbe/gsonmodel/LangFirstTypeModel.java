/*
 * Pairs a String id with a name; both are stored and returned unchanged, with no checks.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 星库的话题类别
 */
public class LangFirstTypeModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
