/*
 * Checked exception that carries the URL whose cache entry was not found together with its
 * message.
 */
package com.jalvivio.client.android.app.ixletra.Exceptions;

public class CacheNotFoundException extends Exception {

    public String url;

    public CacheNotFoundException(String url,String message) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
