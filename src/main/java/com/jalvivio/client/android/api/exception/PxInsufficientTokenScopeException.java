/*
 * Checked exception that keeps the raw response text alongside its message, readable through
 * getResponse.
 */
package com.jalvivio.client.android.api.exception;

public class PxInsufficientTokenScopeException extends Exception {
    public static final long serialVersionUID = -3858933897016432281L;
    public String  response;

    public PxInsufficientTokenScopeException(String messages, String response) {
        super(messages);
        this.response =  response;
    }

    public String getResponse() {
        return response;
    }
}
