package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** An option chosen for a basket product, with its quantity and cost. */
public class Choice implements Serializable {

    public String id;
    public String name;
    public String quantity;
    public double cost;

    public Choice(String id, String name, String quantity, double cost) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }
}
