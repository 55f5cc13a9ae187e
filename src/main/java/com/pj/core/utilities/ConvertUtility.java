/*
 * Lenient number parsing: the text is trimmed first.
 */
package com.pj.core.utilities;

/**
 * Parses numbers from text; text that is null or not a number gives 0.
 */
public class ConvertUtility {

    public static Double parseDouble(String value) {
        try {
            // Null makes trim throw NullPointerException, which is caught like a bad format, so
            // null, "" and "x1" all give 0.
            return Double.valueOf(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static Integer parseInt(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
