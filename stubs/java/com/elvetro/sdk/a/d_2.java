package com.elvetro.sdk.a;

import com.elvetro.sdk.util.Logger;

/**
 * Stand-in for a helper of the tracking SDK, which no registry serves; the callers use it as the
 * SDK log.
 */
public final class d_2 {

    private d_2() {
    }

    public static void a(String message) {
        Logger.log(message);
    }
}
