/*
 * Holds one opening interval as three unparsed strings, start, end and weekday; nothing here
 * checks their format or that start comes before end.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

public class StoreHourRange implements Serializable
{
    public String end;
    public String start;
    public String weekday;

    public String getEnd()
    {
        return end;
    }

    public String getStart()
    {
        return start;
    }

    public String getWeekday()
    {
        return weekday;
    }

    public void setEnd(String end)
    {
        this.end = end;
    }

    public void setStart(String start)
    {
        this.start = start;
    }

    public void setWeekday(String weekday)
    {
        this.weekday = weekday;
    }
}
