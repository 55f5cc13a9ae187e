/*
 * String checks and conversion that accept null.
 */
package com.pj.core.utilities;

/**
 * String helpers that accept null.
 */
public class StringUtility {

    public static boolean isEmpty(String str) {
        // Only zero length counts as empty, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * The object's text, or "" for null.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean equals(String str1, String str2) {
        // equals(null, null) is true and equals(null, "") is false.
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
