package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

/**
 A class to expose expiration date and amount 
 */

public class Expiration implements Serializable 
{
	/**
	   * SerialVersionUID for java serialization.
	   */
	 public static final long serialVersionUID = -8493952759039503420L;
	 
	 /**
	   * Expiring amount.
	   */
	public BigDecimal amount;
	
	/**
	   * Expiration date.
	   */
	public Date expirationDate;

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount()
	{
		return amount;
	}

	/**
	 * @return the expirationDate
	 */
	public Date getExpirationDate()
	{
		return expirationDate;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	/**
	 * @param expirationDate the expirationDate to set
	 */
	public void setExpirationDate(Date expirationDate)
	{
		this.expirationDate = expirationDate;
	}
	
	

}
