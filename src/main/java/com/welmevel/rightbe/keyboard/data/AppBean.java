/*
 * Holds one entry of the chat keyboard's function panel: a label and the drawable resource id of
 * its icon, both set through the setters after construction.
 */
package com.welmevel.rightbe.keyboard.data;

/**
 * 聊天键盘里的功能项
 */
public class AppBean {
    private String funcName;
    private int icon;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
