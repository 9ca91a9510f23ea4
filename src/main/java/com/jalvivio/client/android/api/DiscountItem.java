package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Wrapper that holds exactly one DiscountAndServiceChargeItem in the discountItem slot of Items.
 */
public class DiscountItem implements Serializable
{

	public static final long serialVersionUID = 3985582011676957611L;
	/**
	 * Discount item params for the check.
	 */
	public DiscountAndServiceChargeItem discountItem;
	
	/**
	 * @return the DiscountItem
	 */
	public DiscountAndServiceChargeItem getDiscountItem()
	{
		return discountItem;
	}
	
	/**
	 * @param discountItem
     *    			the discountItem to set
	 */
	public void setDiscountItem(DiscountAndServiceChargeItem discountItem)
	{
		this.discountItem = discountItem;
	}
}
