package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.RewardItemConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteSaleConfigJSON {	
	/**
	 * Always returns null.
	 */
	public static JSONObject orderItemToJSON(RewardItemConfig type)
    {
		JSONObject result = null;

        return result;
    }
	
	public static JSONObject shippingAddressToJSON(Address type) throws JSONException
    {
		JSONObject json = new JSONObject();
        // putOpt leaves out keys whose value is null, so absent parts are omitted rather than
        // written as JSON null.
        json.putOpt("address1", type.getAddress1());
        json.putOpt("address2", type.getAddress2() );
		json.putOpt("stateProvince", type.getStateProvince());
    	json.putOpt("country", type.getCountry() );
        json.putOpt("city", type.getCity());
        json.putOpt("postalCode", type.getPostalCode());
    	json.putOpt("phone", type.getPhone());
        // "street" repeats address1, so both keys carry the same value.
        json.putOpt("street", type.getAddress1());
        return json;
    }
	
	public static JSONObject shippingContactToJSON(Contact type) throws JSONException
    {
		// Missing name, email or phone keys are left out of the result.
		JSONObject json = new JSONObject();
        json.putOpt("firstName", type.getFirstName());
        json.putOpt("lastName", type.getLastName() );
		json.putOpt("email", type.getEmail());
    	json.putOpt("phone", type.getPhone() );

        return json;
    }
	
}
