/*
 * Holds shared float width-to-height ratio constants for images and covers.
 */
package com.welmevel.rightbe.lang.res;

public interface Configs {
    public interface Value {
        public static final float IMAGE_WIDTH_HEIGHT_RATIO = 1.7647059f;
        public static final float COVER_WIDTH_HEIGHT_RATIO = 1.6f;
    }
}
