package com.elvetro.sdk;

/**
 * The possible error codes.
 *
 */
public enum CSErrorCode {

    /**
     * Failed because location permission for the app is not authorized.
     */
    LOCATION_NOT_AUTHORIZED,

    /**
     * Failed because the tracking identifier is null or empty.
     */
    TRACKING_IDENTIFIER_INVALID,

    /**
     * Not documented; its meaning is not shown here.
     */
    INVALID_SITE_INSTANCE,

    /**
     * Failed because there are no track tokens for the site identifier.
     */
    NO_TRACK_TOKENS_FOR_SITE,

    /**
     * Failed because the API key secret is not set.
     */
    API_KEY_SECRET_NOT_SET,

    /**
     * Failed because the usage token is not set.
     */
    USGAE_TOKEN_NOT_SET,

    /**
     * A temporary network interruption occurred or the server is unavailable.
     */
    NETWORK_ERROR,

    /**
     * The app/user is not authenticated with the API key credentials.
     */
    NOT_AUTHENTICATED,

    /**
     * The app id of the API key credentials supplied to this SDK is unknown.
     */
    UNKNOWN_APP_ID,

    /**
     * The supplied site identifier is invalid.
     */
    INVALID_SITE,

    /**
     * Too many requests were sent for a user / site combination.
     */
    REQUEST_THROTTLED,

    /**
     * The request was not authorized.
     */
    UNAUTHORIZED,

    /**
     * The trip limit has been exceeded.
     */
    TRIP_LIMIT_EXCEEDED,

    /**
     * Not documented; its meaning is not shown here.
     */
    TOO_MANY_SITES,

    TRACK_TOKEN_ALREADY_USED,

    /**
     * Catch-all for failures that match none of the codes above.
     */
    UNKNOWN;
}
