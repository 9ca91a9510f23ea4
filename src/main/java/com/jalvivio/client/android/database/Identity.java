package com.jalvivio.client.android.database;

import java.io.Serializable;
import java.util.Date;

/**
 * Main database bean for a user. This object holds the two types of data
 * that need to be persisted: identity data and access token data.
 */
public class Identity implements Serializable {
	/** The serialization version of this object. */
	public static final long serialVersionUID = 3711783663563197318L;
	
	/** The ID of the Identity. */
	public int id;
	
	/** The username of the user. */
	public String username;
	
	/** The cardNumber of the user. */
	public String cardNum;
	
	/** Boolean flag indicating if the user is registered. */
	public boolean isRegistered;
	
	/** The access token for the user. */
	public String accessToken;
	
	/** The refresh token for the user. */
	public String refreshToken;
	
	/** The expiration time for the access token. */
	public Date expirationTime;
	
	/**
	 * Instantiates a new identity database bean.
	 * 
	 * @param id the ID for the identity
	 * @param username the username for the identity
	 * @param isRegistered the isregistered flag for the identity
	 * @param accessToken the access token for the identity's authorization
	 * @param refreshToken the refresh token for the identity's authorization
	 * @param expirationTime the expiration time for the identity's authorization
	 */
	public Identity(int id, String username, String cardNum, boolean isRegistered, String accessToken, String refreshToken, Date expirationTime) {
		// Every argument is stored as given; null tokens or a null expiration time are accepted.
		this.id = id;
		this.username = username;
		this.isRegistered = isRegistered;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expirationTime = expirationTime;
		// cardNum is assigned last, but it does not depend on the other fields.
		this.cardNum =cardNum;
	}
	
}
