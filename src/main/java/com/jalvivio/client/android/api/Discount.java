package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Serializable value object for a single discount. Amount and price are doubles here, while
 * DiscountAndServiceChargeItem and Modifiers carry prices as strings.
 */
public class Discount implements Serializable
{
	/**
	 * Changing this value makes previously serialized Discount instances fail to deserialize with
	 * an InvalidClassException.
	 */
	public static final long serialVersionUID = -2777543540099656961L;

	/**
	 * Discount amount.
	 */
	public double amount;

	/**
	 * Discount Code.
	 */
	public String code;

	/**
	 * Discount description.
	 */
	public String description;

	/**
	 * Price.
	 */
	public double price;

	/**
	 * @return the amount
	 */
	public double getAmount()
	{
		return amount;
	}

	/**
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return the price
	 */
	public double getPrice()
	{
		return price;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(final double amount)
	{
		this.amount = amount;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(final String code)
	{
		this.code = code;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(final String description)
	{
		this.description = description;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(final double price)
	{
		this.price = price;
	}
}
