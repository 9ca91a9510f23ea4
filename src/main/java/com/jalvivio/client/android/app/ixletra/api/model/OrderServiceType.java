/*
 * Pairs an order service type string and its API provider with a ServiceChannel and a Restaurant.
 * It is Serializable, so writing an instance with Java serialization also requires ServiceChannel
 * and Restaurant to be serializable.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.jalvivio.client.android.app.ixletra.api.Restaurant;

import java.io.Serializable;

public class OrderServiceType implements Serializable {
	public String apiProvider;

	/**
	 * This field shares the class's name but is a plain String, distinct from the enclosing type.
	 */
	public String orderServiceType;

	public ServiceChannel serviceChannel;

	public Restaurant restaurant;


	public String getOrderServiceType ()
	{
		return orderServiceType;
	}

	public void setOrderServiceType (String orderServiceType)
	{
		this.orderServiceType = orderServiceType;
	}

	public String getApiProvider ()
	{
		return apiProvider;
	}

	public void setApiProvider (String apiProvider)
	{
		this.apiProvider = apiProvider;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	public ServiceChannel getServiceChannel() {
		return serviceChannel;
	}

	public void setServiceChannel(ServiceChannel serviceChannel) {
		this.serviceChannel = serviceChannel;
	}
}
