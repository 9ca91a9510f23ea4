/*
 * Holds one order as a flat set of public fields: status and type, the BasketProduct list, timing
 * values, customer and delivery details, money amounts, and lists of Coupon, RewardItem and Tax
 * entries. Nothing here computes or checks values, and each field is written and read on its own
 * through its setter and getter. No rule ties fields together, so total is not recomputed when
 * subTotal, taxes or tip change. Java serialization of an instance also needs every element in its
 * lists to be Serializable.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.jalvivio.client.android.app.ixletra.api.RewardItem;

import java.io.Serializable;
import java.util.List;

public class SubmitOrder implements Serializable {

    public String status;
    /**
     * Null until it is set. The getter returns this list object itself, so edits made through it
     * change the order.
     */
    public List<BasketProduct> products;
    public String orderType;
    public String orderDate, eta;
    /**
     * These int timestamps, along with creationTimestamp and submitTimestamp, are kept apart from
     * the string date and time fields. Nothing here keeps the two forms in step, so setting
     * submitTime does not update submitTimestamp.
     */
    public int shortId, dueTimestamp;
    public String vendorEtxRef, deliveryMode, timePlaced, customerName, customerPhone;
    /**
     * Both are false for a new instance until a setter or the code that fills the order changes
     * them.
     */
    public boolean submitNow, editable;

    /**
     * The order's money values are stored as text here and in salesTax and discount. deliveryFee
     * and donation are int, customerHandOffCharge is long and tip is double, so adding them
     * together needs each one parsed or converted to a single type first.
     */
    public String id, total, subTotal, vendorName;
    public int appId, donation, deliveryFee, asapLeadTime, creationTimestamp;
    /**
     * The delivery fields are separate strings with no check that they agree. deliveryAddress is
     * set independently of deliveryStreetaddress, deliveryCity and deliveryZipcode.
     */
    public String currency, salesTax, readyTime, uValue, orderRef, deliveryId, deliveryZipcode, deliveryStreetaddress, deliverySpecialinstructions, deliveryPhonenumber, deliveryCity, deliveryBuilding, deliveryAddress;
    public List<Coupon> coupons;
    /**
     * RewardItem comes from the api package, not from this model package.
     */
    public List<RewardItem> appliedRewards;
    /**
     * These long fields default to 0, so a 0 can mean either that the field was never set or that
     * it holds a real zero.
     */
    public long vendorId, oloId, customerHandOffCharge;
    /**
     * Entries are the Serializable Tax model, which keeps amount and rate as strings.
     */
    public List<Tax> taxes;
    public String time;
    public String submitTime;
    public int submitTimestamp;
    public String discount;
    /**
     * The explicit 0.0 equals the default a double field gets anyway. tip is the only field with
     * an initializer.
     */
    public double tip = 0.0;

    /**
     * Accessors such as getApp_id, getAsap_lead_time and getCustomer_name use underscore names,
     * while the fields they read are camel case. A search for uses of appId will therefore not
     * find the accessor calls.
     */
    public int getApp_id() {
        return appId;
    }

    public List<RewardItem> getAppliedRewards() {
        return appliedRewards;
    }

    public int getAsap_lead_time() {
        return asapLeadTime;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public int getCreation_timestamp() {
        return creationTimestamp;
    }

    public String getCurrency() {
        return currency;
    }

    public long getCustomerHandOffCharge() {
        return customerHandOffCharge;
    }

    public String getCustomer_name() {
        return customerName;
    }

    public String getCustomer_phone() {
        return customerPhone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryBuilding() {
        return deliveryBuilding;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getDeliveryPhonenumber() {
        return deliveryPhonenumber;
    }

    public String getDeliverySpecialinstructions() {
        return deliverySpecialinstructions;
    }

    public String getDeliveryStreetaddress() {
        return deliveryStreetaddress;
    }

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public int getDelivery_fee() {
        return deliveryFee;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDonation() {
        return donation;
    }

    public int getDue_timestamp() {
        return dueTimestamp;
    }

    public String getEta() {
        return eta;
    }


    public String getId() {
        return id;
    }

    public long getOloId() {
        return oloId;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * orderDate is a string returned exactly as stored, with no date parsing or format check.
     */
    public String getOrder_date() {
        return orderDate;
    }

    public List<BasketProduct> getProducts() {
        return products;
    }

    public String getReadyTime() {
        return readyTime;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public int getShort_id() {
        return shortId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getSubmit_time() {
        return submitTime;
    }

    public int getSubmit_timestamp() {
        return submitTimestamp;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public String getTime() {
        return time;
    }

    public String getTimePlaced() {
        return timePlaced;
    }

    /**
     * Returns 0.0 for a new instance until setTip is called.
     */
    public double getTip() {
        return tip;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Reads uValue. The accessor name and the field name differ.
     */
    public String getU() {
        return uValue;
    }

    public String getVendorEtxRef() {
        return vendorEtxRef;
    }

    public long getVendorId() {
        return vendorId;
    }

    /**
     * Reads vendorName. The accessor is spelled getVendorNmae and its setter setVendorNmae, so
     * both names must be used exactly as they stand.
     */
    public String getVendorNmae() {
        return vendorName;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * The boolean getter for submitNow uses the is prefix, and setSubmit_now is its pair.
     */
    public boolean isSubmit_now() {
        return submitNow;
    }

    public void setApp_id(int appId) {
        this.appId = appId;
    }

    public void setAppliedRewards(List<RewardItem> appliedRewards) {
        this.appliedRewards = appliedRewards;
    }

    public void setAsap_lead_time(int asapLeadTime) {
        this.asapLeadTime = asapLeadTime;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCreation_timestamp(int creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerHandOffCharge(long customerHandOffCharge) {
        this.customerHandOffCharge = customerHandOffCharge;
    }

    public void setCustomer_name(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomer_phone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryBuilding(String deliveryBuilding) {
        this.deliveryBuilding = deliveryBuilding;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setDeliveryPhonenumber(String deliveryPhonenumber) {
        this.deliveryPhonenumber = deliveryPhonenumber;
    }

    public void setDeliverySpecialinstructions(String deliverySpecialinstructions) {
        this.deliverySpecialinstructions = deliverySpecialinstructions;
    }

    public void setDeliveryStreetaddress(String deliveryStreetaddress) {
        this.deliveryStreetaddress = deliveryStreetaddress;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    public void setDelivery_fee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDonation(int donation) {
        this.donation = donation;
    }

    public void setDue_timestamp(int dueTimestamp) {
        this.dueTimestamp = dueTimestamp;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setOloId(long oloId) {
        this.oloId = oloId;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }


    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrder_date(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public void setShort_id(int shortId) {
        this.shortId = shortId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public void setSubmit_now(boolean submitNow) {
        this.submitNow = submitNow;
    }

    public void setSubmit_time(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setSubmit_timestamp(int submitTimestamp) {
        this.submitTimestamp = submitTimestamp;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }

    /**
     * Accepts any double, including negative values; no range check is made.
     */
    public void setTip(double tip) {
        this.tip = tip;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Writes uValue, the field that getU reads back.
     */
    public void setU(String uValue) {
        this.uValue = uValue;
    }

    public void setVendorEtxRef(String vendorEtxRef) {
        this.vendorEtxRef = vendorEtxRef;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorNmae(String vendorName) {
        this.vendorName = vendorName;
    }

}
