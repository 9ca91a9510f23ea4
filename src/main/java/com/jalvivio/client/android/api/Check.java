/*
 * A serializable check made of header info, a list of items and totals, with plain accessors;
 * CheckWithRewards wraps one of these.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Check implements Serializable {
	
	public static final long serialVersionUID = 4971380977141905966L;
	/**
	 * The items list is kept by reference and stays null until setItems is called.
	 */
	public List<Items> items;
	public HeaderInfo headerInfo;
	public TotalAmount totals;
	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}
	public List<Items> getItems() {
		return items;
	}
	public TotalAmount getTotals() {
		return totals;
	}
	public void setHeaderInfo(HeaderInfo headerInfo) {
		this.headerInfo = headerInfo;
	}
	public void setItems(List<Items> items) {
		this.items = items;
	}
	public void setTotals(TotalAmount totals) {
		this.totals = totals;
	}
	
	
}
