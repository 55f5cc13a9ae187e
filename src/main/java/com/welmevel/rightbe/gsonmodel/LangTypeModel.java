/*
 * Holds one second-level topic type: an int classifyId, a boxed Integer id, a name and a content
 * string. It implements Serializable.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 星库的二级话题类别
 */
public class LangTypeModel implements Serializable {
    /**
     * classifyId is primitive and reads 0 when unset, while id is an Integer and reads null, so
     * the two absent cases must be checked differently.
     */
    private int classifyId;
    private String content;
    private Integer id;
    private String name;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
