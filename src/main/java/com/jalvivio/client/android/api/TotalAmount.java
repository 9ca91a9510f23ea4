package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * Totals of a check, as decimal text, with the itemized totals they were summed from.
 */
public class TotalAmount implements Serializable {
	public static final long serialVersionUID = -8244120389452300515L;
	public String subTotal;
	public String taxTotal;
	public String tipTotal;
	public List<ItemizedTotals> itemizedTotals;

	public String getSubTotal() {
		return subTotal;
	}

	public String getTaxTotal() {
		return taxTotal;
	}

	public String getTipTotal() {
		return tipTotal;
	}
}
