package com.jalvivio.client.android.api.exception;

public class PxUniquenessException extends Exception {
    public static final long serialVersionUID = 3405841212935112525L;
    public String field;

    /**
     * Creates an instance naming the field whose value is not unique.
     * @param field Name of the field
     */
    public PxUniquenessException(String field) {
        this.field = field;
    }

    /**
     * Creates an instance naming the field whose value is not unique, with the server's message.
     * @param field Name of the field
     * @param message The server's message
     */
    public PxUniquenessException(String field, String message) {
        super(message);
        this.field = field;
    }

    public String getField() {
        return field;
    }

    /** The field and the server's message, as "field: message". */
    @Override
    public String getMessage() {
        String message = super.getMessage();
        return field == null ? message : message == null ? field : field + ": " + message;
    }
}
