/*
 * Plain holder for a list row: a title, a counter text that defaults to "0", and a flag for
 * showing the counter, which starts false.
 */
package com.jalvivio.client.android.app.activity;

/**
 * A list row with a title and an optional counter.
 */
public class ListItem {

    public String title;
    /**
     * The counter is stored as text, so rows built with the title-only constructors show "0" once
     * their counter is made visible.
     */
    public String count = "0";
    public boolean counterVisibility = false;

    public ListItem() {

    }

    public ListItem(String title) {
        this.title = title;
    }

    public ListItem(String title, int icon, boolean counterVisibility, String count) {
        this.title = title;
        this.counterVisibility = counterVisibility;
        this.count = count;
    }

    public String getCount() {
        return this.count;
    }

    public boolean getCounterVisibility() {
        return this.counterVisibility;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCounterVisibility(boolean counterVisibility) {
        this.counterVisibility = counterVisibility;
    }

    public void setIcon(int icon) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
