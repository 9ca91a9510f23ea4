package com.jalvivio.client.android.app.ixletra.api.model;

/** One order type (pickup, delivery) offered on the Open Dining order type screen. */
public class ODOrderTypeModel {

    public String orderTypeName;
    public int iconResId;
    public boolean selected;

    public ODOrderTypeModel(String orderTypeName, int iconResId, boolean selected) {
        this.orderTypeName = orderTypeName;
        this.iconResId = iconResId;
        this.selected = selected;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
