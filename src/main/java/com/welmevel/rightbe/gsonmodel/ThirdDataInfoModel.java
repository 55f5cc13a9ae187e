/*
 * Holds one content string, which stays null until setContent is called.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 乐闻大数据的数据
 */
public class ThirdDataInfoModel {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
