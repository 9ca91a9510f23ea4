/*
 * Describes one tax line: amount, rate, name, order type, label and ids, all kept as strings. Gson
 * annotations map JSON keys such as "order_type" and "tax_id" to the camel-case fields.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tax implements Serializable {

    @Expose
    @SerializedName("amount")
    public String amount;
    @Expose
    public String id;
    public String label;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("order_type")
    public String orderType;
    @Expose
    @SerializedName("rate")
    public String rate;
    public String tax;

    @Expose
    @SerializedName("tax_id")
    public String taxId;

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRate() {
        return rate;
    }

    public String getTax() {
        return tax;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }
}
