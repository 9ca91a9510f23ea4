package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A serializable choice entry with a selection flag.
 */
public class ChoiceItems implements Serializable {
	public static final long serialVersionUID = -1584106403802489704L;
	/**
	 * Primitive long, so it is 0 when never set.
	 */
	public long code;
	public String label;
	public String value;
	/**
	 * Defaults to false when never set.
	 */
	public boolean itemSelected;

	/**
	 * @return the code
	 */
	public long getCode() {
		return code;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the itemSelected
	 */
	public boolean isItemSelected() {
		return itemSelected;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(long code) {
		this.code = code;
	}

	/**
	 * @param itemSelected
	 *            the itemSelected to set
	 */
	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
