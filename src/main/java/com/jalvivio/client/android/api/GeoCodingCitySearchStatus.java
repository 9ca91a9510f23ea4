package com.jalvivio.client.android.api;

/**
 * Not Serializable, and android.location.Location is not Serializable either, so this class cannot
 * pass through Java serialization.
 */
public class GeoCodingCitySearchStatus
{
	/**
	 * citySearchStatus tells what is the status of city query.
	 */
	public String citySearchStatus;
	
	/**
	 * cityLocation contains location information of city
	 */
	public android.location.Location cityLocation;

	/**
	 * @return the cityLocation
	 */
	public android.location.Location getCityLocation()
	{
		return cityLocation;
	}

	/**
	 * @return the citySearchStatus
	 */
	public String getCitySearchStatus()
	{
		return citySearchStatus;
	}

	/**
	 * @param cityLocation the cityLocation to set
	 */
	public void setCityLocation(android.location.Location cityLocation)
	{
		this.cityLocation = cityLocation;
	}

	/**
	 * @param citySearchStatus the citySearchStatus to set
	 */
	public void setCitySearchStatus(String citySearchStatus)
	{
		this.citySearchStatus = citySearchStatus;
	}

}
