/*
 * A serializable category record with a type, an id and a name, all Strings; CheckItem keeps a
 * list of these for each item. All fields start as null.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Categories implements Serializable {
	public static final long serialVersionUID = 6094610200017593748L;
	public String categoryType;
	public String id;
	public String name;
	
	public String getCategoryType() {
		return categoryType;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
