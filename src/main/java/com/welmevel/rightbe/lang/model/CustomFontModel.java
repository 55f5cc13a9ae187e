/*
 * Plain holder of display settings for custom text: font size, font URL, gravity, padding, and the
 * font, background and tip colours. Colours are kept as strings and gravity and padding as ints;
 * nothing here parses, checks or converts them, so that is up to whoever reads the values.
 */
package com.welmevel.rightbe.lang.model;

public class CustomFontModel {
    private int fontSize;
    private String fontUrl;
    private int gravity;
    private String fontColor;
    private String bgColor;
    private String tipColor;
    private int padding;

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTipColor() {
        return tipColor;
    }

    public void setTipColor(String tipColor) {
        this.tipColor = tipColor;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
