package com.elvetro.sdk;

/**
 * Stand-in for the tracking SDK's session states, which no registry serves, with the transition
 * that a session event makes.
 */
public enum CSSessionState {
    Unknown,
    Authenticated,
    InvalidAuth,
    Registered,
    Unregistered,
    Tracking;

    /**
     * The state after the event. Rejected credentials stay rejected until a validation succeeds;
     * trip events move only a registered session.
     */
    public CSSessionState onEvent(CSSessionStateEvent event) {
        switch (event) {
            case ValidateSuccess:
                return this == Unknown || this == InvalidAuth ? Authenticated : this;
            case ValidateFailure:
                return InvalidAuth;
            case RegisterSuccess:
                return this == InvalidAuth ? this : Registered;
            case UnregisterSuccess:
                return this == InvalidAuth ? this : Unregistered;
            case StartTripSuccess:
            case TripsListNotEmpty:
                return this == Registered ? Tracking : this;
            case TripsListEmpty:
                return this == Tracking ? Registered : this;
            default:
                return this;
        }
    }
}
