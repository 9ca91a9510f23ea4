package app.tracking;

/**
 * Priority levels, each with its numeric code.
 */
public enum Priority {

    /**
     * The code, not the ordinal, is what gets sent: HIGH is 1, LOW is 0.
     */
    HIGH(1),
    LOW(0);

    public final int priority;

    Priority(int priority) {
        this.priority = priority;
    }
}
