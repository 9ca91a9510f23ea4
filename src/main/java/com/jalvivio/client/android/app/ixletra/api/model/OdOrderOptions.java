/*
 * Holds one option entry as a key and a category string plus a list of OdOrderValues; key and
 * category start as empty strings, while value starts null until a list is set.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.util.List;

public class OdOrderOptions {

	public String key = "", category = "";
	public List<OdOrderValues> value;

	public String getCategory() {
		return category;

	}

	public String getKey()
	{
		return key;
	}

	public List<OdOrderValues> getValue() {
		return value;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setValue(List<OdOrderValues> value) {
		this.value = value;
	}
}
