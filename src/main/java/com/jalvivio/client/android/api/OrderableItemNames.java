/*
 * Holds an item id and name pair used inside NeedSomethingItems, with a fixed serialVersionUID so
 * serialized forms stay readable while that value is kept.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class OrderableItemNames implements Serializable {


    public static final long serialVersionUID = -2473175740890615172L;

    /**
     * Leaves both fields null; the two-argument constructor below fills them.
     */
    public OrderableItemNames() {
    /*default Constructor*/
    }

    public OrderableItemNames(String itemId, String name) {
        super();
        this.itemId = itemId;
        this.name = name;
    }

    public String itemId;

    public String name;


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OrderableItemNames{");
        sb.append("itemId='").append(itemId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
