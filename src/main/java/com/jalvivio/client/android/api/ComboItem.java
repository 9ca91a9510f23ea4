/*
 * Pairs a list of MenuItem entries with one CheckItem that holds the combo's parameters.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class ComboItem implements Serializable {
	public static final long serialVersionUID = 682247190438236551L;
	public List<MenuItem> comboMenuItem;
	public CheckItem comboItemParams;
	public CheckItem getComboItemParams() {
		return comboItemParams;
	}
	public List<MenuItem> getComboMenuItem() {
		return comboMenuItem;
	}
	/**
	 * Writes comboItemParams; because the setter name spells Parems, it does not form a bean pair
	 * with getComboItemParams.
	 */
	public void setComboItemParems(CheckItem comboItemParams) {
		this.comboItemParams = comboItemParams;
	}
	public void setComboMenuItem(List<MenuItem> comboMenuItem) {
		this.comboMenuItem = comboMenuItem;
	}
}
