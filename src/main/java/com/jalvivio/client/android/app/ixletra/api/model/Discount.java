package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A discount on an order: its label and amount. */
public class Discount implements Serializable {

    public String description;
    public double amount;

    public Discount(String description, double amount) {
        this.description = description;
        this.amount = amount;
    }
}
