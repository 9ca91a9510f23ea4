/*
 * Holds one menu category as public fields. The id is set from a number but stored as text, and an
 * Open Dining id is kept separately in odId.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** A menu category and its products. */
public class Category implements Serializable {

    public String id;
    public String odId;
    public String name;
    public String description;
    public String abbreviation;
    public String alias;
    /**
     * active and availableOnline are separate flags, and both are false by default.
     */
    public boolean active;
    public boolean availableOnline;
    public int sequence;
    public String imageUrl;
    /**
     * Null until setProducts is called. getProducts returns the list itself, not a copy, so
     * changes to it change the category.
     */
    public List<Product> products;

    public String getId() {
        return id;
    }

    /**
     * The long is stored as its decimal text, so setId(42) makes getId() return "42".
     */
    public void setId(long id) {
        this.id = String.valueOf(id);
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
