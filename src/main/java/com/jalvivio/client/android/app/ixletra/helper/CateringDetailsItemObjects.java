/*
 * Holds one item name, which is set by the constructor and can be replaced through setName; null
 * is stored as given.
 */
package com.jalvivio.client.android.app.ixletra.helper;

public class CateringDetailsItemObjects {

    public String name;

    public CateringDetailsItemObjects(String itemName) {
        this.name = itemName;
    }

    public String getName() {
        return name;
    }

    public void setName(String itemName) {
        this.name = itemName;
    }
}
