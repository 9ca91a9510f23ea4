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
        this.errorsByField = errorsByField;
    }

    /** Each field with its messages, as "field: message, message; field: message". */
    @Override
    public String getMessage() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> field : errorsByField.entrySet()) {
            text.append(text.length() == 0 ? "" : "; ").append(field.getKey()).append(": ").append(String.join(", ", field.getValue()));
        }
        return text.length() == 0 ? null : text.toString();
    }

    public Map<String, List<String>> getErrorsByField() {
        return errorsByField;
    }
}
