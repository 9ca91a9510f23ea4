/*
 * Holds a program's type and label plus lists of reward item configs, payment method types,
 * shipping options and card types. JalvivioAPI.getSaleConfigForAccount returns it, and one of its
 * RewardItemConfig entries is what executeSaleForAccount takes.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Program implements Serializable {

	public static final long serialVersionUID = 1020049375960747453L;
	public String programType;
	public String label;
	public List<RewardItemConfig> itemConfig;
	public List<PaymentMethodTypeEntry> paymentMethodTypeEntries;
	public List<ShippingOption> shippingOptions;
	public List<CardTypeEntry> cardTypeEntries;

	/**
	 * getCardtypeEntry and setCardtypeEntry act on cardTypeEntries; the accessor name differs from
	 * the field name, so code that matches by name must use the right one.
	 */
	public List<CardTypeEntry> getCardtypeEntry() {
		return cardTypeEntries;
	}

	public void setCardtypeEntry(List<CardTypeEntry> cardtypeEntry) {
		this.cardTypeEntries = cardtypeEntry;
	}

	/**
	 * Acts on paymentMethodTypeEntries, a list of PaymentMethodTypeEntry, despite the singular
	 * accessor name.
	 */
	public List<PaymentMethodTypeEntry> getPaymentMethodType() {
		return paymentMethodTypeEntries;
	}

	public void setPaymentMethodType(List<PaymentMethodTypeEntry> paymentMethodType) {
		this.paymentMethodTypeEntries = paymentMethodType;
	}

	public List<ShippingOption> getShippingOptions() {
		return shippingOptions;
	}

	public void setShippingOptions(List<ShippingOption> shippingOptions) {
		this.shippingOptions = shippingOptions;
	}

	public List<RewardItemConfig> getItemConfig() {
		return itemConfig;
	}

	public void setItemConfig(List<RewardItemConfig> itemConfig) {
		this.itemConfig = itemConfig;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getProgramType() {
		return programType;
	}

	public void setProgramType(String programType) {
		this.programType = programType;
	}

}
