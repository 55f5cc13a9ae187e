/*
 * Static helpers that share one phrase splitter. isPortDisplay uses it to decide whether a title
 * qualifies, and formatPortDisplay joins the same pieces with newlines. Because both split the
 * same way, a qualifying title always formats into the same phrases it was judged on.
 */
package com.welmevel.rightbe.common.TextUtil;

import android.content.Context;

/**
 * Layout rules for a card's title: how many lines fit, and whether it reads as a short verse that
 * is shown in vertical columns (one column per phrase).
 */
public class FontUitls {
    /**
     * Any run of these marks or whitespace counts as one break, so a comma followed by a space
     * still yields two phrases, not three.
     */
    private static final String BREAKS = "[，。！？；、,.!?;\\s]+";
    private static final int MAX_COLUMN = 10;
    private static final int MAX_COLUMNS = 6;

    /** Lines of 16sp text (plus 8dp spacing) in a third of the screen, at least 1. */
    public static int getTextMaxLine(int screenHeight, Context context) {
        int line = DisplayUtils.sp2px(context, 16) + DisplayUtils.dp2px(context, 8);
        // At density and scaledDensity 3, a line is 48 + 24 = 72px; a 2400px screen gives 800 / 72
        // = 11 lines.
        return Math.max(1, screenHeight / 3 / line);
    }

    /** 2 to 6 phrases of at most 10 characters each, with no Latin letters or digits. */
    public static boolean isPortDisplay(String text) {
        if (text == null || text.matches(".*[A-Za-z0-9].*")) return false;
        String[] columns = columns(text);
        if (columns.length < 2 || columns.length > MAX_COLUMNS) return false;
        for (String column : columns) {
            // An empty phrase comes only from a leading break, which split keeps as a first empty
            // element; trailing ones are dropped.
            if (column.length() == 0 || column.length() > MAX_COLUMN) return false;
        }
        return true;
    }

    /** The phrases, one a line: VerticalTextView draws each line as a column. */
    public static String formatPortDisplay(String text) {
        // text must be non-null here.
        return String.join("\n", columns(text));
    }

    private static String[] columns(String text) {
        return text.trim().split(BREAKS);
    }
}
