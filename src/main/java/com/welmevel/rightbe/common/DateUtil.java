/*
 * Formats epoch times for display, building a new SimpleDateFormat on each call, and parses
 * formatted text back into epoch seconds.
 */
package com.welmevel.rightbe.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display: chat-style times and formatted strings.
 */
public class DateUtil {

    /**
     * Time of a message (epoch milliseconds): "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm"
     * earlier this year, "yyyy-MM-dd HH:mm" before.
     */
    public static String getChatDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        // Calendar rolls the year too, so on 1 January yesterday is 31 December of the year
        // before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Cases are checked in order: today, yesterday, this year, then anything else. A later day
        // this year therefore falls to "MM-dd HH:mm".
        if (sameDay(then, now)) {
            return getDateStr(then.getTime(), "HH:mm");
        } else if (sameDay(then, yesterday)) {
            return "昨天 " + getDateStr(then.getTime(), "HH:mm");
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return getDateStr(then.getTime(), "MM-dd HH:mm");
        }
        return getDateStr(then.getTime(), "yyyy-MM-dd HH:mm");
    }

    public static String getDateStr(Date date, String format) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which isn't thread-safe.
        // It uses the default time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Epoch seconds, as text, of a date written in format; "" when it doesn't parse.
     */
    public static String date2TimeStamp(String dateStr, String format) {
        try {
            // The division truncates, so 1999 ms gives "1". Other exceptions, such as those from
            // null text, aren't caught.
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(dateStr).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // The year is compared too, because day-of-year alone repeats every year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
