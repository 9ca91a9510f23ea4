/*
 * Groups opening hours under a label and type, holding the individual StoreHourRange entries in a
 * list that stays null until setRange or a direct assignment fills it.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;
import java.util.List;

public class StoreHour implements Serializable
{
    public String label;
    public List<StoreHourRange> range;
    public String type;

    public String getLabel()
    {
        return label;
    }

    public List<StoreHourRange> getRange()
    {
        return range;
    }

    public String getType()
    {
        return type;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setRange(List<StoreHourRange> range)
    {
        this.range = range;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
