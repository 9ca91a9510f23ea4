/*
 * Holds string constants shared across the app: keys for values passed between screens as intent
 * extras, plus two date pattern strings. Only PXCONTEXT_EXTRA is namespaced, built at class load
 * by appending a suffix to this class's package name.
 */
package com.jalvivio.client.android.app.constants;

/**
 * Keys used to pass data inside app using intents
 *
 */
public class IntentExtraKeys
{

    // package name is used as a namespace prefix so that keys stay unique
    public final static String packageName = IntentExtraKeys.class.getPackage().getName();
    public static final String FROM_PUSH_NOTIFICATION = "from_push_notification";

    public static final String SIGN_IN = "sign_in";
    public static final String LAST_LOCATION_LAT = "last_location_lat";
    public static final String LAST_LOCATION_LONG = "last_location_long";
    public static final String USERNAME = "username";
    public static final String CARDNUMBER = "cardnumber";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";


    public static final String STORE = "store";
    public static final String PXCONTEXT_EXTRA = packageName + ".pxAPI";
    /**
     * These two are date format patterns, not extra keys: "yyyy" gives a four-digit year and "MMM"
     * an abbreviated month name.
     */
    public static final String YEAR_FORMAT = "yyyy";
    public static final String MONTH_FORMAT = "MMM";
    public static final String MULTI_THIRED_PARY_SSO_API_POSITION_ARG = "MultiThiredParySsoApiPositionArg";

}
