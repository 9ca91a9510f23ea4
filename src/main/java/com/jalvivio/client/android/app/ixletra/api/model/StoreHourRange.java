/*
 * Holds one opening span for a weekday as three raw strings. Nothing parses them or checks that
 * start comes before end.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

public class StoreHourRange implements Serializable {
    public String end, start, weekday;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
