/*
 * Four floats, a top-left point plus a width and height, all 0 until set.
 */
package com.welmevel.rightbe.imageviewer;

/**
 * Where an image sits on the screen before it opens (and where it returns when it closes), in px.
 */
public class ViewData {
    /**
     * X and Y are the rectangle's top-left corner; the viewer adds half the width and height to
     * find its centre.
     */
    private float targetX;
    private float targetY;
    /**
     * A width or height of 0 makes the opening animation skip scaling on that axis and start it at
     * full size.
     */
    private float targetWidth;
    private float targetHeight;

    public float getTargetX() {
        return targetX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
    }
}
