package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * One itemized total line. Every value is kept as a string, so callers must parse the total
 * themselves.
 */
public class ItemizedTotals implements Serializable
{
	public static final long serialVersionUID = 7568984390585913124L;

	/**
	 * id of the check total
	*/
	public String id;

	/**
	 * item type of the check total
	*/
	public String itemizerType;

	/**
	 * total amount of the check total
	*/
	public String total;

   
   /**
    * @return the id
    */
   public String getId()
   {
   	return id;
   }

   /**
    * @return the itemizerType
    */
   public String getItemizerType()
   {
   	return itemizerType;
   }

   /**
    * @return the total
    */
   public String getTotal()
   {
   	return total;
   }

   /**
    * @param id the id to set
    */
   public void setId(String id)
   {
   	this.id = id;
   }

   /**
    * @param itemizerType the itemizerType to set
    */
   public void setItemizerType(String itemizerType)
   {
   	this.itemizerType = itemizerType;
   }

   /**
    * @param total the total to set
    */
   public void setTotal(String total)
   {
   	this.total = total;
   }

}
