package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Region around a store's coordinates, tagged with a type and the store code.
 */
public class GeoRegions implements Serializable
{
	/**
	 * SerialVersionUID for java serialization.
	 */
	public static final long serialVersionUID = 209910563047483489L;

	/**
	 * Coordinates for store location.
	 */
	public Coordinates coordinates;

	/**
	 * Radius of the region around the coordinates.
	 */
	public Long radius;

	/**
	 * Region Type used to categories regions.
	 */
	public String regionType;

	/**
	 * Code of restaurant.
	 */
	public String storeCode;

	/**
	 * @return coordinates
	 */
	public Coordinates getCoordinates()
	{
		return coordinates;
	}

	/**
	 * @return radius
	 */
	public Long getRadius()
	{
		return radius;
	}

	/**
	 * @return regionType
	 */
	public String getRegionType()
	{
		return regionType;
	}

	/**
	 * @return storeCode
	 */
	public String getStoreCode()
	{
		return storeCode;
	}

	/**
	 * @param coordinates
	 *            the coordinates to set
	 */
	public void setCoordinates(final Coordinates coordinates)
	{
		this.coordinates = coordinates;
	}

	/**
	 * @param radius
	 *            the radius to set
	 */
	public void setRadius(final Long radius)
	{
		this.radius = radius;
	}

	/**
	 * @param regionType
	 *            the regionType to set
	 */
	public void setRegionType(final String regionType)
	{
		this.regionType = regionType;
	}

	/**
	 * @param storeCode
	 *            the storeCode to set
	 */
	public void setStoreCode(final String storeCode)
	{
		this.storeCode = storeCode;
	}
}
