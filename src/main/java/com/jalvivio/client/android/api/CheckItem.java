/*
 * Describes one line on a check: type, id, name, reference line, quantity and prices as Strings,
 * taxable and voided flags, discounts, modifiers, a seat number and categories. ComboItem reuses
 * this type to hold a combo's parameters. Each field has a direct getter and setter, though the
 * setter for modifiers carries a different name.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class CheckItem implements Serializable {

	public static final long serialVersionUID = 5010614130218016710L;
	public String type;
	public String itemId;
	public String name;
	public String referenceLine;
	/**
	 * Quantity and the prices are Strings, so arithmetic needs a parse first, such as new
	 * BigDecimal(getPrice()); a null or empty string makes that parse throw.
	 */
	public String quantity;
	public String price;
	/**
	 * Boxed Boolean; Boolean.TRUE.equals(getIsTaxable()) treats null as false without throwing,
	 * and the same pattern suits isVoided.
	 */
	public Boolean isTaxable;
	public String fullPrice;
	public List<DiscountAndServiceChargeItem> discount;
	public List<Modifiers> itemModifiers;
	/**
	 * Primitive long, so an unset seat reads as 0.
	 */
	public long seat;
	public Boolean isVoided; 
	public List<Categories> categories;
	
	public List<Categories> getCategories() {
		return categories;
	}
	public List<DiscountAndServiceChargeItem> getDiscount() {
		return discount;
	}
	public String getFullPrice() {
		return fullPrice;
	}
	public Boolean getIsTaxable() {
		return isTaxable;
	}
	public Boolean getIsVoided() {
		return isVoided;
	}
	public String getItemId() {
		return itemId;
	}
	public List<Modifiers> getItemModifiers() {
		return itemModifiers;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getReferenceLine() {
		return referenceLine;
	}
	public long getSeat() {
		return seat;
	}
	public String getType() {
		return type;
	}
	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}
	public void setDiscount(List<DiscountAndServiceChargeItem> discount) {
		this.discount = discount;
	}
	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}
	public void setIsTaxable(Boolean isTaxable) {
		this.isTaxable = isTaxable;
	}
	public void setIsVoided(Boolean isVoided) {
		this.isVoided = isVoided;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	/**
	 * Writes itemModifiers, the field read by getItemModifiers; to bean tools, setModifiers is a
	 * separate property named modifiers.
	 */
	public void setModifiers(List<Modifiers> itemModifiers) {
		this.itemModifiers = itemModifiers;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setReferenceLine(String referenceLine) {
		this.referenceLine = referenceLine;
	}
	public void setSeat(long seat) {
		this.seat = seat;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
