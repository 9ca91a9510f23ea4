package com.jalvivio.client.android.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** A README variant: the bool setting {@link #on} reads true; every other resource as shipped. */
@Implements(Resources.class)
public class SettingVariant extends ShadowResources {

    /** The bool resource the running test switches on. */
    public static int on;

    @RealObject
    Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        return id == on || reflector(Real.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        boolean getBoolean(int id);
    }
}
