package com.jalvivio.client.android.database;

import java.io.Serializable;

/**
 * Database bean for the default identity of a user.
 * 
 * @see Identity
 */
public class DefaultIdentity implements Serializable {
	/** The serialization version of this object. */
	public static final long serialVersionUID = 7739551423452575749L;
	
	/** The ID of the Identity. */
	public int id;
	/** The username of the user. */
	public String username;
	
	/** The cardNumber of the user. */
	public String cardNum;
	
	/**
	 * Instantiates a new identity database bean.
	 * 
	 * @param id the ID for the identity
	 * @param username the username for the identity
	 */
	public DefaultIdentity(int id, String username, String cardNum) {
		// Fields are stored as given, with no null checks.
		this.id = id;
		this.username = username;
		this.cardNum =cardNum;	
	}	
}
