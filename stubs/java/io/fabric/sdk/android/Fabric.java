package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Fabric kit host, which no registry serves: it records the kits that the app
 * starts, and sends nothing anywhere.
 */
public class Fabric {

    private static final List<Object> KITS = new ArrayList<>();

    public static synchronized void with(Context context, Object... kits) {
        Collections.addAll(KITS, kits);
    }
}
