package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** A group of suggested items offered with a basket ("may we suggest"). */
public class Group implements Serializable {

    public String title;
    public List<Item> groupItems;

    public Group(String title, List<Item> groupItems) {
        this.title = title;
        this.groupItems = groupItems;
    }

    public List<Item> getGroupItems() {
        return groupItems;
    }
}
