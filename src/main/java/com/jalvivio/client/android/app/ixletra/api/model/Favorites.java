package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/**
 * One of the customer's favourite stores: the name the customer gave it and the store (vendor)
 * it points at.
 */
public class Favorites implements Serializable {
    public String name, vendorName;
    public long vendorId;

    public String getName() {
        return name;
    }

    public long getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }
}
