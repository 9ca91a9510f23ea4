/*
 * Static helpers read optional values from an org.json JSONObject into boxed types. A null object,
 * a missing key or a blank string gives null rather than an exception. The numeric and date
 * readers trim the optString text and then parse it. A malformed value gives null, except in
 * optBigDecimal, which throws. putOptTyped writes the other way and wraps a non-null value in a
 * one-element array.
 */
package com.jalvivio.client.android.json;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helper methods that can be used to convert JSON values to a more useful type. All of the opt methods
 * will handle null objects and values properly.
 * 
 *
 */
public class JSONUtil {
    public static BigDecimal optBigDecimal(JSONObject json, String name){
        if(json == null) return null;
        String rawValue = json.optString(name);
        if(rawValue == null || rawValue.trim().length() == 0) return null;
        try {
            // The catch rethrows unchanged, so a non-numeric value such as "abc" throws
            // NumberFormatException instead of returning null as the other readers do.
            return new BigDecimal(rawValue.trim());
        } catch (NumberFormatException e){
            throw e;
        }
    }

    public static Boolean optBoolean(JSONObject json, String name){
        if(json == null) return null;
        Object value = json.opt(name);
        if(value == null) return null;
        // The key exists at this point, so a value that is neither a boolean nor the text true or
        // false gives false rather than null.
        return json.optBoolean(name);
    }
    
    public static Date optDate(JSONObject json, String name){
        if(json == null) return null;
        String rawValue = json.optString(name);
        if(rawValue == null || rawValue.trim().length() == 0) return null;
        try {
            // Requires the year-month-day form accepted by java.sql.Date.valueOf; any other
            // layout, including one with a time part, gives null.
            return Date.valueOf(rawValue.trim());
        } catch (IllegalArgumentException e){
            return null;
        }
    }
    
    public static Double optDouble(JSONObject json, String name){
        if(json == null) return null;
        String rawValue = json.optString(name);
        if(rawValue == null || rawValue.trim().length() == 0) return null;
        try {
            return Double.valueOf(rawValue.trim());
        } catch (NumberFormatException e){
            return null;
        }
    }

    public static Integer optInteger(JSONObject json, String name){
        if(json == null) return null;
        String rawValue = json.optString(name);
        if(rawValue == null || rawValue.trim().length() == 0) return null;
        try {
            // Integer.valueOf rejects a decimal point, so "12.0" gives null while " 12 " gives 12
            // after trimming.
            return Integer.valueOf(rawValue.trim());
        } catch (NumberFormatException e){
            return null;
        }
    }

    /**
     * Like optInteger, but a blank, missing or malformed value gives 0 instead of null.
     */
    public static int optInt(JSONObject json, String name){
        Integer value = optInteger(json, name);
        return value == null ? 0 : value;
    }

    public static Long optLong(JSONObject json, String name){
        if(json == null) return null;
        String rawValue = json.optString(name);
        if(rawValue == null || rawValue.trim().length() == 0) return null;
        try {
            // EnrollmentConfigFieldJSON reads its length and select bounds here; "5" gives 5L, and
            // "5.5" or "abc" give null.
            return Long.valueOf(rawValue.trim());
        } catch (NumberFormatException e){
            return null;
        }
    }

    public static String optString(JSONObject json, String name){
        if(json == null) return null;
        String rawValue = json.optString(name);
        if(rawValue == null || rawValue.trim().length() == 0) return null;
        return rawValue.trim();
    }
    
    public static void putOptTyped(JSONObject json, String name, Object value) throws JSONException {
        if(value == null){
            return;
        }else{
            // Example: value 7 under "qty" becomes {"qty":[7]}. A null value returns early and
            // leaves any existing mapping for name untouched.
            JSONArray array = new JSONArray();
            array.put(value);
            json.put(name, array);
        }
    }
    
   
    
    
}
