package com.elvetro.sdk.credentialprovider;

import java.util.Map;

/**
 * Stand-in for the tracking SDK's credential provider, which no registry serves: the headers that
 * authenticate the app's calls.
 */
public interface ElvetroBasicCredentialProvider {

    Map<String, String> getHeaders();
}
