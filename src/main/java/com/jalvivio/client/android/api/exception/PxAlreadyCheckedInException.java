/*
 * Exception that carries, besides its message, a short card number and an expiration time, both
 * stored as passed and returned by plain getters.
 */
package com.jalvivio.client.android.api.exception;

import java.util.Date;

public class PxAlreadyCheckedInException extends Exception {
    public static final long serialVersionUID = -1104093444426340593L;
    /**
     * This is java.util.Date, unlike the java.sql.Date fields in UserFields.
     */
    public Date        expiration;
    public String      shortCardNumber;

    public PxAlreadyCheckedInException(String message, String shortCardNumber, Date expiration) {
        super(message);
        this.shortCardNumber = shortCardNumber;
        this.expiration = expiration;
    }

    public Date getExpiration() {
        return expiration;
    }

    public String getShortCardNumber() {
        return shortCardNumber;
    }
}
