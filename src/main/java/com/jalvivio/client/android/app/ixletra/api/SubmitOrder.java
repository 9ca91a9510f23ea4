/*
 * Carries one placed order as a plain data holder: delivery details, money totals, status and
 * timing, the vendor it went to, and its BasketProduct lines. Every field is public and the
 * accessors only copy values in or out, with no parsing or checks. Money amounts other than
 * customerHandOffCharge are strings, so code that adds or compares them must parse them first.
 * products stays null until set, so callers check it before iterating.
 */
package com.jalvivio.client.android.app.ixletra.api;

import com.jalvivio.client.android.app.ixletra.api.model.BasketProduct;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serializing an order also serializes each BasketProduct in products, and that
 * succeeds only if BasketProduct is serializable too.
 */
public class SubmitOrder implements Serializable
{
    /**
     * The only money field held as a number; defaults to 0, so an unset charge reads as no charge.
     */
    public long customerHandOffCharge;

    /**
     * Independent of the split fields below: setting deliveryAddress does not fill
     * deliveryStreetaddress, deliveryCity or deliveryZipcode, nor the other way round.
     */
    public String deliveryAddress;
    public String deliveryBuilding;
    public String deliveryCity;
    public String deliveryId;
    public String deliveryMode;
    public String deliveryPhonenumber;
    public String deliverySpecialinstructions;
    public String deliveryStreetaddress;
    public String deliveryZipcode;
    /**
     * Text like salesTax, subTotal and total: new BigDecimal("4.50") parses it, while non-numeric
     * text throws NumberFormatException.
     */
    public String discount;
    /**
     * Primitive, so false until set.
     */
    public boolean editable;
    /**
     * One of three identifiers along with oloId and orderRef; none is derived from another here.
     */
    public String id;
    public long oloId;
    public String orderRef;
    /**
     * Kept as unparsed text, as is timePlaced, so comparing times means parsing both first.
     */
    public String readyTime;
    public String salesTax;
    public String status;
    public String subTotal;
    public String timePlaced;
    public String total;
    public String vendorEtxRef;
    public long vendorId;
    public String vendorName;

    /**
     * Null until setProducts or a direct assignment.
     */
    public List<BasketProduct> products;


    public String getOrderRef()
    {
        return orderRef;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getTimePlaced() {
        return timePlaced;
    }

    public long getCustomerHandOffCharge()
    {
        return customerHandOffCharge;
    }

    public String getDeliveryBuilding()
    {
        return deliveryBuilding;
    }

    public String getDeliveryCity()
    {
        return deliveryCity;
    }

    public String getDeliveryId()
    {
        return deliveryId;
    }

    public String getDeliveryMode()
    {
        return deliveryMode;
    }

    public String getDeliveryPhonenumber()
    {
        return deliveryPhonenumber;
    }

    public String getDeliverySpecialinstructions()
    {
        return deliverySpecialinstructions;
    }

    public String getDeliveryStreetaddress()
    {
        return deliveryStreetaddress;
    }

    public String getDeliveryZipcode()
    {
        return deliveryZipcode;
    }

    public String getDiscount()
    {
        return discount;
    }

    public String getId()
    {
        return id;
    }

    public long getOloId()
    {
        return oloId;
    }

    public List<BasketProduct> getProducts() {
        return products;
    }

    public String getReadyTime() {
        return readyTime;
    }

    public String getSalesTax()
    {
        return salesTax;
    }

    public String getStatus()
    {
        return status;
    }

    public String getSubTotal()
    {
        return subTotal;
    }

    public String getTotal()
    {
        return total;
    }

    public String getVendorEtxRef()
    {
        return vendorEtxRef;
    }

    public long getVendorId()
    {
        return vendorId;
    }

    /**
     * Returns vendorName; setVendorNmae is the matching setter.
     */
    public String getVendorNmae()
    {
        return vendorName;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCustomerHandOffCharge(long customerHandOffCharge)
    {
        this.customerHandOffCharge = customerHandOffCharge;
    }

    public void setDeliveryBuilding(String deliveryBuilding)
    {
        this.deliveryBuilding = deliveryBuilding;
    }

    public void setDeliveryCity(String deliveryCity)
    {
        this.deliveryCity = deliveryCity;
    }

    public void setDeliveryId(String deliveryId)
    {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setDeliveryPhonenumber(String deliveryPhonenumber)
    {
        this.deliveryPhonenumber = deliveryPhonenumber;
    }

    public void setDeliverySpecialinstructions(String deliverySpecialinstructions)
    {
        this.deliverySpecialinstructions = deliverySpecialinstructions;
    }

    public void setDeliveryStreetaddress(String deliveryStreetaddress)
    {
        this.deliveryStreetaddress = deliveryStreetaddress;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOloId(long oloId)
    {
        this.oloId = oloId;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }

    public void setSalesTax(String salesTax)
    {
        this.salesTax = salesTax;
    }

    public void setSubTotal(String subTotal)
    {
        this.subTotal = subTotal;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public void setVendorEtxRef(String vendorEtxRef)
    {
        this.vendorEtxRef = vendorEtxRef;
    }

    public void setVendorId(long vendorId)
    {
        this.vendorId = vendorId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVendorNmae(String vendorName)
    {
        this.vendorName = vendorName;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up in this order.
     */
    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
