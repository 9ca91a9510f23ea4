/*
 * Holds one product offer with its quantity bounds and the amount picked; the constructor fixes
 * id, name, cost and the bounds, and only the picked amount has a setter.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A suggested product with the quantity range it can be added in and the quantity chosen. */
public class Item implements Serializable {

    public long id;
    public String name;
    public String cost;
    public long minQuantity;
    public long maxQuantity;
    /**
     * Starts at 0 because the constructor leaves it unset, and stays there until setTotalQuantity
     * is called; nothing here keeps it between minQuantity and maxQuantity.
     */
    public long totalQuantity;

    public Item(long id, String name, String cost, long minQuantity, long maxQuantity) {
        this.id = id;
        this.name = name;
        this.cost = cost;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public long getMinQuantity() {
        return minQuantity;
    }

    public long getMaxQuantity() {
        return maxQuantity;
    }

    public void setTotalQuantity(long totalQuantity) {
        this.totalQuantity = totalQuantity;
    }
}
