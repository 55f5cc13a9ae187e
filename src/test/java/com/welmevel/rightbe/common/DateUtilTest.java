/*
 * Checks DateUtil's formatting. getChatDate shows only the time for today, 昨天 and the time for the
 * day before, and the full date and time for older days. date2TimeStamp gives seconds that
 * getDateStr reads back, and an empty string for text it cannot parse.
 */
package com.welmevel.rightbe.common;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void chatDateNamesTodayYesterdayAndOlderDays() throws Exception {
        Calendar time = Calendar.getInstance();
        // Five past midnight of the current day, in the default time zone.
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 5);
        assertEquals("00:05", DateUtil.getChatDate(time.getTimeInMillis()));

        // Moves back exactly one day with the same clock time.
        time.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天 00:05", DateUtil.getChatDate(time.getTimeInMillis()));

        long older = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2001-02-03 04:05").getTime();
        assertEquals("2001-02-03 04:05", DateUtil.getChatDate(older));
    }

    @Test
    public void timeStampIsInSecondsAndReadsBackThroughTheSameFormat() {
        String stamp = DateUtil.date2TimeStamp("2024-05-06 07:08", "yyyy-MM-dd HH:mm");
        assertEquals("2024-05-06 07:08",
                DateUtil.getDateStr(new java.util.Date(Long.parseLong(stamp) * 1000L), "yyyy-MM-dd HH:mm"));
        assertEquals("", DateUtil.date2TimeStamp("not a date", "yyyy-MM-dd HH:mm"));
    }
}
