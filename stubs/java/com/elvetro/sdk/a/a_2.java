package com.elvetro.sdk.a;

import com.elvetro.sdk.util.SdkUtils;

/**
 * Stand-in for a helper of the tracking SDK, which no registry serves; events are recorded only
 * once the SDK is initialized.
 */
public final class a_2 {

    private a_2() {
    }

    public static void b() {
        SdkUtils.ensureInitialized();
    }
}
