package com.jalvivio.client.android.api.exception;

/**
 * Exception thrown for API errors, carrying the raw response.
 */
public class PxException extends Exception {
    /**
     * Changing this id breaks deserialization of previously serialized instances.
     */
    public static final long serialVersionUID = 6459560879064687977L;
    public String response;
    
    /**
     *
     * @param message The message detailing the Exception
     * @param response The response that caused the Exception
     */
    public PxException(String message, String response) {
        super(message);
        // Kept so callers can inspect the raw response text; may be null.
        this.response = response;
    }

    public String getResponse(){
        return this.response;
    }
}
