package com.elvetro.sdk;

/**
 * Session state events delivered to listeners.
 */
public enum CSSessionStateEvent {

    /**
     * When a validation url call is successful.
     */
    ValidateSuccess,

    /**
     * When a validation url call fails.
     */
    ValidateFailure,

    /**
     * When a registration url call is successful.
     */
    RegisterSuccess,

    /**
     * When a registration url call fails.
     */
    RegisterFailure,

    /**
     * When an unregistration url call is successful.
     */
    UnregisterSuccess,

    /**
     * When an unregistration url call fails.
     */
    UnregisterFailure,

    /**
     * Returns when the startTrip url call is successful.
     */
    StartTripSuccess,

    /**
     * Returns when an attempt to start trip to a site fails.
     */
    StartTripFailure,

    /**
     * Returns when an attempt to complete trip to a site succeeds.
     */
    CompleteTripSuccess,

    /**
     * Returns when an attempt to complete trip to a site fails.
     */
    CompleteTripFailure,

    /**
     * The list of trips is empty.
     */
    TripsListEmpty,

    /**
     * The list of trips is not empty.
     */
    TripsListNotEmpty,

    /**
     * Not documented; its meaning is not shown here.
     */
    IAMHereSuccess,

    /**
     * Not documented; its meaning is not shown here.
     */
    IAMHereFailure,

    /**
     * When the first location lock is obtained.
     */
    GotFirstLocationLock,

    /**
     * Cancel trip is successful.
     */
    CancelTripSuccess,

    /**
     * Cancel trip failed.
     */
    CancelTripFailure
}
