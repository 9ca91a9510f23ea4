package com.elvetro.sdk;

/**
 * The set of events that can be sent to the server.
 *
 */
public enum CSEvent {

    /**
     * Customer is ready for pickup.
     */
    USER_READY("customer-ready"),

    /**
     * Customer reports he has an issue that prevents him from being prepared for pickup.
     */
    USER_ISSUE_RAISED("customer-issue-raised"),

    /**
     * Customer reports the issue that kept him from being prepared for pickup has been resolved.
     */
    USER_ISSUE_RESOLVED("customer-issue-resolved"),

    /**
     * Customer location report received.
     */
    LOCATED_USER_AT_SITE("located-customer-at-site"),

    /**
     * Location report unavailable received. Your app reports back that he cannot report his
     * location.
     */
    FAILED_TO_LOCATE_USER_AT_SITE("locate-customer-failed"),

    /**
     * The string passed in each constructor is the wire value sent to the server by toString;
     * renaming the constant does not change it, but editing the string does.
     */
    SET_TID("set-tid"),

    UNSET_TID("unset-tid"),

    CANCEL_TRIP("cancel-trip"),

    CANCEL_ALL_TRIP("cancel-all-trip"),

    COMPLETE_TRIP("complete-trip"),

    COMPLETE_ALL_TRIPS("complete-all-trips"),

    UNREGISTER_TRACKING_ID("unregister-tracking-id"),

    REGISTER_TRACKING_ID("register-tracking-id"),

    /**
     * Event sent when trip has been started.
     */
    START_TRIP("start-trip"),

    VALIDATE("validate"),

    SEND_DEVICE_CONFIG("send-device-config"),

    FETCH_TRACKED_STORES("fetch-tracked-stores"),

    SEND_LOCATION("send-location"),

    NOTIFY_ASSOCIATE("notify-associate");

    public final String type;
    /**
     * The wire type string for this event.
     */
    CSEvent(String type) {
        this.type = type;
    }

    /**
     * Returns the wire value, which sendEvent puts into ServerRequest and log lines, not the enum
     * name.
     */
    public String toString() {
        return this.type;
    }
}
