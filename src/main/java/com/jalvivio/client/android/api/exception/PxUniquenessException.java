package com.jalvivio.client.android.api.exception;

public class PxUniquenessException extends Exception {
    public static final long serialVersionUID = 3405841212935112525L;
    public String field;

    /**
     * Creates an instance naming the field whose value is not unique.
     * @param field Name of the field
     */
    public PxUniquenessException(String field) {
        // No exception message is set, so getMessage() returns null; read the field name instead.
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
