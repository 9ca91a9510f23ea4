/*
 * Holds the choices of one order as text, each field starting as an empty string, so the getters
 * return null only if a field was set to null directly. There are no setters, so values go in
 * through the public fields.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

/**
 * The catering details chosen for an MM order (store, channel, distribution type, guests, pickup
 * or delivery date, time and address), kept between the catering details and the item screens.
 */
public class SaveMmBasket implements Serializable {

    public String storeId = "";
    public String serviceChannelid = "";
    public String distributionType = "";
    /**
     * The guest count is kept as text, so it must be parsed before any arithmetic, and
     * Integer.parseInt throws on the empty default.
     */
    public String noOfGuest = "";
    public String pickupDate = "";
    public String pickupTime = "";
    /**
     * Pickup and delivery values sit side by side, and nothing here clears one when the other is
     * set, so both can be filled at once.
     */
    public String deliveryDate = "";
    public String deliveryTime = "";
    public String deliveryAddressLIne1 = "";
    public String deliveryAddressLIne2 = "";
    public String city = "";
    public String state = "";
    public String zipcode = "";

    public String getStoreId() {
        return storeId;
    }

    public String getServiceChannelid() {
        return serviceChannelid;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getNoOfGuest() {
        return noOfGuest;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryAddressLIne1() {
        return deliveryAddressLIne1;
    }

    public String getDeliveryAddressLIne2() {
        return deliveryAddressLIne2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }
}
