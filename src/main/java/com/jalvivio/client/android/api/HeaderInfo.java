package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Header data for one check. The times are kept as unparsed strings.
 */
public class HeaderInfo implements Serializable
{
	public static final long serialVersionUID = -5546834380695983950L;

	/**
	* Cashier of the header info.
	*/
	public String cashier;

	/**
	* Close time of the header info.
	*/
	public String closeTime;

	/**
	* isReturn of the header info.
	*/
	public Boolean isReturn;
	
	/**
	* Number of the header info.
	*/
	public String number;

	/**
	* Open time of the header info.
	*/
	public String openTime;


	/**
	* RevenueCenterName of the header info.
	*/
	public String revenueCenterName;

	/**
	* RevenueCenterNumber of the header info.
	*/
	public long revenueCenterNumber;

	/**
	* SeatCount of the header info.
	*/
	public long seatCount;
	
	/**
	* TableNumber of the header info.
	*/
	public String tableNumber;
	
	/**
	* UniqueIdentifier of the header info.
	*/
	public String uniqueIdentifier;

	/**
	* @return the cashier
	*/
	public String getCashier()
	{
		return cashier;
	}

	/**
	* @return the closeTime
	*/
	public String getCloseTime()
	{
		return closeTime;
	}

	/**
	* @return the isReturn
	*/
	public Boolean getIsReturn()
	{
		return isReturn;
	}

	/**
	* @return the number
	*/
	public String getNumber()
	{
		return number;
	}

	/**
	* @return the openTime
	*/
	public String getOpenTime()
	{
		return openTime;
	}

	
	/**
	* @return the revenueCenterName
	*/
	public String getRevenueCenterName()
	{
		return revenueCenterName;
	}

	/**
	* @return the revenueCenterNumber
	*/
	public long getRevenueCenterNumber()
	{
		return revenueCenterNumber;
	}

	/**
	 * @return the seatCount
	*/
	public long getSeatCount()
	{
		return seatCount;
	}

	/**
	* @return the tableNumber
	*/
	public String getTableNumber()
	{
		return tableNumber;
	}
	
	/**
	* @return the uniqueIdentifier
	*/
	public String getUniqueIdentifier()
	{
		return uniqueIdentifier;
	}
	
	/**
	* @param cashier
	*            the cashier to set
	*/
	public void setCashier(String cashier)
	{
		this.cashier = cashier;
	}

	/**
	* @param closeTime
	*            the closeTime to set
	*/
	public void setCloseTime(String closeTime)
	{
		this.closeTime = closeTime;
	}

	/**
     * @param isReturn
     * 				the isReturn to set
     */
    public void setIsReturn(Boolean isReturn)
    {
		this.isReturn = isReturn;
    }
    
    /**
	* @param number
	*            the number to set
	*/
	public void setNumber(String number)
	{
		this.number = number;
	}

	/**
	* @param openTime
	*             the openTime to set
	*/
	public void setOpenTime(String openTime)
	{
		this.openTime = openTime;
	}

	

	/**
	* @param revenueCenterName
	*            the revenueCenterName to set
	*/
	public void setRevenueCenterName(String revenueCenterName)
	{
		this.revenueCenterName = revenueCenterName;
	}

	/**
	* @param revenueCenterNumber
	*           the revenueCenterNumber to set
	*/
	public void setRevenueCenterNumber(long revenueCenterNumber)
	{
		this.revenueCenterNumber = revenueCenterNumber;
	}

	/**
	* @param seatCount
	*           the seatCount to set
	*/
	public void setSeatCount(long seatCount)
	{
		this.seatCount = seatCount;
	}

	/**
	* @param tableNumber
	*            the tableNumber to set
	*/
	public void setTableNumber(String tableNumber)
	{
		this.tableNumber = tableNumber;
	}
	
	/**
	* @param uniqueIdentifier
	*            the uniqueIdentifier to set
	*/
	public void setUniqueIdentifier(String uniqueIdentifier)
	{
		this.uniqueIdentifier = uniqueIdentifier;
	}

	

}
