/*
 * Only amount and name have getters, so the other fields are read directly. seat is a Long object
 * and may be null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A payment (tender) line on a check; amounts are decimal text.
 */
public class TenderItem implements Serializable {
	public static final long serialVersionUID = 1470339001622471985L;
	public String type;
	public String itemId;
	public String name;
	public String amount;
	public Long seat;
	public String referenceLine;
	public CreditCardTenderItem detail;

	public String getAmount() {
		return amount;
	}

	public String getName() {
		return name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReferenceLine(String referenceLine) {
		this.referenceLine = referenceLine;
	}

	public void setSeat(Long seat) {
		this.seat = seat;
	}

	/**
	 * Despite its name, this setter writes the detail field.
	 */
	public void setTenderItemDetails(CreditCardTenderItem detail) {
		this.detail = detail;
	}

	public void setType(String type) {
		this.type = type;
	}
}
