/*
 * Checked exception carrying only a message, with no extra fields.
 */
package com.jalvivio.client.android.api.exception;

public class PxInvalidTokenException extends Exception {
    public static final long serialVersionUID = -3858933897016432281L;

    public PxInvalidTokenException(String message) {
        super(message);
    }
}
