package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One discount or service-charge line of a check. Every price and quantity is kept as an unparsed
 * string, so callers must do their own parsing.
 */
public class DiscountAndServiceChargeItem implements Serializable
{
	/**
	 * The same value appears in DiscountItem. Each class is checked separately, so the shared
	 * number causes no clash.
	 */
	public static final long serialVersionUID = 3985582011676957611L;

	/**
	 * ItemId of Discount Service Charges(only for check details).
	 */
	public String itemId;
	/**
	 * Name of Discount Service Charges(only for check details).
	 */
	public String name;

	/**
	 * Price of Discount Service Charges(only for check details).
	 */
	public String price;

	/**
	 * Quantity of Discount Service Charges(only for check details).
	 */
	public String quantity;

	/**
	 * Discount Service Charges is Taxable(only for check details).
	 */
	public Boolean isTaxable;

	/**
	 * Discount Service Charges is Voided(only for check details).
	 */
	public Boolean isVoided;

	/**
	 * FullPrice of Discount Service Charges(only for check details).
	 */
	public String fullPrice;
	/**
	 * Seat of Discount Service Charges(only for check details).
	 */
	public long seat;
	/**
	 * Type of Discount Service Charges(only for check details).
	 * if list shows Discount
	 * 		or Service Charge 
	 */
	public String type;
	
	/**
	 * ReferenceLine of Discount Service Charges(only for check details).
	 */
	public String referenceLine;

	/**
	 * @return the fullPrice
	 */
	public String getFullPrice()
	{
		return fullPrice;
	}

	/**
	 * @return the isTaxable
	 */
	public Boolean getIsTaxable()
	{
		return isTaxable;
	}

	/**
	 * @return the isVoided
	 */
	public Boolean getIsVoided()
	{
		return isVoided;
	}

	/**
	 * @return the itemId
	 */
	public String getItemId()
	{
		return itemId;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the price
	 */
	public String getPrice()
	{
		return price;
	}

	/**
	 * @return the quantity
	 */
	public String getQuantity()
	{
		return quantity;
	}

	/**
	 * @return referenceLine
	 */
	public String getReferenceLine()
	{
		return referenceLine;
	}
	
	/**
	 * @return seat
	 */
	public long getSeat()
	{
		return seat;
	}
	
	/**
	 * @return type
	 */
	public String getType()
	{
		return type;
	}
	
	/**
	 * @param fullPrice
	 *            the fullPrice to set
	 */
	public void setFullPrice(String fullPrice)
	{
		this.fullPrice = fullPrice;
	}

	/**
	 * @param isTaxable
	 *            the isTaxable to set
	 */
	public void setIsTaxable(Boolean isTaxable)
	{
		this.isTaxable = isTaxable;
	}

	/**
	 * @param isVoided
	 *            the isVoided to set
	 */
	public void setIsVoided(Boolean isVoided)
	{
		this.isVoided = isVoided;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price)
	{
		this.price = price;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(String quantity)
	{
		this.quantity = quantity;
	}

	/**
	 * @param referenceLine
	 *            the referenceLine to set
	 */
	public void setReferenceLine(String referenceLine)
	{
		this.referenceLine = referenceLine;
	}
	
	/**
	 * @param seat
	 *            the seat to set
	 */
	public void setSeat(long seat)
	{
		this.seat = seat;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}
}
