/*
 * Carries one request body for the server: user and tracking identifiers, a profile, destinations,
 * trip-change lists, locations and beacons, or a batch of events. Gson uses the @SerializedName
 * keys where they are given. The long constructor serves tracking and mock-trip requests, which
 * fill only the slots they need and pass null for the rest. The three-argument constructor serves
 * CSSession.sendEvent batches. Both constructors run collectDeviceInfo, whose probes read system
 * services through the context held by ConfigManager, so ConfigManager.init (which the CSSession
 * constructor runs first) must have run. The comparison methods look only at the first location
 * and the first beacon of two instances.
 */
package com.elvetro.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import com.elvetro.sdk.util.DistanceCalculator;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.util.SdkUtils;
import com.elvetro.sdk.config.ConfigManager;
import com.elvetro.sdk.model.CSTransport;
import com.elvetro.sdk.model.CSUserInfo;
import com.google.gson.annotations.SerializedName;

import app.tracking.ArgsHolder;
import app.tracking.DestinationsRequest;
import app.tracking.LocationState;
import app.tracking.PlaceholderHolder;
import app.tracking.ServerRequest;
import app.tracking.SiteArrivalInfo;
import app.tracking.TimestampedRequest;
import app.tracking.TrackingRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;

/**
 * LocationReport is a class that encapsulates the information of a location blip that is sent
 * to the server: user id, user profile, locations and beacons.
 */
public class ADData {

    /**
     * Neither constructor sets this, so it stays null unless it is assigned later.
     */
    @SerializedName("estimates")
    public List<SiteArrivalInfo> estimates = null;

    /**
     * Null in the events-only form; the mock simulator passes MobileUserSession.getRequestInfo()
     * here.
     */
    public final TrackingRequest userProfile;
    public final List<Destination> destinations;
    /**
     * CSSession passes ConfigManager's user identifier here, while the mock simulator passes the
     * app package name.
     */
    public final String userIdentifier;
    public final String trackingIdentifier;
    // Location information
    public final List<LocationReport.Location> locations;
    /**
     * No shown constructor assigns this, so it stays null until it is set from outside.
     */
    public List<CSTransport> transport;  // This section is for including user's transport.
    /**
     * Built only from a non-empty beacon list and null otherwise; isEqual relies on a non-null
     * wrapper meaning beacons were reported.
     */
    public final LocationReport.BeaconWrapper beacons;
    /**
     * Neither constructor sets it.
     */
    public LocationReport.IAmHere iAmHere;

    /**
     * Trip changes, by constructor slot: trips started (or updated), completed, all completed,
     * cancelled and all cancelled. Null when the request makes no such change.
     */
    @SerializedName("start_trips")
    public DestinationsRequest trackedStores;
    @SerializedName("complete_trips")
    public DestinationsRequest updatedTrackedStores;
    @SerializedName("complete_all_trips")
    public DestinationsRequest dismissedStores;
    @SerializedName("cancel_trips")
    public DestinationsRequest failedLocatedStores;
    @SerializedName("cancel_all_trips")
    public DestinationsRequest gpsStores;

    /**
     * Events batched by CSSession.sendEvent; only the events-only constructor sets them.
     */
    @SerializedName("events")
    public List<ServerRequest> signals;

    /**
     * userInfo, processingLocations and methodCalls are accepted but not stored. The mock
     * simulator passes null for most of the arguments.
     */
    public ADData(
        final String userId, String trackingIdentifier, final CSUserInfo userInfo,
        final TrackingRequest userProfile, List<Destination> destinations,
        final DestinationsRequest trackedStores,
        final DestinationsRequest updatedTrackedStores,
        final DestinationsRequest dismissedStores,
        final DestinationsRequest failedLocatedStores,
        final DestinationsRequest gpsStores, final List<LocationReport.Location> locationReports,
        final List<ArgsHolder> processingLocations,
        final List<LocationReport.BeaconIds> beaconsReport, List<TimestampedRequest> methodCalls)
    {

        // Stored as given, with no null or empty check; CSSession checks the tracking identifier
        // before building an instance, but this constructor does not.
        this.userIdentifier = userId;
        this.trackingIdentifier = trackingIdentifier;
        this.userProfile = userProfile;
        this.destinations = destinations;
        // Each trip slot is stored even when null; a null slot means the request carries no change
        // of that kind.
        this.trackedStores = trackedStores;
        this.updatedTrackedStores = updatedTrackedStores;
        this.dismissedStores = dismissedStores;
        this.failedLocatedStores = failedLocatedStores;
        this.gpsStores = gpsStores;

        // device info is collected but not stored
        PlaceholderHolder deviceInfo = collectDeviceInfo();

        // The caller's list is kept by reference, so later changes to that list show up in this
        // object.
        this.locations = locationReports;

        // A null list and an empty list both give a null beacons field; for example, an empty list
        // leaves beacons null, and isEqual then counts 0 beacons.
        if (beaconsReport != null && beaconsReport.size() > 0) {
            this.beacons = new LocationReport.BeaconWrapper(beaconsReport);
        }
        else {
            this.beacons = null;
        }

        SdkUtils.currentTimestamp();
    }

    /**
     * Events-only form used by CSSession.sendEvent; profile, destinations, locations and beacons
     * are all null.
     */
    public ADData(final String userId, String trackingIdentifier,
        final List<ServerRequest> signalsReport) {

        // The five trip slots and transport are not final and stay null here; userProfile,
        // destinations, locations and beacons must be assigned below because they are final.
        this.userIdentifier = userId;
        this.trackingIdentifier = trackingIdentifier;
        this.signals = signalsReport;

        collectDeviceInfo();
        this.userProfile = null;
        this.destinations = null;
        this.locations = null;
        // With locations null, distanceBetween and timeDifferenceBetweenLocation on such an
        // instance end in their catch blocks and return the max value.
        this.beacons = null;

        SdkUtils.currentTimestamp();
    }

    /**
     * Calls each device probe in turn. Most probes fall back to -1, "unknown", null or an empty
     * string when a service or value is missing, rather than throwing.
     */
    public static PlaceholderHolder collectDeviceInfo() {

        PlaceholderHolder deviceInfo = new PlaceholderHolder();

        ConfigManager configManager = ConfigManager.getInstance();

        boolean isBluetoothLESupported = isBluetoothLeSupported();

        // Permission state is mapped to a LocationState code: LOCATION_ENABLED when permission is
        // held and LOCATION_DISABLED otherwise.
        boolean isLocationEnabled = ActivityTypeMapper.hasLocationPermission();
        int locationEnabled = isLocationEnabled ? LocationState.LOCATION_ENABLED.code
                                                : LocationState.LOCATION_DISABLED.code;

        // Add Network Information
        List<String> networkNames = getNetworkNames();
        // A missing active network gives -1 here. Because the && on the next line short-circuits,
        // isNetworkConnected is queried only on TYPE_MOBILE; on Wi-Fi, for example, the flag is
        // false without asking.
        int activeNetworkType = getActiveNetworkType();
        // connectivity is only checked on mobile networks
        boolean isNetworkConnected = activeNetworkType == ConnectivityManager.TYPE_MOBILE && isNetworkConnected();

        int batteryLevel = getBatteryLevel();

        int cellStrength = getCellStrength();

        // Get the device model name
        String model = Build.DEVICE;

        configManager.getEnvironment();
        isBluetoothLeSupported();

        // Get android version
        String androidVersion = Build.VERSION.RELEASE;

        String versionCodeName = null;

        try {
            // Any exception from the reflective lookup, such as an index past the end of the field
            // array, leaves versionCodeName null.
            versionCodeName = Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT + 1].getName();
        }
        catch (Exception e) {
        }

        // Formats manufacturer and model with one space between them.
        String deviceManufacturer = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);

        boolean bluetoothAvailable = isBluetoothAvailable();

        String carrierName = getCarrierNames();

        String sdkLibVersion = CSSession.getSDKVersion();

        // The package version lookup needs the context; when ConfigManager has none, appVersion
        // and buildVersion stay empty strings.
        Context context = configManager.getContext();
        String appVersion = "";
        String buildVersion = "";

        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // A NameNotFoundException leaves both version strings empty, since appVersion is
                // assigned only after getPackageInfo returns.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
                // versionCode is rendered as a decimal string, so 42 becomes "42".
                buildVersion =  String.format("%d", packageInfo.versionCode);
            }
            catch (PackageManager.NameNotFoundException e) {
            }
        }

        return deviceInfo;
    }

    /**
     * Returns bluetooth support.
     * @return boolean
     */
    @TargetApi (value = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isBluetoothLeSupported ()
    {
        final int sdkInt = Build.VERSION.SDK_INT;
        // The answer comes from the package manager's FEATURE_BLUETOOTH_LE system feature, so it
        // reports device support, not whether the adapter is switched on.
        return ConfigManager.getInstance().getContext().getPackageManager().
            hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    private static boolean isBluetoothAvailable ()
    {
        Logger.log(String.format("%s: isBluetoothAvailable", "ADData"));
        Context context = ConfigManager.getInstance().getContext();
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);
        try {
            // Any exception from checkAvailability is logged here rather than passed to the
            // caller.
            beaconManager.checkAvailability();
        }
        catch (Exception e) {
            Logger.log(String.format("%s: Error occurred while checking bluetooth availability due " +
                                   "to %s", "ADData", e.toString()));
        }
        return true;
    }


    /**
     * Returns true if the active network is connected or connecting.
     * @return
     */
    private static boolean isNetworkConnected() {
        // Check the current network connectivity
        Logger.log(String.format("%s: isNetworkConnected", "ADData"));
        boolean networkConnected = false;
        try
        {
            ConnectivityManager connMgr = (ConnectivityManager)
                ConfigManager.getInstance().getContext()
                                               .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // A connecting network counts as connected. No active network gives false, and any
            // exception while reaching the service is logged and also gives false.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                networkConnected = true;
            }
        }
        catch (Exception e)
        {
            Logger.log(String.format("%s: Exception Occurred", "ADData"));
        }

        return networkConnected;
    }

    /**
     * Returns the names of the active networks, or "unknown".
     * @return
     */
    private static List<String> getNetworkNames() {
        // Check the current network connectivity
        List<String> networkNames = new ArrayList<>();

        try
        {
            ConnectivityManager connMgr = (ConnectivityManager)
                ConfigManager.getInstance().getContext()
                             .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // Records the type name of the active network, so the list holds at most one
                // entry.
                networkNames.add(activeNetwork.getTypeName());
            }
        }
        catch (Exception e)
        {
            Logger.log(String.format("%s: Error occurred while getting" +
                            "NetworkNames due to %s", "ADData", e
                                       .toString()
                       )
            );
            // The exception path adds "unknown" itself, so the size check below sees one entry and
            // does not add a second.
            networkNames.add("unknown");
        }

        // Reached with an empty list when there is no active network, so the result is never
        // empty: it holds either the type name or a single "unknown".
        if (networkNames.size() == 0) {
            networkNames.add("unknown");
        }

        return networkNames;
    }

    /**
     * Returns the type of the active network, or -1 if it cannot be determined.
     * @return
     */
    private static int getActiveNetworkType() {
        // Check the current network type
        int activeNetworksType = -1;
        try
        {
            ConnectivityManager connMgr = (ConnectivityManager)
                ConfigManager.getInstance().getContext()
                                               .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // A null active network throws here, and the catch keeps the -1 default.
            activeNetworksType = activeNetwork.getType();

        }
        catch (Exception e)
        {
            Logger.log(String.format("%s: Error occurred while getting Active " +
                                   "Network Type due to %s", "ADData", e
                             .toString()
                       )
            );
        }

        // Logs for every non-mobile result, including -1.
        if (activeNetworksType != ConnectivityManager.TYPE_MOBILE) {
            Logger.log(String.format("%s: getActiveNetworkType() != ConnectivityManager.TYPE_MOBILE",
                    "ADData"));
        }
        return activeNetworksType;
    }

    private static int getBatteryLevel() {
        Context context = ConfigManager.getInstance().getContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver with ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without registering anything, or null if there is none.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int level = -1;

        if (batteryStatus != null) {
            // This is the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE; a missing extra gives
            // -1.
            level =  batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            Logger.log(String.format("%s: getBatteryLevel : %d", "ADData", level));
        }

        return level;
    }

    private static int getCellStrength() {
        final int SDK_INT = Build.VERSION.SDK_INT;
        int strength = -1;
        // Without location permission, the cell list is not read and -1 is returned.
        if (ActivityTypeMapper.hasLocationPermission()) {
            try {
                List<CellInfo> cellInfos = null;
                TelephonyManager telephonyManager = (TelephonyManager) ConfigManager.getInstance()
                    .getContext()
                                                                                   .getSystemService
                                                                                       (Context
                                                                                            .TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    cellInfos = telephonyManager.getAllCellInfo();
                }

                if (cellInfos != null) {
                    // Each matching cell overwrites strength, so the last GSM, CDMA or LTE entry
                    // wins: for [LTE -95 dBm, GSM -80 dBm] the result is -80. Other cell types are
                    // skipped and leave the previous value.
                    for (CellInfo cellInfo : cellInfos) {
                        if (cellInfo instanceof CellInfoGsm) {
                            strength = ((CellInfoGsm) cellInfo).getCellSignalStrength()
                                                               .getDbm();
                        }
                        else if (cellInfo instanceof CellInfoCdma) {
                            strength = ((CellInfoCdma) cellInfo).getCellSignalStrength()
                                                                .getDbm();
                        }
                        else if (cellInfo instanceof CellInfoLte) {
                            strength = ((CellInfoLte) cellInfo).getCellSignalStrength()
                                                               .getDbm();
                        }
                    }
                }
            }
            catch (NullPointerException e) {
                // Only NullPointerException is caught here; it is logged, and strength keeps
                // whatever value it had reached.
                Logger.log(String.format("%s: Null Pointer Exception occurred", "ADData"));
                e.printStackTrace();
            }
        }
        return strength;
    }

    private static String getCarrierNames() {
        // Return the network operator name otherwise
        String networkOperatorName = null;
        TelephonyManager telephonyManager =
            (TelephonyManager) ConfigManager.getInstance().getContext()
                                            .getSystemService(Context.TELEPHONY_SERVICE);
        // Null is returned when the telephony service is unavailable.
        if (telephonyManager != null)
        {
            networkOperatorName = telephonyManager.getNetworkOperatorName();
        }

        return networkOperatorName;
    }

    /**
     * Calculates the distance between two locations.
     *
     * @param anotherLocationReport
     *     Location report to calculate the distance to.
     * @return distance between two locations.
     * Returns max float value if there is any error occurred while calculating
     * the distance.
     */
    public float distanceBetween(final ADData anotherLocationReport) {
        // Compares only the first location of each report through DistanceCalculator. A null
        // argument is logged and falls through to Float.MAX_VALUE, and null or empty locations on
        // either side throw inside the try and give the same value.
        try {
            if (anotherLocationReport != null) {
                return DistanceCalculator.calculate
                           (this.locations.get(0),
                            anotherLocationReport.locations.get(0)
                           );
            }
            Logger.log(String.format("%s: anotherLocationReport is null.", "ADData"));
        }
        catch (Exception e) {
            Logger.log(String.format("%sError occurred while calculating distance..returning " +
                                   "max value", "ADData"));
        }

        return Float.MAX_VALUE;
    }

    /**
     * Checks if two location reports are equal per our definition of equality:
     * - both locations have to be within 1 meter
     * - beacon lists have to be the same size
     * - beacon id and beacon values should be the same.
     *
     * @param anotherLocationReport
     *     Location to compare to
     * @return true if two location reports are equal
     */
    public boolean isEqual(final ADData anotherLocationReport) {
        if (anotherLocationReport == null) {
            Logger.log(String.format("%s: anotherLocationReport is null.", "ADData"));
            return false;
        }

        // Location size has to be the same
        int otherLocationCount = anotherLocationReport.locations != null ? anotherLocationReport.locations.size() : 0;
        int locationCount = this.locations != null ? this.locations.size() : 0;
        if (otherLocationCount != locationCount) {
            Logger.log(String.format("%s: Location size is different.", "ADData"));
            return false;
        }

        // The distance between two locations have to be less than 1 meter
        float distance = locationCount > 0 ? DistanceCalculator.calculate
                                         (this.locations.get(0),
                                          anotherLocationReport.locations.get(0)
                                         ) : 0.0f;
        // Only the first locations are measured, and equal counts of 0 give a distance of 0. The
        // limit is inclusive, so 1.0 passes and 1.2 fails.
        if (distance > 1.0) {
            Logger.log(String.format("%s: Distance between two locations is greater than 1 meter." +
                                   "", "ADData"));
            return false;
        }

        // Beacon size has to be the same
        int otherBeaconCount = anotherLocationReport.beacons != null ?
                        anotherLocationReport.beacons.beaconIds.size() : 0;
        // A null beacons field counts as 0 beacons, as the location count does above.
        int beaconCount = this.beacons != null ? this.beacons.beaconIds.size() : 0;
        if (otherBeaconCount != beaconCount) {
            Logger.log(String.format("%s: Beacon size is different.", "ADData"));
            return false;
        }

        // Only the first beacon of each side is compared, so two reports with three beacons each
        // that differ only in their second beacon count as equal.
        if (beaconCount != 0) {
            LocationReport.BeaconIds beacon = this.beacons.beaconIds.get(0);
            // Ids are matched ignoring case, and beaconValues are matched element by element with
            // Arrays.equals.
            LocationReport.BeaconIds otherBeacon = anotherLocationReport.beacons.beaconIds.get(0);

            // beacon id and beacon values should be the same
            if (!beacon.beaconId.equalsIgnoreCase(otherBeacon.beaconId) ||
                !Arrays.equals(beacon.beaconValues,otherBeacon.beaconValues)) {
                Logger.log(String.format("%s: Beacon state or beacon id is different.", "ADData"));
                return false;
            }
        }

        return true;
    }

    /**
     * Calculates time difference between a location report and the
     * provided other location report.
     *
     * @param anotherLocationReport
     *     Location report to calculate the time difference to.
     * @return time difference between two locations
     * Returns max integer value if there is anny error occurred while
     * calculating the time difference.
     */
    public int timeDifferenceBetweenLocation(final ADData anotherLocationReport)
    {
        try {
            if (anotherLocationReport != null) {
                // Uses the first location of each side and passes their timestamps to
                // SdkUtils.timeDifference. A null argument, or null or empty locations, ends in
                // Integer.MAX_VALUE.
                final LocationReport.Location firstLocation = this.locations.get(0);
                final LocationReport.Location secondLocation =
                    anotherLocationReport.locations.get(0);

                return SdkUtils.timeDifference
                           (firstLocation.timestamp,secondLocation.timestamp);
            }
            Logger.log(String.format
                         ("%s: Cannot calculate time difference because anotherLocationReport" +
                          " is null.", "ADData")
                    );
        }
        catch (Exception e) {
            Logger.log(String.format("%sError occurred..returning max value", "ADData"));
        }
        return Integer.MAX_VALUE;
    }
}
