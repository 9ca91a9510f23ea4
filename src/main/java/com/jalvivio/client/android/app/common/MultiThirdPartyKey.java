/*
 * Mutable bag of client id, client secret, a url and a request auth grant url that serves as the
 * key of the handler's call-state map. It does not override equals or hashCode, so two keys with
 * equal fields are still separate map keys.
 */
package com.jalvivio.client.android.app.common;

public class MultiThirdPartyKey {

    public String clientID;
    public String clientSecret;
    public String url;
    public String requestAuthGrantUrl;


    public String getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getRequestAuthGrantUrl() {
        return requestAuthGrantUrl;
    }


    public String getUrl() {
        return url;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setRequestAuthGrantUrl(String requestAuthGrantUrl) {
        this.requestAuthGrantUrl = requestAuthGrantUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
