/*
 * Exposes basket state through getters only; since there are no setters, any code that fills a
 * basket writes the public fields directly. The list getters return the live lists, so adding to
 * one changes the basket. The non-null defaults hold only as long as no field is assigned null.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.jalvivio.client.android.app.ixletra.api.RewardItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A basket (an OlO basket, an Open Dining order or an MM order) as the basket screens show it:
 * its products, amounts as text, time and hand-off details, coupons, taxes and rewards.
 * Missing amounts are empty strings and missing lists are empty, never null.
 */
public class CreateBasket implements Serializable {

    /**
     * There are three identifiers: the basket id, the vendor id and resturantId, which keeps that
     * spelling in its getter.
     */
    public String id = "";
    public String vendorId = "";
    public String resturantId = "";
    public String orderType = "";
    public String deliveryMode = "";
    /**
     * Time values are text, including leadTimeEstimateMinutes and asap_lead_time, so any numeric
     * use needs parsing and a check for the empty default.
     */
    public String timeWanted = "";
    public String timeMode = "";
    public String leadTimeEstimateMinutes = "";
    public String asap_lead_time = "";
    public String orderingFor = "";
    public String orderDate = "";
    public String eta = "";
    public String numberOfGuests = "";
    /**
     * Every amount from subTotal to total is text. An empty string marks an amount that was not
     * provided, so parse only non-empty values.
     */
    public String subTotal = "";
    public String salesTax = "";
    public String customerHandOffCharge = "";
    public String tip = "";
    public String discount = "";
    public String couponDiscount = "";
    public String total = "";
    /**
     * Read through getGCNumber, whose capitalization differs from the field's name.
     */
    public String gcNumber = "";
    public String deliveryAddress = "";
    public String deliveryStreetaddress = "";
    public String deliveryBuilding = "";
    public String addressLine2 = "";
    public String deliveryCity = "";
    public String addressState = "";
    public String deliveryZipcode = "";
    public String deliverySpecialinstructions = "";
    public List<BasketProduct> products = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Tax> taxes = new ArrayList<>();
    /**
     * RewardItem comes from the api package, not the model package.
     */
    public List<RewardItem> appliedRewards = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getResturantId() {
        return resturantId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getTimeWanted() {
        return timeWanted;
    }

    public String getTimeMode() {
        return timeMode;
    }

    public String getLeadTimeEstimateMinutes() {
        return leadTimeEstimateMinutes;
    }

    public String getAsap_lead_time() {
        return asap_lead_time;
    }

    public String getOrderingFor() {
        return orderingFor;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getEta() {
        return eta;
    }

    public String getNumberOfGuests() {
        return numberOfGuests;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public String getCustomerHandOffCharge() {
        return customerHandOffCharge;
    }

    public String getTip() {
        return tip;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getTotal() {
        return total;
    }

    public String getGCNumber() {
        return gcNumber;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryStreetaddress() {
        return deliveryStreetaddress;
    }

    public String getDeliveryBuilding() {
        return deliveryBuilding;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public String getDeliverySpecialinstructions() {
        return deliverySpecialinstructions;
    }

    public List<BasketProduct> getProducts() {
        return products;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public List<RewardItem> getAppliedRewards() {
        return appliedRewards;
    }
}
