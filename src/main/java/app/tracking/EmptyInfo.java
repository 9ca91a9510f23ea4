package app.tracking;

/**
 * Placeholder type for {@link TrackingInfo#extraInfo}; it has no fields.
 */
public class EmptyInfo { }
