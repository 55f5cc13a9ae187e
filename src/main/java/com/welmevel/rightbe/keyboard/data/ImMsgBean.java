/*
 * Holds a chat message's image reference as a single string, null until set.
 */
package com.welmevel.rightbe.keyboard.data;

/**
 * 聊天消息
 */
public class ImMsgBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
