package com.elvetro.sdk;

/**
 * Stand-in for the tracking SDK's web view login callback, which no registry serves: the hosting
 * activity supplies an OAuth token when the page asks for one.
 */
public interface LoginDelegate {

    void csWebViewRequiresOAuthToken();

    void csWebViewTokenValidationFailedWithErrorCode(int errorCode);
}
