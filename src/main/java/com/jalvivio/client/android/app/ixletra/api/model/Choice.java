package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** An option chosen for a basket product, with its quantity and cost. */
public class Choice implements Serializable {

    public String id;
    public String name;
    public long quantity;
    public double cost;

    public Choice(String id, String name, long quantity, double cost) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public long getQuantity() {
        return quantity;
    }
}
