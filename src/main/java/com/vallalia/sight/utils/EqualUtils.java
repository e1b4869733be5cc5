package com.vallalia.sight.utils;

/**
 * Null-safe comparisons.
 */
public class EqualUtils {

    private EqualUtils() {
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
