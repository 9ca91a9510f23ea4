/*
 * Holds an order guide's name, id and distribution type id as public string fields with plain
 * accessors. It is Serializable, and every field starts null until set, with no checks or
 * defaults.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import java.io.Serializable;

public class OrderGuideType implements Serializable {
	public String orderGuideName;

	public String orderGuideId;

	public String distributionTypeId;


	public String getDistributionTypeId ()
	{
		return distributionTypeId;
	}

	public void setDistributionTypeId (String distributionTypeId)
	{
		this.distributionTypeId = distributionTypeId;
	}

	public String getOrderGuideId ()
	{
		return orderGuideId;
	}

	public void setOrderGuideId (String orderGuideId)
	{
		this.orderGuideId = orderGuideId;
	}

	public String getOrderGuideName() {
		return orderGuideName;
	}

	public void setOrderGuideName(String orderGuideName) {
		this.orderGuideName = orderGuideName;
	}
}
