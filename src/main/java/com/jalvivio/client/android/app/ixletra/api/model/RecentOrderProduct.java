package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A product from the user's recent orders: how often it was ordered and when last. */
public class RecentOrderProduct implements Serializable {

    public Product product;
    public int productCount;
    public long timePlaced;

    public RecentOrderProduct(Product product, int productCount, long timePlaced) {
        this.product = product;
        this.productCount = productCount;
        this.timePlaced = timePlaced;
    }

    public Product getProduct() {
        return product;
    }

    public int getProductCount() {
        return productCount;
    }

    public long getTimePlaced() {
        return timePlaced;
    }
}
