/*
 * Serializable holder of two String values, name and type, each read and written through plain
 * accessors; both stay null until set.
 */
package com.welmevel.rightbe.gsonmodel;

import java.io.Serializable;

/**
 * 发布人生的结果
 */
public class LifeResultModel implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
