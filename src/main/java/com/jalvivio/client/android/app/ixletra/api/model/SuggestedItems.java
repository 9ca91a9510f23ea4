/*
 * Holds one suggested item as three strings: the item id, the item name and a group name. Values
 * are stored as given, with no checks.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

public class SuggestedItems implements Serializable {
    public String groupName, itemId, itemName;

    public String getGroupName() {
        return groupName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
