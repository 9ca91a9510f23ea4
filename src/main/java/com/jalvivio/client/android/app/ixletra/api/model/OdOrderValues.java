/*
 * Holds one chosen value as public mutable fields with matching accessors: name, level, pizzaSide
 * and doublingOption as strings, and quantity as an int. The strings start empty, so reads return
 * null only if null is assigned, and quantity starts at 0.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

public class OdOrderValues {

	public String name = "", level = "";
	public int quantity;
	public String pizzaSide = "";
	public String doublingOption = "";

	public String getDoublingOption() {
		return doublingOption;
	}

	public String getLevel()
	{
		return level;
	}

	public String getName()
	{
		return name;
	}

	public String getPizzaSide()
	{
		return pizzaSide;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setDoublingOption(String doublingOption) {
		this.doublingOption = doublingOption;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPizzaSide(String pizzaSide)
	{
		this.pizzaSide = pizzaSide;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
}
