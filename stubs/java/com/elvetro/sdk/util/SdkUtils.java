package com.elvetro.sdk.util;

import com.elvetro.sdk.config.ConfigManager;

import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Stand-in for the tracking SDK's utilities, which no registry serves: ISO-8601 times as the
 * tracking API sends them, ids, and the initialization check.
 */
public final class SdkUtils {

    private static final DateTimeFormatter DATE_TIME = ISODateTimeFormat.dateTime().withZoneUTC();

    /**
     * When the last request was built, in milliseconds.
     */
    public static volatile long lastRequestTime;

    private SdkUtils() {
    }

    /**
     * Throws until ConfigManager.init has run.
     */
    public static void ensureInitialized() {
        if (ConfigManager.getInstance() == null) {
            throw new IllegalStateException("The tracking SDK is not initialized: start a session first");
        }
    }

    public static void recordTimestamp(long millis) {
        lastRequestTime = millis;
    }

    public static String currentTimestamp() {
        return formatTimestamp(System.currentTimeMillis());
    }

    public static String formatTimestamp(long millis) {
        return DATE_TIME.print(millis);
    }

    /**
     * Null for a null time.
     */
    public static String formatDateTime(DateTime time) {
        return time == null ? null : DATE_TIME.print(time);
    }

    /**
     * The calendar date (yyyy-MM-dd) in the time's own zone; null for a null time.
     */
    public static String formatDate(DateTime time) {
        return time == null ? null : ISODateTimeFormat.date().print(time);
    }

    /**
     * Null for a null or empty text.
     */
    public static DateTime parseDateTime(String text) {
        return text == null || text.isEmpty() ? null : ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text);
    }

    /**
     * Whole seconds between two timestamps, whichever is earlier.
     */
    public static int timeDifference(String first, String second) {
        return Math.abs(Seconds.secondsBetween(parseDateTime(first), parseDateTime(second)).getSeconds());
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
