package com.jalvivio.client.android.app.ixletra.api.listeners;

/**
 * Receives the replies of the ordering API service. The tag is the ApiBase request tag of the
 * call that answered, so one screen can tell its requests apart.
 */
public interface NetworkListener {

    /** A successful reply; the body is the server's reply text. */
    <T> void onResponse(T response, String tag);

    /** A failed request: the error the network layer reported. */
    void onError(Object error, String tag);
}
