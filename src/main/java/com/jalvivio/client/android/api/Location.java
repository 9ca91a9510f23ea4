package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * This class holds the location of a store.
 */
public class Location implements Serializable
{
	/**
	 * SerialVersionUID for java serialization.
	 */
	public static final long serialVersionUID = -2473175740890615172L;

	/**
	 * Friendly name of the Location
	 */
	public String name;
	/**
	 * Code of the store.
	 */
	public String code;
	/**
	 * Longitude of the location
	 */
	public Double longitude;
	/**
	 * Latitude of the location
	 */
	public Double latitude;
	/**
	 * Hours of operation of the location
	 */
	public String hoursOfOperation;
	/**
	 * Boolean indicating if the store is Pay By Mobile Active or not
	 */
	public Boolean payByMobileActive;
	/**
	 * Address of the location
	 */
	public Address address;
	/**
	 * Distance of the current location from search origin
	 */
	public Double distance;

	/**
	 * @return the address
	 */
	public Address getAddress()
	{
		return address;
	}

	/**
	 * @return the code
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * @return the distance
	 */
	public Double getDistance()
	{
		return distance;
	}

	/**
	 * @return the hoursOfOperation
	 */
	public String getHoursOfOperation()
	{
		return hoursOfOperation;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude()
	{
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude()
	{
		return longitude;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the payByMobileActive
	 */
	public Boolean getPayByMobileActive()
	{
		return payByMobileActive;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(final Address address)
	{
		this.address = address;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(final String code)
	{
		this.code = code;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(final Double distance)
	{
		this.distance = distance;
	}

	/**
	 * @param hoursOfOperation
	 *            the hoursOfOperation to set
	 */
	public void setHoursOfOperation(final String hoursOfOperation)
	{
		this.hoursOfOperation = hoursOfOperation;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(final Double latitude)
	{
		this.latitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(final Double longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * @param payByMobileActive
	 *            the payByMobileActive to set
	 */
	public void setPayByMobileActive(final Boolean payByMobileActive)
	{
		this.payByMobileActive = payByMobileActive;
	}
	
}
