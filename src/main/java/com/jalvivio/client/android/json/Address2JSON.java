/*
 * Converts between Address2 and a JSON object with the keys street, city, stateProvince,
 * postalCode and country. fromJSON returns null for null input and reads each key through
 * JSONUtil.optString, so values are trimmed and blank ones become null. toJSON writes the same
 * five keys from the getters.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Address2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts either the API or JSON representations of Address.
 */
public class Address2JSON {

    public static Address2 fromJSON(JSONObject json) throws JSONException {
        
        if(json == null){
            return null;
        }
        Address2 value = new Address2();
        value.setStreet(JSONUtil.optString(json, "street"));
        value.setCity(JSONUtil.optString(json, "city"));
        // The stateProvince key feeds setState, while toJSON writes that key from
        // getStateProvince.
        value.setState(JSONUtil.optString(json, "stateProvince"));
        value.setPostalCode(JSONUtil.optString(json, "postalCode"));
        value.setCountry(JSONUtil.optString(json, "country"));
        
        return value;
    }
    
    /**
     * value must be non-null. JSONObject.put with a null value removes the key, so null properties
     * are simply absent from the result.
     */
    public static JSONObject toJSON(Address2 value) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("street", value.getStreet());
        json.put("city", value.getCity());
        json.put("stateProvince", value.getStateProvince());
        json.put("postalCode", value.getPostalCode());
        json.put("country", value.getCountry());   
        return json;
    }

}
