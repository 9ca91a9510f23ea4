package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * One modifier on a check item, with its own categories and discounts. Prices and quantity are
 * kept as strings.
 */
public class Modifiers implements Serializable
{
	public static final long serialVersionUID = -4519796348014424610L;

	/**
	 * Categories of the modifier.
	*/
	public List<Categories> categories;

	/**
	 * Discounts of the modifier.
	*/
	public List<Discount> discount;

	/**
	 * FullPrice of the modifier.
	*/
	public String fullPrice;

	/**
	 * Is Modifier Taxable.
	*/
	public Boolean isTaxable;

	/**
	 * Is Modifier Voided.
	*/
	public Boolean isVoided;

	/**
	 * ItemId of the modifier.
	*/
	public String itemId;

	/**
	 * Name of the modifier.
	*/
	public String name;

	/**
	 * Price of the modifier.
	*/
	public String price;

	/**
	 * Quantity of the modifier.
	*/
	public String quantity;

	/**
	 * ReferenceLine of the modifier.
	*/
	public String referenceLine;

	/**
	 * Seat of the modifier.
	*/
	public long seat;

   
	/**
	* @return the categories
	*/
	public List<Categories> getCategories()
	{
		return categories;
	}

	/**
	* @return the discount
	*/
	public List<Discount> getDiscount()
	{
		return discount;
	}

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
	* @return the referenceLine
	*/
	public String getReferenceLine()
	{
		return referenceLine;
	}

	/**
	* @return the seat
	*/
	public long getSeat()
	{
		return seat;
	}

	/**
	* @param categories
	*            the categories to set
	*/
	public void setCategories(List<Categories> categories)
	{
		this.categories = categories;
	}

	/**
	* @param discount
	*            the discount to set
	*/
	public void setDiscount(List<Discount> discount)
	{
		this.discount = discount;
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
   
}
