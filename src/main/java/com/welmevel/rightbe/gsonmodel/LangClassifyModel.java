/*
 * Pairs a classifyId with a name; the id is a boxed Long that stays null until set.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * LangClassify
 */
public class LangClassifyModel {
    /**
     * Unboxing a null id to long throws NullPointerException, so callers check it first.
     */
    private Long classifyId;
    private String name;

    public Long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(Long classifyId) {
        this.classifyId = classifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
