/*
 * Holds one line of a basket or order as public fields, with setters for all of them and getters
 * for some. Each parser fills only the fields its reply carries, so the other fields keep their
 * defaults: 0, false or null. Because it is Serializable, every type it holds must be serializable
 * too, as Choice is. All fields are public, so they can be read or written without the accessors.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;
import java.util.List;

/** One product line of a basket or order, with the fields of each provider's reply. */
public class BasketProduct implements Serializable {

    /**
     * There are three separate identifiers here: id and productId are longs, and itemId is text.
     * None is derived from another.
     */
    public long id;
    public String itemId;
    public long productId;
    public String name;
    /**
     * The quantity is a long, while each Choice keeps its own quantity as text.
     */
    public long quantity;
    /**
     * totalCost and baseCost are kept as text, so any arithmetic on them needs parsing first.
     */
    public String totalCost;
    public String baseCost;
    public String specialInstructions;
    public String recipient;
    public String customData;
    /**
     * Null until setChoices is called, because unlike the lists in CreateBasket, this field has no
     * initial value.
     */
    public List<Choice> choices;
    public boolean alcoholContent;
    public String note;
    /**
     * Discount amounts and the discount type are ints. This class gives no meaning to the type's
     * values.
     */
    public int couponDiscount;
    public int orderDiscount;
    public int itemDiscount;
    public int itemDiscountType;
    public boolean isTaxable;
    public String menuitem;
    public String category;
    public String order_type;
    /**
     * These integer price fields are separate from the text costs above, and no field here is
     * computed from another.
     */
    public int price;
    public int opts_price;
    public int incl_options_price;
    public String size;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setBaseCost(String baseCost) {
        this.baseCost = baseCost;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public boolean isAlcoholContent() {
        return alcoholContent;
    }

    public void setAlcoholContent(boolean alcoholContent) {
        this.alcoholContent = alcoholContent;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public void setOrderDiscount(int orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public void setItemDiscount(int itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public void setItemDiscountType(int itemDiscountType) {
        this.itemDiscountType = itemDiscountType;
    }

    /**
     * The setter keeps the field's is-prefixed name, so it is setIsTaxable, not setTaxable.
     */
    public void setIsTaxable(boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public void setMenuitem(String menuitem) {
        this.menuitem = menuitem;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOpts_price(int opts_price) {
        this.opts_price = opts_price;
    }

    public void setIncl_options_price(int incl_options_price) {
        this.incl_options_price = incl_options_price;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
