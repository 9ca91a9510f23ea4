package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Holder for one check line. Exactly one of the item fields is expected to be non-null, and the
 * getters tell which kind the line is.
 */
public class Items implements Serializable
{
	/**
	 * All referenced item types must be Serializable, or serializing an Items instance throws.
	 */
	public static final long serialVersionUID = -1901788018343638745L;

	/**
	 * Menu item params for the check.
	 */
	public MenuItem menuItem;
	
	/**
	 * Combo item params for the check.
	 */
	public ComboItem comboItem;
	
	/**
	 * Discount item params for the check.
	 */
	public DiscountItem discountItem;
	
	/**
	 * Service Charge item params for the check.
	 */
	public ServiceChargeItem serviceChargeItem;
	
	/**
	 * Tender item params for the check.
	 */
	public TenderItem tenderItem;
	
	/**
	 * @return the comboItem
	 */
	public ComboItem getComboItem()
	{
		return comboItem;
	}

	/**
	 * @return the DiscountItem
	 */
	public DiscountItem getDiscountItem()
	{
		return discountItem;
	}

	/**
	 * @return the menuItem
	 */
	public MenuItem getMenuItem()
	{
		return menuItem;
	}

	/**
	 * @return the serviceChargeItem
	 */
	public ServiceChargeItem getServiceChargeItem()
	{
		return serviceChargeItem;
	}
	
	/**
	 * @return the tenderItem
	 */
	public TenderItem getTenderItem()
	{
		return tenderItem;
	}
	
	/**
	 * @param comboItem
	 *            the comboItem to set
	 */
	public void setComboItem(final ComboItem comboItem)
	{
		this.comboItem = comboItem;
	}

	/**
	 * @param discountItem
     *    			the discountItem to set
	 */
	public void setDiscountItem(final DiscountItem discountItem)
	{
		this.discountItem = discountItem;
	}
	
	/**
	 * @param menuItem
	 *            the menuItem to set
	 */
	public void setMenuItem(final MenuItem menuItem)
	{
		this.menuItem = menuItem;
	}

	/**
	 * @param serviceChargeItem
	 *            the serviceChargeItem to set
	 */
	public void setServiceChargeItem(final ServiceChargeItem serviceChargeItem)
	{
		this.serviceChargeItem = serviceChargeItem;
	}
	
	/**
	 * @param tenderItem
	 *            the tenderItem to set
	 */
	public void setTenderItem(final TenderItem tenderItem)
	{
		this.tenderItem = tenderItem;
	}
	
}
