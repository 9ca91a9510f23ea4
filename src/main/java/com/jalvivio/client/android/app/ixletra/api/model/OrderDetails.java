/*
 * Holds the details of one placed order as public fields with getters and setters, covering
 * totals, taxes, discounts, rewards, coupons, products, delivery address data, vendor data and
 * time fields. It implements Serializable, so an instance can be written whole with Java
 * serialization, which requires every object reachable from it, list elements included, to be
 * serializable as well. Most amounts and times are kept as strings, so callers parse them as
 * needed. No method computes anything; each accessor reads or writes a single field.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.jalvivio.client.android.app.ixletra.api.RewardItem;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding, removing
 * or retyping a field changes that value, and bytes serialized from the earlier shape then fail to
 * deserialize with InvalidClassException.
 */
public class OrderDetails implements Serializable {

   /**
    * ODid and id are separate string fields with their own accessors, and nothing in this class
    * links them.
    */
   public String ODid;

    public String orderDate;

    public String status;

    /**
     * subTotal, discount, salesTax and total are strings, not numbers, so arithmetic on them needs
     * parsing and must handle null, since only deliveryFee has a non-null initial value.
     */
    public String subTotal;

    public String discount;

    public String salesTax;

    /**
     * Holds itemized Tax entries next to the single salesTax string; this class does not keep the
     * two consistent.
     */
    public List<Tax> taxes;

    public String total;

    public String deliveryId;

    /**
     * Starts as an empty string, unlike the other string fields, which start null.
     */
    public String deliveryFee = "";

    public String id;

    public String oloId;

    /**
     * A double, while tip below is an int; the two fields are independent and neither is derived
     * from the other.
     */
    public double odTip;

    public String orderRef;

    public String readyTime;


    /**
     * Kept alongside the discount string without being reconciled with it; each Discount must be
     * serializable for the order to serialize.
     */
    public List<Discount> discounts;

    /**
     * RewardItem comes from another package and must be Serializable for an order that holds
     * rewards to serialize.
     */
    public List<RewardItem> appliedRewards;

    public List<Coupon> coupons;

    public List<BasketProduct> products;

    public String timePlaced;

    public String posReferenceResponse;

    /**
     * The getter appears before its field, which Java allows because member order inside a class
     * has no effect.
     */
    public String getAsap_lead_time() {
        return asap_lead_time;
    }

    public String asap_lead_time;
    /**
     * As an int, tip holds only whole numbers, whereas odTip can hold fractions.
     */
    public int tip;

    public String mode;

    public String deliverySpecialinstructions;

    public String vendorName;

    public String vendorExtRef;

    public String deliveryBuilding;

    public String deliveryCity;

    public String deliveryMode;

    public String deliveryPhonenumber;

    public String deliveryZipcode;

    public String customerHandOffCharge;

    public String deliveryAddress;

    public String arrivalStatus;

    public String deliveryStreetaddress;

    public String vendorId;

    /**
     * Both billingAccountId and billingAccountIds are single strings; the plural one is also not a
     * list.
     */
    public String billingAccountId;

    public String billingAccountIds;

    public String timeMode;

    /**
     * Defaults to false, and its getter is named isHasOloPass as the field stands.
     */
    public boolean hasOloPass;

    /**
     * Nothing initializes this list, so it stays null until it is set.
     */
    public List<String> customFields;


    /**
     * Reads feedbackGiven, which is declared further down; both it and editable default to false.
     */
    public boolean isFeedbackGiven() {
        return feedbackGiven;
    }

    public boolean editable;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean feedbackGiven;

    public void setFeedbackGiven(boolean feedbackGiven) {
        this.feedbackGiven = feedbackGiven;
    }

    public String getOrderDate ()
    {
        return orderDate;
    }

    public void setOrderDate (String orderDate)
    {
        this.orderDate = orderDate;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getSubTotal ()
    {
        return subTotal;
    }

    public void setSubTotal (String subTotal)
    {
        this.subTotal = subTotal;
    }

    public String getDiscount ()
    {
        return discount;
    }

    public void setDiscount (String discount)
    {
        this.discount = discount;
    }

    public String getSalesTax ()
    {
        return salesTax;
    }

    public void setSalesTax (String salesTax)
    {
        this.salesTax = salesTax;
    }

    public List<Tax> getTaxes ()
    {
        return taxes;
    }

    public void setTaxes (List<Tax> taxes)
    {
        this.taxes = taxes;
    }

    public String getTotal ()
    {
        return total;
    }

    public void setTotal (String total)
    {
        this.total = total;
    }

    public String getDeliveryId ()
    {
        return deliveryId;
    }

    public void setDeliveryId (String deliveryId)
    {
        this.deliveryId = deliveryId;
    }

    public String getDeliveryFee ()
    {
        return deliveryFee;
    }

    public void setDeliveryFee (String deliveryFee)
    {
        this.deliveryFee = deliveryFee;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getOloId ()
    {
        return oloId;
    }

    public void setOloId (String oloId)
    {
        this.oloId = oloId;
    }

    public double getOdTip ()
    {
        return odTip;
    }

    public void setOdTip (double odTip)
    {
        this.odTip = odTip;
    }

    public String getOrderRef ()
    {
        return orderRef;
    }

    public void setOrderRef (String orderRef)
    {
        this.orderRef = orderRef;
    }

    public String getReadyTime ()
    {
        return readyTime;
    }

    public void setReadyTime (String readyTime)
    {
        this.readyTime = readyTime;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public List<RewardItem> getAppliedRewards ()
    {
        return appliedRewards;
    }

    public void setAppliedRewards (List<RewardItem> appliedRewards)
    {
        this.appliedRewards = appliedRewards;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public List<BasketProduct> getProducts ()
    {
        return products;
    }

    public void setProducts (List<BasketProduct> products)
    {
        this.products = products;
    }

    public String getTimePlaced ()
    {
        return timePlaced;
    }

    public void setTimePlaced (String timePlaced)
    {
        this.timePlaced = timePlaced;
    }

    public int getTip ()
    {
        return tip;
    }

    public void setTip (int tip)
    {
        this.tip = tip;
    }

    public String getMode ()
    {
        return mode;
    }

    public void setMode (String mode)
    {
        this.mode = mode;
    }

    public String getDeliverySpecialinstructions ()
    {
        return deliverySpecialinstructions;
    }

    public void setDeliverySpecialinstructions (String deliverySpecialinstructions)
    {
        this.deliverySpecialinstructions = deliverySpecialinstructions;
    }

    public String getVendorName ()
    {
        return vendorName;
    }

    public void setVendorName (String vendorName)
    {
        this.vendorName = vendorName;
    }

    public String getVendorExtRef ()
    {
        return vendorExtRef;
    }

    public void setVendorExtRef (String vendorExtRef)
    {
        this.vendorExtRef = vendorExtRef;
    }

    public String getDeliveryBuilding() {
        return deliveryBuilding;
    }

    public void setDeliveryBuilding(String deliveryBuilding) {
        this.deliveryBuilding = deliveryBuilding;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getDeliveryPhonenumber() {
        return deliveryPhonenumber;
    }

    public void setDeliveryPhonenumber(String deliveryPhonenumber) {
        this.deliveryPhonenumber = deliveryPhonenumber;
    }

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    public String getCustomerHandOffCharge() {
        return customerHandOffCharge;
    }

    public void setCustomerHandOffCharge(String customerHandOffCharge) {
        this.customerHandOffCharge = customerHandOffCharge;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getArrivalStatus() {
        return arrivalStatus;
    }

    public void setArrivalStatus(String arrivalStatus) {
        this.arrivalStatus = arrivalStatus;
    }

    public String getDeliveryStreetaddress() {
        return deliveryStreetaddress;
    }

    public void setDeliveryStreetaddress(String deliveryStreetaddress) {
        this.deliveryStreetaddress = deliveryStreetaddress;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getPosReferenceResponse() {
        return posReferenceResponse;
    }

    public void setPosReferenceResponse(String posReferenceResponse) {
        this.posReferenceResponse = posReferenceResponse;
    }

    public List<String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<String> customFields) {
        this.customFields = customFields;
    }

    public void setAsap_lead_time(String asap_lead_time) {
        this.asap_lead_time = asap_lead_time;
    }

    public String getBillingAccountIds() {
        return billingAccountIds;
    }

    public void setBillingAccountIds(String billingAccountIds) {
        this.billingAccountIds = billingAccountIds;
    }

    public boolean isHasOloPass() {
        return hasOloPass;
    }

    public void setHasOloPass(boolean hasOloPass) {
        this.hasOloPass = hasOloPass;
    }

    public String getODid() {
        return ODid;
    }

    public void setODid(String ODid) {
        this.ODid = ODid;
    }

    public String getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }

}
