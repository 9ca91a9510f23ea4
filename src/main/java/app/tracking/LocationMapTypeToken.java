/*
 * Gson type token for HashMap<String,String>, used by WebBridge.tagEvent to parse event
 * properties.
 */
package app.tracking;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LocationMapTypeToken extends TypeToken<HashMap<String,String>> {
    public LocationMapTypeToken(WebBridge webBridge) {
    }
}
