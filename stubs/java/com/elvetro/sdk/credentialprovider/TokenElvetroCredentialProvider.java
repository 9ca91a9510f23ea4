package com.elvetro.sdk.credentialprovider;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the tracking SDK's usage-token credentials, which no registry serves.
 */
public class TokenElvetroCredentialProvider implements ElvetroBasicCredentialProvider {

    private final String usageToken;

    public TokenElvetroCredentialProvider(String usageToken) {
        this.usageToken = usageToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.singletonMap("Authorization", "Token " + usageToken);
    }
}
