package com.jalvivio.client.android.api.exception;

import java.util.List;
import java.util.Map;

/**
 * Carries validation failures keyed by field name, each with its list of messages.
 */
public class PxInvalidInputsException extends Exception {
    public static final long serialVersionUID = -3547257963754064115L;
    public Map<String, List<String>> errorsByField;

    /**
     * Creates an instance containing the specific field errors.
     * @param errorsByField Map of individual error messages
     */
    public PxInvalidInputsException(Map<String, List<String>> errorsByField) {
        // The map is stored as given and no exception message is set, so getMessage() returns
        // null.
        this.errorsByField = errorsByField;
    }

    public Map<String, List<String>> getErrorsByField() {
        return errorsByField;
    }
}
