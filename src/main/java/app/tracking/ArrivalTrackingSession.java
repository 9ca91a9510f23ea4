/*
 * Keeps the device's tracking id, site id and SMS number for arrival monitoring, and turns user
 * calls into ad-service requests or local location-update broadcasts. Most operations first check
 * the tracking id and site through the getters, which fall back from the fields to the private
 * preferences file. A failed check becomes a FAILURE event on the inherited event bus. Otherwise
 * the operation either builds an ADData payload, sent at high priority with a callback that
 * reports the server result, or cancels the location alarm and fires a fresh location-update
 * broadcast. saveState persists the three fields so the constructor of a later session can restore
 * them, and the cached device payload is dropped whenever the push token or SMS number changes.
 */
package app.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.network.AdServiceClient;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSMonitoringSession;
import com.elvetro.sdk.Destination;
import com.elvetro.sdk.R;
import com.elvetro.sdk.UserLocationUpdateReceiver;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;
import com.elvetro.sdk.model.PickupWindow;
import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.util.SdkUtils;
import com.elvetro.sdk.util.StringUtils;
import com.elvetro.sdk.util.TokenStore;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class ArrivalTrackingSession extends CSMonitoringSession {

    /**
     * Host package name, passed as the first ADData argument in every request built here.
     */
    public String packageName = null;
    /**
     * Set by setUserInfo; only trip updates send it, and the other requests pass null in its
     * place.
     */
    public CSUserInfo userInfo;
    public Context context = null;
    /**
     * Private file "prefs" that holds the tracking id, site id and SMS number written by
     * saveState.
     */
    public SharedPreferences prefs = null;
    /**
     * Payload cached by getDeviceInfo; null means it is rebuilt on the next call.
     */
    public TrackingRequest cachedDeviceInfo = null;
    /**
     * Read once from Settings.Secure and sent in every device payload built here.
     */
    public String androidId = null;
    /**
     * In-memory tracking id; getTrackingIdentifier falls back to the stored value when this is
     * null or empty.
     */
    public String trackingIdentifier = null;
    public String smsNumber;
    public String siteId = null;
    public int alarmDelaySeconds;
    /**
     * Set true by sendLocationUpdateBroadcast and false by cancelLocationAlarm, so it reflects
     * whichever of the two ran last.
     */
    public boolean locationUpdatesActive = true;

    /**
     * Restores the persisted tracking id, site id and SMS number, then gives the same preferences
     * and the context to TokenStore so the request builders can read the push token through
     * TokenStore.getToken.
     */
    public ArrivalTrackingSession(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        super(context, credentialProvider);

        this.context = context;

        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The preferences must be opened before the three reads below, which use the same keys
        // that saveState writes.
        this.prefs = this.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        this.packageName = this.context.getPackageName();
        this.trackingIdentifier = this.prefs.getString(this.context.getString(R.string.KEY_TRACKING_ID), null);
        this.siteId = this.prefs.getString("site_id", null);
        this.smsNumber = this.prefs.getString("sms_phone_no", null);
        TokenStore.setPreferences(this.prefs);
        this.alarmDelaySeconds = 15;
        Logger.init();
        TokenStore.setContext(this.context);
    }

    /**
     * Accepts an id of 1 to 36 characters, persists it and reports success without contacting the
     * server; a null, empty or longer id sends TRACKING_IDENTIFIER_INVALID and leaves the stored
     * id unchanged. Example: a 37-character id fails, a 36-character id is saved.
     */
    @Override
    public void registerTrackingIdentifier(String trackingId) {
        if (null == trackingId || trackingId.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        int trackingIdLength = trackingId.length();
        if (trackingIdLength > 36) {
            Logger.log(String.format("%s: Cannot Register Tracking Id as length of tracking id: %d which is greater than allowed max length: %d", "CSMonitoringSession", trackingId.length(), 36));
            mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        this.trackingIdentifier = trackingId;
        // saveState also rewrites the current site id and SMS number alongside the new id.
        saveState();

        mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.SUCCESS));
    }

    /**
     * Sends a stop-arrivals request for the stored site when both a tracking id and a site exist,
     * then clears both locally and reports UNREGISTER_TRACKING_ID success in every case. Failed
     * checks are reported with the STOP_MONITORING_ARRIVALS type, and the server result arrives
     * later through StopArrivalsCallback.
     */
    @Override
    public void unregisterTrackingIdentifier() {
        if (null == getTrackingIdentifier() || getTrackingIdentifier().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.STOP_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
        } else {
            if (null == getSiteId() || getSiteId().isEmpty()) {
                mEventBus.sendNext(new Event(Path.USER, Type.STOP_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.INVALID_SITE));
            } else {
                // The pending location alarm is cancelled before the server is told to stop.
                cancelLocationAlarm();
                List<Destination> siteIdsUnregister = new ArrayList<>();
                String siteIdUnregister = getSiteId();
                siteIdsUnregister.add(new Destination(siteIdUnregister, null));
                String pName = this.packageName;
                String tid = getTrackingIdentifier();
                String pToken = TokenStore.getToken();
                // Uses a fixed placeholder token when none is stored, so the request always
                // carries a non-empty token.
                String phoneToken = TextUtils.isEmpty(pToken) ? "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff" : pToken;
                String smsNumber = this.prefs.getString("sms_phone_no", null);
                // This payload is built fresh with "false" as its last argument instead of taking
                // the cached one from getDeviceInfo, which uses "true".
                TrackingRequest trackingRequest = new TrackingRequest(this.packageName, this.androidId, phoneToken, smsNumber, "false");
                DestinationsRequest sitesRequest = new DestinationsRequest(siteIdsUnregister);
                // The destinations request goes in the seventh ADData slot, as in completeTrip;
                // updateTrip uses the sixth and cancelTrip the ninth.
                ADData adData = new ADData(pName, tid, null, trackingRequest, null, null, sitesRequest, null, null, null, null, null, null, null);
                AdServiceClient.getInstance().sendRequest(Priority.HIGH.priority, adData, new StopArrivalsCallback(this));
            }
        }

        // Reached after both the failure and request branches, so the session always ends with no
        // tracking id or site, both in memory and in preferences.
        this.trackingIdentifier = null;
        this.siteId = null;
        saveState();

        mEventBus.sendNext(new Event(Path.USER, Type.UNREGISTER_TRACKING_ID, Status.SUCCESS));
    }

    /**
     * Needs a stored tracking id and a non-empty site id of at most 36 characters. On success it
     * persists the site, cancels the alarm, sends an immediate location broadcast and reports
     * success. Example: with an id registered, "store-1" is saved and broadcast; a 40-character
     * site id sends INVALID_SITE and nothing is saved.
     */
    @Override
    public void startMonitoringArrivalsToSiteWithIdentifier(String siteId) {
        if (null == getTrackingIdentifier() || getTrackingIdentifier().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.START_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
        } else if (null == siteId || siteId.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.START_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.INVALID_SITE));
        } else {
            // siteId is already known to be non-empty here. An id over 36 characters is not saved,
            // and a failure event is sent instead of starting monitoring.
            if (siteId.isEmpty()) {
            } else if (siteId.length() > 36) {
                String.format("%s: Cannot Register Site Id as length of site id: %d which is greater than allowed max length: %d", "CSMonitoringSession", siteId.length(), 36);
                mEventBus.sendNext(new Event(Path.USER, Type.START_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.INVALID_SITE));
                return;
            } else {
                this.siteId = siteId;
                saveState();
            }

            // Same cancel-then-broadcast order as in handlePushNotification.
            cancelLocationAlarm();
            sendLocationUpdateBroadcast();

            mEventBus.sendNext(new Event(Path.USER, Type.START_MONITORING_ARRIVALS, Status.SUCCESS));
        }
    }

    /**
     * Sends the same stop-arrivals payload as unregisterTrackingIdentifier but keeps the tracking
     * id and site stored. A missing site returns here without changing local state. The result
     * event comes later from StopArrivalsCallback.
     */
    @Override
    public void stopMonitoringArrivals() {
        if (null == getTrackingIdentifier() || getTrackingIdentifier().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.STOP_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
        } else {
            if (null == getSiteId() || getSiteId().isEmpty()) {
                mEventBus.sendNext(new Event(Path.USER, Type.STOP_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.INVALID_SITE));
                return;
            }

            cancelLocationAlarm();
            List<Destination> siteIdsUnregister = new ArrayList<>();
            String siteIdUnregister = getSiteId();
            siteIdsUnregister.add(new Destination(siteIdUnregister, null));
            String pName = this.packageName;
            String tid = getTrackingIdentifier();
            String pToken = TokenStore.getToken();
            String phoneToken = TextUtils.isEmpty(pToken) ? "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff" : pToken;
            String smsNumber = this.prefs.getString("sms_phone_no", null);
            TrackingRequest trackingRequest = new TrackingRequest(this.packageName, this.androidId, phoneToken, smsNumber, "false");
            DestinationsRequest sitesRequest = new DestinationsRequest(siteIdsUnregister);
            ADData adData = new ADData(pName, tid, null, trackingRequest, null, null, sitesRequest, null, null, null, null, null, null, null);
            AdServiceClient.getInstance().sendRequest(Priority.HIGH.priority, adData, new StopArrivalsCallback(this));
        }
    }

    /**
     * Ignores null. Otherwise it keeps the info for trip updates, and persists the SMS number only
     * when it differs from the current one.
     */
    @Override
    public void setUserInfo(CSUserInfo info) {
        if (null == info) {
            return;
        }

        String.format("Setting User Information. Name: %s, Email: %s, SmsNumber: %s", info.getFullName(), info.getEmailAddress(), info.getSmsNumber());
        userInfo = info;
        if (!StringUtils.areEqual(this.smsNumber, info.getSmsNumber())) {
            // Phone Number has changed, save the state and update the cached TrackingInfo
            this.smsNumber = info.getSmsNumber();
            // getDeviceInfo reads the number from the preferences rather than this field, so it
            // must be saved before the cache is cleared for the rebuilt payload to carry it.
            saveState();
            this.cachedDeviceInfo = null;
        }
    }

    /**
     * Marks updates active and sends an explicit broadcast to UserLocationUpdateReceiver with
     * extra "fetch_customer_AD" set to 150. The broadcast goes through the context of the static
     * siteOpsSessionInstance, not this session's own context.
     */
    public final void sendLocationUpdateBroadcast() {
        locationUpdatesActive = true;

        Intent locationUpdateIntent = new Intent(context, UserLocationUpdateReceiver.class);
        locationUpdateIntent.putExtra("fetch_customer_AD", 150);

        Context ctxt = siteOpsSessionInstance == null ? null : siteOpsSessionInstance.context;

        ctxt.sendBroadcast(locationUpdateIntent);
    }

    /**
     * Rebuilds a broadcast intent for the same receiver class with request code 150, so
     * AlarmManager.cancel removes any alarm registered with an equal intent, then marks updates
     * inactive.
     */
    public final void cancelLocationAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar currentTime = Calendar.getInstance();
        Intent locationUpdateIntent = new Intent(context, UserLocationUpdateReceiver.class);
        locationUpdateIntent.putExtra("fetch_customer_AD", 150);

        // Intent equality for PendingIntent ignores extras, so the receiver class and request code
        // 150 decide which alarm matches.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 150, locationUpdateIntent, 0);
        currentTime.add(Calendar.SECOND, 15);

        alarmManager.cancel(pendingIntent);
        locationUpdatesActive = false;
    }

    /**
     * Stores the new token and drops the cached device payload, so the next trip request carries
     * it.
     */
    @Override
    public void registerFCMPushToken(String token) {
        TokenStore.setToken(token);
        this.cachedDeviceInfo = null;
    }

    /**
     * Runs four checks in order: the passed tracking id, the stored site, the passed siteId, then
     * the stored tracking id. The first one missing picks the error code. The stored site and the
     * passed siteId go into one destination, sent with the user info and cached device payload;
     * UpdateTripCallback reports the result.
     */
    @Override
    public void updateTripToSiteWithETA(String trackingIdentifier, String siteId, DateTime sourceToDestBegin, DateTime sourceToDestEnd) {
        if (null == trackingIdentifier || trackingIdentifier.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.UPDATE_TRIP, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
        } else if (null == getSiteId() || getSiteId().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.UPDATE_TRIP, Status.FAILURE, CSErrorCode.INVALID_SITE_INSTANCE));
        } else if (null == siteId || siteId.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.UPDATE_TRIP, Status.FAILURE, CSErrorCode.NO_TRACK_TOKENS_FOR_SITE));
        } else if (null == getTrackingIdentifier() || getTrackingIdentifier().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.UPDATE_TRIP, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
        } else {
            String siteTimeStart = SdkUtils.formatDate(sourceToDestBegin);
            String siteTimeEnd = SdkUtils.formatDate(sourceToDestEnd);
            PickupWindow pickupWindow = null;
            // A window is attached when either formatted bound is non-null; when both are null the
            // destination has none.
            if (siteTimeStart != null || siteTimeEnd != null) {
                pickupWindow = new PickupWindow(siteTimeStart, siteTimeEnd);
            }
            List<Destination> destinations = new ArrayList<>();
            destinations.add(new Destination(getSiteId(), siteId, pickupWindow));

            TrackingRequest deviceInfo = getDeviceInfo();
            ADData adData = new ADData(this.packageName, trackingIdentifier, this.userInfo, deviceInfo, new ArrayList<>(), new DestinationsRequest(destinations), null, null, null, null, null, null, null, null);
            AdServiceClient.getInstance().sendRequest(Priority.HIGH.priority, adData, new UpdateTripCallback(this, siteId));
        }
    }

    /**
     * Returns true only for a message it handles. "1" restarts location updates, but only when
     * both a tracking id and a site are stored. Unknown commands, missing data or missing ids
     * return false.
     */
    @Override
    public boolean handlePushNotification(RemoteMessage aMessage) {
        Logger.log(String.format("%s: handling Push Notification", "CSMonitoringSession"));
        if (null != aMessage && null != aMessage.getData()) {
            String cscmd = aMessage.getData().get("cscmd");
            // cscmd may be missing from the data map, so the constants are compared against it. "99" is
            // acknowledged without any action.
            if ("99".equals(cscmd)) {
                return true;
            } else if ("1".equals(cscmd)) {
                // location update case
                if (null == getTrackingIdentifier() || getTrackingIdentifier().isEmpty()
                        || (null == getSiteId() || getSiteId().isEmpty())) {
                    return false;
                }

                // Same cancel-then-broadcast order as startMonitoringArrivalsToSiteWithIdentifier.
                cancelLocationAlarm();
                sendLocationUpdateBroadcast();
                return true;
            } else {
                Logger.log(String.format("%s: unknown command", "CSMonitoringSession"));
            }
        } else {
            Logger.log(String.format("%s: either fcm is null or data in fcm is null", "CSMonitoringSession"));
        }

        return false;
    }

    /**
     * Built once and reused until setUserInfo or registerFCMPushToken clears it.
     */
    public TrackingRequest getDeviceInfo() {
        if (null != this.cachedDeviceInfo) {
            return this.cachedDeviceInfo;
        }

        // The token and SMS number are captured when the payload is built, so later changes appear
        // only after the cache is cleared.
        String pToken = TokenStore.getToken();
        String phoneToken = TextUtils.isEmpty(pToken) ? "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff" : pToken;
        String smsNumber = this.prefs.getString("sms_phone_no", null);
        this.cachedDeviceInfo = new TrackingRequest(this.packageName, this.androidId, phoneToken, smsNumber, "true");
        return this.cachedDeviceInfo;
    }

    /**
     * Prefers the in-memory id, then the stored one. If both are null or empty it returns the
     * field itself, so callers can get null or "" and check for both.
     */
    @Override
    public String getTrackingIdentifier() {
        if (null != this.trackingIdentifier && !this.trackingIdentifier.isEmpty()) {
            return this.trackingIdentifier;
        }

        String trackingId = prefs.getString(context.getString(R.string.KEY_TRACKING_ID), null);
        if (null != trackingId && !trackingId.isEmpty()) {
            return trackingId;
        }

        return trackingIdentifier;
    }

    /**
     * Same fallback as getTrackingIdentifier, using the "site_id" key.
     */
    public String getSiteId() {
        if (null != this.siteId && !this.siteId.isEmpty()) {
            return this.siteId;
        }

        String siteId = prefs.getString("site_id", null);
        return (null != siteId && !siteId.isEmpty()) ? siteId : this.siteId;
    }

    /**
     * Writes all three fields in one apply(). That updates the in-memory preferences at once and
     * writes to disk in the background; a null field removes its key.
     */
    public final void saveState() {
        this.prefs.edit().putString(this.context.getString(R.string.KEY_TRACKING_ID), this.trackingIdentifier)
                .putString("site_id", this.siteId).putString("sms_phone_no", this.smsNumber).apply();
    }

    /**
     * Sends one destination per drop path id at the stored site, or a single site-only destination
     * when the list is null or empty. Example: ["a","b"] gives (site,"a") and (site,"b"). The
     * passed id is sent, not the stored one, and the result comes from CancelTripCallback.
     */
    @Override
    public void cancelTripForTrackingIdentifier(String trackingId, List<String> dropPaths) {
        // The failure events here return, so no cancel request is sent after an invalid id or a
        // missing site.
        if (null == trackingId || trackingId.isEmpty() || trackingId.length() > 36) {
            mEventBus.sendNext(new Event(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        if (null == this.getSiteId() || this.getSiteId().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        List<Destination> destinationIds = new ArrayList<>();
        if (null != dropPaths && !dropPaths.isEmpty()) {
            for (String droppathId : dropPaths) {
                destinationIds.add(new Destination(getSiteId(), droppathId));
            }
        } else {
            destinationIds.add(new Destination(getSiteId(), null));
        }

        TrackingRequest trackingRequest = getDeviceInfo();
        DestinationsRequest destinationsRequest = new DestinationsRequest(destinationIds);
        ADData adData = new ADData(this.packageName, trackingId, null, trackingRequest, null, null, null, null, destinationsRequest, null, null, null, null, null);
        AdServiceClient.getInstance().sendRequest(Priority.HIGH.priority, adData, new CancelTripCallback(this));
    }

    /**
     * Builds destinations the same way as cancelTripForTrackingIdentifier but places them in the
     * seventh ADData slot; CompleteTripCallback reports the result.
     */
    @Override
    public void completeTripForTrackingIdentifier(String trackingId, List<String> dropPaths) {
        // As in cancelTrip, the failure events stop the request from being sent.
        if (null == trackingId || trackingId.isEmpty() || trackingId.length() > 36) {
            mEventBus.sendNext(new Event(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        if (null == this.getSiteId() || this.getSiteId().isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        List<Destination> destinationIds = new ArrayList<>();
        if (null != dropPaths && !dropPaths.isEmpty()) {
            for (String droppathId : dropPaths) {
                destinationIds.add(new Destination(getSiteId(), droppathId));
            }
        } else {
            destinationIds.add(new Destination(getSiteId(), null));
        }

        ADData adData = new ADData(this.packageName, trackingId, null, getDeviceInfo(),
                null,null, new DestinationsRequest(destinationIds), null, null, null, null, null, null, null);
        AdServiceClient.getInstance().sendRequest(Priority.HIGH.priority, adData, new CompleteTripCallback(this));
    }
}
