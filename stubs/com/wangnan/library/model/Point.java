// Stand-in for GestureLockView's Point: one of the nine points, its centre, radius and state.
package com.wangnan.library.model;

public class Point {
    public static final int POINT_STATUS_NORMAL = 0;
    public static final int POINT_STATUS_PRESS = 1;
    public static final int POINT_STATUS_ERROR = 2;

    public float x;
    public float y;
    public float radius;
    public int index;
    public int status = POINT_STATUS_NORMAL;

    public Point(float x, float y, float radius, int index) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.index = index;
    }
}
