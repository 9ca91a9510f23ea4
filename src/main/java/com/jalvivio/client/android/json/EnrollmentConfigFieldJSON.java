/*
 * Builds an EnrollmentConfigField from JSON, then replaces it with a subclass chosen by the type
 * key. The code reads field, label, required and type first. For "entry" it adds the pattern and
 * non-zero length bounds. For "selection" and "multi-selection" it parses the values array through
 * EnrollmentConfigSelectionFieldValuesJSON. Multi-selection wraps the selection field again and
 * adds non-zero select bounds. Any other or missing type returns the base field.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigMultiSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the JSON representation of an enrollment config field.
 */
public class EnrollmentConfigFieldJSON {

    public static EnrollmentConfigField fromJSON(JSONObject json) throws JSONException {
        
        EnrollmentConfigField value = new EnrollmentConfigField();
        
        value.setField(JSONUtil.optString(json, "field"));
        value.setLabel(JSONUtil.optString(json, "label"));
        value.setRequired(JSONUtil.optBoolean(json, "required"));
        value.setType(JSONUtil.optString(json, "type"));
        
        // A missing, blank or non-numeric bound reads as null, and below a bound of 0 is handled
        // the same as a missing one.
        Long minLength = JSONUtil.optLong(json, "minLength");
        Long maxLength = JSONUtil.optLong(json, "maxLength");
        Long minSelect = JSONUtil.optLong(json, "minSelect");
        Long maxSelect = JSONUtil.optLong(json, "maxSelect");
        
        // Matched case-sensitively, unlike the selection types, so a type of "Entry" falls through
        // and yields the plain base field.
        if("entry".equals(value.getType())){
            EnrollmentConfigEntryField entryField = new EnrollmentConfigEntryField(value);
            entryField.setPattern(JSONUtil.optString(json, "pattern"));
            // Example: minLength "0" parses to 0 and is skipped, leaving the entry field's
            // minLength unset; "5" is read again from json and set to 5.
            if(minLength != null && minLength!=0){
                entryField.setMinLength(JSONUtil.optLong(json, "minLength"));
            }
            if(maxLength != null && maxLength!=0){
                entryField.setMaxLength(JSONUtil.optLong(json, "maxLength"));
            }
            
            
            value =entryField;
        }else if("selection".equalsIgnoreCase(value.getType()) ||"multi-selection".equalsIgnoreCase(value.getType()) ){
        	EnrollmentConfigSelectionField selectionField = new EnrollmentConfigSelectionField(value);
            
            // A missing or empty values array stores null rather than an empty array, so consumers
            // of the selection field must check for null.
            JSONArray array = json.optJSONArray("values");
            if(array != null && array.length() != 0){
                List<EnrollmentConfigSelectionFieldValues> selectionValues = new ArrayList<EnrollmentConfigSelectionFieldValues>();
                for(int i =0;i<array.length();i++){
                    // A non-object element makes getJSONObject throw JSONException, which aborts
                    // the whole field parse.
                    selectionValues.add(EnrollmentConfigSelectionFieldValuesJSON.fromJSON(array.getJSONObject(i)));
                }
                selectionField.setValues(selectionValues.toArray(new EnrollmentConfigSelectionFieldValues[selectionValues.size()]));
            }else{
                selectionField.setValues(null);
            }
            
            // value still holds the base field here, and its type is non-null because one of the
            // comparisons above matched it.
            if(value.getType().equalsIgnoreCase("multi-selection")){
	            EnrollmentConfigMultiSelectionField multiSelectionField = new EnrollmentConfigMultiSelectionField(selectionField);
	            if(maxSelect != null && maxSelect!=0){
	                multiSelectionField.setMaxSelect(JSONUtil.optLong(json, "maxSelect"));
	            }
	            if(minSelect != null && minSelect!=0){
	                multiSelectionField.setMinSelect(JSONUtil.optLong(json, "minSelect"));
	            }
	            
	            value = multiSelectionField;
            }
            else
        	   value =selectionField;
        }
        
        return value;
    }

}
