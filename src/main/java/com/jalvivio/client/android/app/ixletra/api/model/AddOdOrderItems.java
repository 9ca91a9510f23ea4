package com.jalvivio.client.android.app.ixletra.api.model;

import java.util.List;

/** One menu item to add to an Open Dining order: its id, quantity, size, notes and options. */
public class AddOdOrderItems {

    public String id;
    public int quantity;
    public String size;
    public String notes;
    public List<OdOrderOptions> options;

    public void setId(String id) {
        this.id = id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOptions(List<OdOrderOptions> options) {
        this.options = options;
    }
}
