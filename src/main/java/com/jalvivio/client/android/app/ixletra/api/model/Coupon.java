package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/** A coupon applied to a basket and the discount it gives. */
public class Coupon implements Serializable {

    public String id;
    public String couponCode;
    public double discount;

    public Coupon(String id, String couponCode, double discount) {
        this.id = id;
        this.couponCode = couponCode;
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public double getDiscount() {
        return discount;
    }
}
