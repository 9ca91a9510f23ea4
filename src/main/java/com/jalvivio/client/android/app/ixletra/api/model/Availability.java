package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** When a menu option can be ordered: always, now, or between a start and an end date. */
public class Availability implements Serializable {

    public String startDate;
    public boolean now;
    public String description;
    public boolean always;
    public String endDate;

    public Availability() {
    }

    public Availability(String startDate, boolean now, String description, boolean always, String endDate) {
        this.startDate = startDate;
        this.now = now;
        this.description = description;
        this.always = always;
        this.endDate = endDate;
    }

    public boolean isAlways() {
        return always;
    }

    public void setAlways(boolean always) {
        this.always = always;
    }
}
