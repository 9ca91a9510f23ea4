package app.tracking;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for a HashMap<String, String>
 */
public class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    /**
     * The host argument is ignored; the subclass only keeps the generic map type for Gson.
     */
    public StringMapTypeToken(WebBridge host) {
    }
}
