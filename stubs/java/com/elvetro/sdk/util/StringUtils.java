package com.elvetro.sdk.util;

/**
 * Stand-in for the tracking SDK's string helper, which no registry serves.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null-safe: two nulls are equal, a null and a text are not.
     */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
