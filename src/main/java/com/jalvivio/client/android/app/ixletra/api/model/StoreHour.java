/*
 * Holds one labelled, typed set of store hours as a list of StoreHourRange entries. The list is
 * null until it is set, and the getter returns the same list object, not a copy.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

public class StoreHour implements Serializable {
    public String label, type;
    public List<StoreHourRange> range;

    public String getLabel() {
        return label;
    }

    public List<StoreHourRange> getRange() {
        return range;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRange(List<StoreHourRange> range) {
        this.range = range;
    }

    public void setType(String type) {
        this.type = type;
    }
}
