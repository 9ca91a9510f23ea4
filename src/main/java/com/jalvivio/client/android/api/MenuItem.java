package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Wrapper that holds the parameters of one menu item on a check.
 */
public class MenuItem implements Serializable
{
	public static final long serialVersionUID = -3548292604114100502L;
	
	/**
	 * Menu item params for the check.
	 */
	public CheckItem menuItemParams;

	/**
	 * @return the menuItemParams
	 */
	public CheckItem getMenuItemParams()
	{
		return menuItemParams;
	}

	/**
	 * @param menuItemParams
	 *            the menuItemParams to set
	 */
	public void setMenuItemParams(final CheckItem menuItemParams)
	{
		this.menuItemParams = menuItemParams;
	}
	
}
