/*
 * Plain holder for one picture in the chat keyboard, with four strings set through setters: host,
 * id, name and title. Each is null until set, and no method checks or combines them.
 */
package com.welmevel.rightbe.keyboard.data;

/**
 * 聊天键盘里的图片
 */
public class PicBean {
    private String host;
    private String id;
    private String name;
    private String title;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
