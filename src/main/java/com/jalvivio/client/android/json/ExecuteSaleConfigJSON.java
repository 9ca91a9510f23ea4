/*
 * Serializes a sale's shipping address and shipping contact into JSON objects. putOpt skips a key
 * whose value is null, so each output holds only the properties that are set.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.RewardItemConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteSaleConfigJSON {	
	public static JSONObject orderItemToJSON(RewardItemConfig itemConfig)
    {
        return null;
    }
	
	/**
	 * address must be non-null; a null argument throws NullPointerException at the first getter
	 * call.
	 */
	public static JSONObject shippingAddressToJSON(Address address) throws JSONException
    {
		JSONObject json = new JSONObject();
        json.putOpt("address1", address.getAddress1());
        json.putOpt("address2", address.getAddress2() );
		json.putOpt("stateProvince", address.getStateProvince());
    	json.putOpt("country", address.getCountry() );
        json.putOpt("city", address.getCity());
        json.putOpt("postalCode", address.getPostalCode());
    	json.putOpt("phone", address.getPhone());
        // The address1 value is written a second time under street, so both keys carry the same
        // text.
        json.putOpt("street", address.getAddress1());
        return json;
    }
	
	/**
	 * contact must be non-null for the same reason as address above.
	 */
	public static JSONObject shippingContactToJSON(Contact contact) throws JSONException
    {
		JSONObject json = new JSONObject();
        json.putOpt("firstName", contact.getFirstName());
        json.putOpt("lastName", contact.getLastName() );
		json.putOpt("email", contact.getEmail());
    	json.putOpt("phone", contact.getPhone() );

        return json;
    }
	
}
