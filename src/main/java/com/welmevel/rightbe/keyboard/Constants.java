/*
 * Two int codes that callers compare an emoticon tap's type against; nothing here maps them to
 * behaviour.
 */
package com.welmevel.rightbe.keyboard;

/**
 * Action types of an emoticon tap: text goes into the input, a big image is sent as a picture.
 */
public class Constants {
    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
