/*
 * Thin wrappers that turn epoch milliseconds into display strings, handing all formatting to
 * DateUtil.
 */
package com.welmevel.rightbe.common;

import java.util.Date;

/**
 * Times older than a day, for lists: a full date, or a chat-style date (DateUtil.getChatDate).
 */
public class TimeUtils {

    /** "yyyy-MM-dd HH:mm" of epoch milliseconds. */
    public static String timeStamp2Date(long time) {
        // Takes milliseconds; a value in seconds must be multiplied by 1000 first.
        return DateUtil.getDateStr(new Date(time), "yyyy-MM-dd HH:mm");
    }

    /** "昨天 HH:mm", "MM-dd HH:mm" this year, "yyyy-MM-dd HH:mm" before, of epoch milliseconds. */
    public static String getNewChatTime(long time) {
        return DateUtil.getChatDate(time);
    }
}
