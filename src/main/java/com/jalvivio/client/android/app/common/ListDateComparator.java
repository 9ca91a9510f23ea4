/*
 * Sorts transactions newest first by their datetime text, for use with Collections.sort or
 * List.sort. Each comparison parses both strings, trying each of three patterns in turn. An entry
 * whose text is null or matches no pattern sorts after all dated entries, and such entries compare
 * equal to each other.
 */
package com.jalvivio.client.android.app.common;

import com.jalvivio.client.android.api.Transactions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Orders transactions newest first by their date and time; entries without a readable date go
 * last.
 */
public class ListDateComparator implements Comparator<Transactions> {

    /**
     * Tried in this order; the first pattern that parses wins.
     */
    public static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public int compare(Transactions first, Transactions second) {
        Date firstDate = parse(first.getDatetime());
        Date secondDate = parse(second.getDatetime());
        if (firstDate == null || secondDate == null) {
            // A dated entry is always less than an undated one, so undated entries move to the
            // end.
            return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
        }
        // The arguments are reversed so that later dates come first.
        return secondDate.compareTo(firstDate);
    }

    public static Date parse(String datetime) {
        if (datetime == null) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                // DateFormat.parse(String) may stop before the end of the text, so a string with a
                // time the first two patterns reject can still give its date through the date-only
                // pattern.
                return new SimpleDateFormat(pattern, Locale.US).parse(datetime);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
