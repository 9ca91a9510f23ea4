/*
 * Describes one third-party SSO client: its id and secret plus a logged url and a non-logged url.
 * The handler loads a list of these through AppUtil, indexes them by client id, and uses the id
 * and secret together to find the matching call-state entry.
 */
package com.jalvivio.client.android.app.common;

public class MultiThirdPartySSOModel {

    public String clientId;
    public String clientSecret;
    public String loggedUrl;
    public String nonLoggedUrl;

    public MultiThirdPartySSOModel(){

    }

    /**
     * Sets all four fields, while the no-argument constructor leaves them null.
     */
    public MultiThirdPartySSOModel(String clientId, String clientSecret, String loggedUrl, String nonLoggedUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.loggedUrl = loggedUrl;
        this.nonLoggedUrl = nonLoggedUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getLoggedUrl() {
        return loggedUrl;
    }

    public String getNonLoggedUrl() {
        return nonLoggedUrl;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setLoggedUrl(String loggedUrl) {
        this.loggedUrl = loggedUrl;
    }

    public void setNonLoggedUrl(String nonLoggedUrl) {
        this.nonLoggedUrl = nonLoggedUrl;
    }
}
