/*
 * Converts the top-level enrollment config JSON into an EnrollmentConfig. Its config array holds
 * one field per entry of the fields array, in order, each parsed by EnrollmentConfigFieldJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the JSON representation of an enrollment config.
 */
public class EnrollmentConfigJSON {

    public static EnrollmentConfig fromJSON(JSONObject json) throws JSONException {
        if(json == null){
            return null;
        }
        
        EnrollmentConfig value = new EnrollmentConfig();
        
        JSONArray array = json.optJSONArray("fields");
        // A null json and a missing or empty fields array both give null, so callers cannot tell a
        // config with no fields from no config at all.
        if(array == null || array.length() == 0){
            return null;
        }else{
            List<EnrollmentConfigField> fields = new ArrayList<EnrollmentConfigField>();
            for(int i = 0; i<array.length(); i++){
                // Each element must be a JSON object; otherwise getJSONObject throws JSONException
                // and the entire config fails to parse.
                fields.add(EnrollmentConfigFieldJSON.fromJSON(array.getJSONObject(i)));
            }
            
            value.setConfig(fields.toArray(new EnrollmentConfigField[fields.size()]));
        }
        
        
        return value;
    }
    

}
