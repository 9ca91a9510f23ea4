package app.tracking;

/**
 * Defines the various states which location is running of.
 */
public enum LocationState {
    /**
     * Codes are not contiguous: 1 is unused.
     */
    UNDETERMINED(0),
    LOCATION_DISABLED(2),
    LOCATION_ENABLED(3);

    public final int code;

    LocationState(int code) {
        this.code = code;
    }
}
