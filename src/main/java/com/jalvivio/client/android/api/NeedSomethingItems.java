/*
 * Holds one category of orderable items, with an id, a name, a checkBased flag and a list of
 * OrderableItemNames; JalvivioAPI.getOrderItems returns a list of these.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class NeedSomethingItems implements Serializable {

    public static final long serialVersionUID = -8469211385147811239L;

    public String categoryId;
    public String name;
    public List<OrderableItemNames> posOrderableItems;
    public boolean  checkBased;


    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isCheckBased() {
        return checkBased;
    }

    public void setCheckBased(boolean checkBased) {
        this.checkBased = checkBased;
    }

    /**
     * Reads and writes posOrderableItems although the accessor name differs from the field name;
     * the field is public, so code can also bypass these methods.
     */
    public List<OrderableItemNames> getPosOrableItems() {
        return posOrderableItems;
    }

    public void setPosOrableItems(List<OrderableItemNames> posOrderableItems) {
        this.posOrderableItems = posOrderableItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
