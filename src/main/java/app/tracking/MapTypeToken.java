/*
 * Gson type token whose getType() describes HashMap<String,String> for JSON parsing.
 */
package app.tracking;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MapTypeToken extends TypeToken<HashMap<String,String>> {
    public MapTypeToken(MobileUserSession mobileUserSession) {

    }
}
