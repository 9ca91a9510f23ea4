package com.jalvivio.client.android.api.exception;

import com.jalvivio.client.android.api.AuthenticationMethod;

import java.util.List;

/**
 * Thrown when the user supplies too little authentication information for the supplied username.
 */
public class PxInsufficientAuthInfoException extends Exception {
    /**
     * Changing this id breaks deserialization of previously serialized instances.
     */
    public static final long serialVersionUID = -2842917713469894057L;
    public List<AuthenticationMethod>  authenticationMethods;

    /**
     * Creates an instance with the allowed methods.
     * @param authenticationMethods the allowed authentication methods
     */
    public PxInsufficientAuthInfoException(List<AuthenticationMethod> authenticationMethods) {
        // The list is stored as given, not copied, so later changes by the caller show through; no
        // message is set, so getMessage() returns null.
        this.authenticationMethods = authenticationMethods;
    }
    /**
     * Gets the allowed methods of authentication for the Username.
     * @return list of authentication methods
     */
    public List<AuthenticationMethod> getAuthenticationMethods() {
        return authenticationMethods;
    }
}
