package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Holds the ordered array of enrollment fields. Elements may be subclasses of
 * EnrollmentConfigField.
 */
public class EnrollmentConfig implements Serializable 
{

	  // Tracks object version for serialization.
	 public static final long serialVersionUID = 1L;

	 /**
	 * Enrollment config Field
	 */
	 public EnrollmentConfigField[] config;

	/**
	 * @return the config
	 */
	public EnrollmentConfigField[] getConfig()
	{
		return config;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(EnrollmentConfigField[] config)
	{
		// The array is stored by reference, not copied, so later changes by the caller are visible
		// here.
		this.config = config;
	}
	 
}
