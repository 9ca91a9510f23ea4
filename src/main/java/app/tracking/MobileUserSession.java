/*
 * Keeps one Android device user's tracking session and turns app calls and push messages into
 * requests for the tracking service. Trip methods first check their input. They then build an
 * ADData from the tracking id, the cached TrackingRequest and the LocationWatcher's pending
 * locations, and send it through AdServiceClient with a callback; a failed check posts a failure
 * Event on mEventBus instead. updateTrackingInfo takes a new TrackingInfo, rebuilds the tracked,
 * arrived and notifying site sets, starts or stops the foreground service and posts site events.
 * The tracking id, app version, open-trip flag and SMS number are kept in the private "prefs"
 * SharedPreferences so a new process can pick them up, and dispatchSessionStateEvent advances
 * sessionState and informs both listener lists.
 */
package app.tracking;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.CSMockSimulator;
import com.elvetro.sdk.CSSession;
import com.elvetro.sdk.CSSessionState;
import com.elvetro.sdk.CSSessionStateEvent;
import com.elvetro.sdk.CSSessionStateEventListener;
import com.elvetro.sdk.CSSite;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.CSUserStatus;
import com.elvetro.sdk.Destination;
import com.elvetro.sdk.ForegroundService;
import com.elvetro.sdk.LocationReport;
import com.elvetro.sdk.R;
import com.elvetro.sdk.StateChangeListener;
import com.elvetro.sdk.TrackingLocation;
import com.elvetro.sdk.util.ActivityTypeMapper;
import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.util.SdkUtils;
import com.elvetro.sdk.util.StringUtils;
import com.elvetro.sdk.util.TokenStore;
import com.elvetro.sdk.config.CSEnvironment;
import com.elvetro.sdk.config.ConfigManager;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;
import com.elvetro.sdk.model.PickupWindow;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.AdServiceClient;
import app.util.TextHelper;

import org.joda.time.DateTime;

import retrofit.RetrofitError;

public class MobileUserSession extends CSUserSession {

    /**
     * Preference key that mirrors smsPhoneNumber, so getRequestInfo and
     * unregisterTrackingIdentifier can recover the number when the field is empty.
     */
    private static final String KEY_SMS_PHONE_NO = "sms_phone_no";

    /**
     * The private "prefs" file opened in the constructor; it holds the tracking id, app version,
     * open-trip flag, SMS number, cookies and registration id.
     */
    public final SharedPreferences prefs;

    public Context appContext;

    public String androidId;

    /**
     * Called only when dispatchSessionStateEvent moves sessionState to a different state;
     * addStateChangeListener keeps it free of duplicates.
     */
    public List<StateChangeListener> stateChangeListeners;

    /**
     * Called on every dispatched CSSessionStateEvent, before the state machine runs, whether or
     * not the state changes.
     */
    public List<CSSessionStateEventListener> eventListeners;

    /**
     * Set true by registerTrackingIdentifier and false by handleValidateFailure; both start-trip
     * methods refuse to send while it is false.
     */
    public boolean authenticated;

    /**
     * In-memory SMS number; setUserInfo and clearSession write it through to KEY_SMS_PHONE_NO so
     * both copies change together.
     */
    public String smsPhoneNumber;


    /**
     * The application package name; every ADData built here carries it as its first argument.
     */
    public String packageName;

    /**
     * Stays at its last non-null value, because setNotificationForForegroundService ignores null.
     */
    public Notification foregroundNotification;

    /**
     * Restores the saved registration id, app version and open-trip flag from prefs. TokenStore
     * gets the preferences before the registration id is loaded into it. The tracking id is not
     * read here; getTrackingIdentifier reads it from prefs when the field is empty.
     */
    public MobileUserSession(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        super(context, credentialProvider);
        appContext = context.getApplicationContext();
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // set preferences to store various key values pairs
        prefs = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        TokenStore.setPreferences(prefs);
        TokenStore.setRegistrationId((prefs.getString("registration_id", null)));

        appVersion = prefs.getInt("app_version", 0);

        stateChangeListeners = new ArrayList<>();
        eventListeners = new ArrayList<>();

        hasOpenTrips = prefs.getBoolean("has_open_trips", false);

        String.format("Android Elvetro SDK %s", CSSession.getSDKVersion());

        packageName = appContext.getPackageName();

        TokenStore.setContext(appContext);
    }

    /**
     * Static access to the application context of mobileSessionInstance; returns null when no
     * session instance is set. The start-trip methods use it for the location-mode check.
     */
    public static Context currentContext(){
        MobileUserSession  session = mobileSessionInstance;
        if(session == null){
            return null;
        }
        return session.appContext;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * A null key and a missing key both give "", so callers never receive null from this method.
     */
    public String getStringPref(String key){
        if (key == null) {
            return "";
        }

        return prefs.getString(key, "");
    }

    /**
     * Order matters here: the event is sent with getTrackingIdentifier() before clearSession()
     * erases that id, so the report still carries it. Listeners and the state machine see
     * ValidateFailure before authenticated is cleared.
     */
    public void handleValidateFailure(CSEvent event){
        sendEvent(event, getTrackingIdentifier(), null, null, null);
        dispatchSessionStateEvent(CSSessionStateEvent.ValidateFailure);
        authenticated = false;
        clearSession(); // clean up user session.
    }

    /**
     * A null key is ignored and a null value is stored as an empty string, so getStringPref(String) never
     * returns null for a key written here.
     */
    public void savePref(String value, String key){
        if(key == null){
            return;
        }

        if (value == null) {
            value = "";
        }

        prefs.edit().putString(key, value).apply();
    }

    /**
     * Builds a one-entry log from the failure details and the Android id, then sends it at low
     * priority with a NoOpCallback. A missing tracking id or order id is replaced by a fixed
     * marker, so the report always names something; csin is passed through unchanged and may be
     * null.
     */
    public void reportFailure(String eventName, String description, String csin, String orderId) {

        String trackingName = getTrackingIdentifier();
        if (trackingName == null || trackingName.isEmpty()) {
            trackingName = "_no_tid";
        }
        if (orderId == null || orderId.isEmpty()) {
            orderId = "_no_orderIDS";
        }

        List<TimestampedRequest> trackingLogs = new ArrayList<>();
        TimestampedRequest localLogs = new TimestampedRequest(eventName, description, csin, orderId, getAndroidId());
        trackingLogs.add(localLogs);
        ADData requestData = new ADData(packageName, trackingName, null, null,
                null, null, null, null, null, null,
                null, null, null, trackingLogs);
        AdServiceClient.getInstance().send(Priority.LOW.priority, requestData, new NoOpCallback(this));
    }

    /**
     * Serializes the whole map to JSON with Gson under "elvetro-cookies", replacing any map stored
     * before, so pass the complete cookie set each time.
     */
    public void saveCookies(HashMap<String,String> cookies){
        Gson gson = new Gson();
        String hashMapString = gson.toJson(cookies);
        prefs.edit()
                .putString("elvetro-cookies", hashMapString)
                .apply();
    }

    // This method maps retrofit errors to CSErrorCode and send it through the Event bus
    public void sendErrorEvent(RetrofitError error, Path path, Type type, Status status){
        // This event without an error code is the fallback; it is posted when ActivityTypeMapper
        // cannot map the error and throws. Either way exactly one event reaches the bus.
        Event event = new Event(path, type, status);
        try {
            CSErrorCode errorCode = ActivityTypeMapper.toErrorCode(error);
            event = new Event(path, type, status, errorCode);
        } catch(Exception ex) {
            Logger.log(String.format("%s: no error code for %s", "CSUserSession", error));
        }

        mEventBus.sendNext(event);
    }

    /**
     * Cache for getRequestInfo. clearSession, setUserInfo (on a new SMS number) and
     * registerFCMPushToken set it back to null so the next call rebuilds it.
     */
    public TrackingRequest requestInfo = null;
    /**
     * The request is built once and cached. setUserInfo resets the cache when the SMS number
     * changes, and registerFCMPushToken resets it when a new registration id is stored. The device
     * is marked as tracking with the string "true".
     */
    public TrackingRequest getRequestInfo() {
        if( requestInfo != null){
            return requestInfo;
        }

        // An empty or missing registration id is replaced by the fixed string below, so the
        // request never goes out without one.
        String regId = TokenStore.getRegistrationId();
        if (TextUtils.isEmpty(regId)) {
            regId = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";
        }
        // The in-memory number wins; the stored copy is used only when the field is null or empty,
        // for example after a process restart before setUserInfo runs.
        String smsNumber = smsPhoneNumber;
        if (TextUtils.isEmpty(smsNumber)) {
            smsNumber = prefs.getString(KEY_SMS_PHONE_NO, null);
        }
        requestInfo = new TrackingRequest(packageName,
                androidId, regId, smsNumber, "true");

        return requestInfo;
    }

    /**
     * Listener exceptions are swallowed so one failing listener cannot stop the others or the
     * state update. The next state comes from sessionState.onEvent(event).
     */
    public void dispatchSessionStateEvent(CSSessionStateEvent event) {

        for (CSSessionStateEventListener listener : eventListeners) {
            try {
                listener.onEvent(event);
            } catch (Exception e){
                // listener failures are ignored
            }
        }

        CSSessionState state = sessionState.onEvent(event);

        // The state is compared by reference. State-change listeners run only on a real
        // transition, after sessionState has already been updated, so a listener calling
        // getState() sees the new state.
        if (state != sessionState) {
            TextHelper.newBuilder("stateChange from: ").append(sessionState).append(" to: ").append(state).toString();
            sessionState = state;
            for (StateChangeListener callback : stateChangeListeners) {
                try {
                    callback.onChange(sessionState);

                } catch (Exception e) {
                    // listener failures are ignored
                }
            }
        }
    }
    /**
     * Clears the id and user info in memory, then writes the cleared id through saveState() so that
     * getTrackingIdentifier cannot fall back to the stored value. Location watching is stopped
     * only if the mapper has been initialized.
     */
    public final void clearSession(){
        // clear tracking id and user info
        trackingId = null;
        // saveState() writes trackingId as null, so getTrackingIdentifier cannot bring the old id
        // back from prefs.
        userInfo = null;
        saveState();

        // Clearing the number in both places, and dropping the cached request, stops the next
        // getRequestInfo from reusing the old user's number.
        smsPhoneNumber = null;
        prefs.edit().putString(KEY_SMS_PHONE_NO, smsPhoneNumber).apply();
        requestInfo = null;

        // The watcher is only stopped once the mapper is initialized; on a session that never
        // started, this step is skipped.
        if (ActivityTypeMapper.isInitialized()) {
            LocationWatcher.getInstance().stopWatching();
        }
    }

    /**
     * Writes the three persisted fields together in one asynchronous apply(). The tracking id key
     * comes from a string resource, and getTrackingIdentifier reads the same key.
     */
    public final void saveState(){
        prefs.edit()
                .putInt("app_version", appVersion)
                .putString(appContext.getString(R.string.KEY_TRACKING_ID), trackingId)
                .putBoolean("has_open_trips", hasOpenTrips)
                .apply();
    }

    /**
     * This method returns a boolean to the application depending on whether we were able to handle the
     * {@link RemoteMessage} by the SDK.
     *
     * @param message {@link RemoteMessage}
     * @return true, if SDK was able to handle the message successfully.
     * false, if SDK did n't care for the message. Application needs to handle the message by itself.
     */
    @Override
    public boolean handlePushNotification(RemoteMessage message) {
        // Stays false for a null message, null data, a missing "cscmd" or an unknown value, which
        // tells the caller to handle the message itself.
        boolean isLocationCommand = false;
        Logger.log(String.format("%s: handling Push Notification", "CSUserSession"));
        if (message == null ||
                message.getData() == null) {
            Logger.log(String.format("%s: either fcm is null or data in fcm is null", "CSUserSession"));
            return isLocationCommand;
        }

        Map<String, String> data = message.getData();
        String locationCommand = data.get("cscmd");
        if (locationCommand == null) {
            Logger.log(String.format("%s: cscmd is null in fcm", "CSUserSession"));
            return isLocationCommand;
        }

        // Each known "cscmd" value is matched exactly as a string: "2" resumes reports, "3" stops
        // watching, "5" sends the latest location, "99" is consumed with no action, and "100"
        // sends the device config.
        if (locationCommand.equals("2")) {
            Logger.log(String.format("%s: fcm received to resumeLocationReports", "CSUserSession"));

            Logger.log(String.format("%s, resumeLocationReports", "CSUserSession"));
            LocationWatcher.getInstance().resumeLocationReports();
            isLocationCommand = true;

        } else if (locationCommand.equals("3")) {
            Logger.log(String.format("%s: fcm received to stopLocationReports", "CSUserSession"));

            Logger.log(String.format("%s, stopLocationReports", "CSUserSession"));
            LocationWatcher.getInstance().stopWatching();
            isLocationCommand = true;

        }  else if (locationCommand.equals("5")) {

            Logger.log(String.format("%s: High priority FCM Received to send latest location to " +
                            "server on sdk", "CSUserSession"));
            Logger.log(String.format("%s: sendLatestLocationReport", "CSUserSession"));
            LocationWatcher.getInstance().sendLatestLocationReport();
            isLocationCommand = true;

        } else if (locationCommand.equals("99")) {
            // discard command
            isLocationCommand = true;

        } else if (locationCommand.equals("100")) {

            Logger.log(String.format("%s: fcm received to sendDeviceConfig", "CSUserSession"));


            // With no tracking id there is nothing to attach the config to, but true is still
            // returned because the message was an SDK command.
            final String trackingId = getTrackingIdentifier();
            if (trackingId == null) {
                Logger.log(String.format("%s: Tracking Id is null..returning", "CSUserSession"));
                return true;
            }

            final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

            // Empty pending locations are sent as null rather than as an empty list; every request
            // built in this class follows the same rule.
            ADData requestData = new ADData(packageName, trackingId,
                    null, getRequestInfo(), null, null, null, null,
                    null, null, (locations.size() == 0) ? null : locations, null, null,
                    null);

            AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new DeviceConfigCallback(this));
            isLocationCommand = true;

        } else {
            Logger.log(String.format("%s: unknown command", "CSUserSession"));
        }
        return isLocationCommand;
    }

    @Override
    public void addEventListener(CSSessionStateEventListener listener) {
        // Duplicates are found with equals, so adding the same listener twice leaves a single
        // entry and it is called once per event.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    @Override
    public void addStateChangeListener(StateChangeListener listener) {
        if (!stateChangeListeners.contains(listener)) {
            stateChangeListeners.add(listener);
        }
    }

    @Override
    public void cancelAllTrips() {
        // Watching is stopped before the pending locations are collected; those locations then
        // travel with the cancel request.
        LocationWatcher.getInstance().stopWatching();
        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

        // The request carries an empty DestinationsRequest in a different argument slot from the
        // one completeAllTrips uses.
        ADData requestData = new ADData(packageName, getTrackingIdentifier(),
                null, getRequestInfo(), null, null, null,
                null, null, new DestinationsRequest(null),
                (locations.size() == 0) ? null : locations, null, null, null);

        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new CancelAllTripsCallback(this));

    }

    @Override
    public void cancelMockTrip() {
        CSMockSimulator.getInstance().cancelMockTrip();
    }

    @Override
    public void cancelTripToSiteWithIdentifier(String siteId, String trackingToken) {
        // A null or empty site id fails at once with INVALID_SITE_INSTANCE, and nothing is sent.
        if (siteId == null || siteId.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.CANCEL_TRIP, Status.FAILURE,
                    CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }

        List<Destination> destinations = new ArrayList<>();
        // The destination is built with a null token; the trackingToken argument is not used by
        // this method.
        destinations.add(new Destination(siteId, null));

        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

        ADData requestData = new ADData(packageName, getTrackingIdentifier(),
                null, getRequestInfo(), new ArrayList<>(), null, null,
                null, new DestinationsRequest(destinations),
                null, (locations.size() == 0) ? null : locations,
                null, null, null);

        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new UserSessionCancelTripCallback(this));
    }

    @Override
    public void completeAllTrips() {
        // As in cancelAllTrips, watching stops first and the remaining pending locations go with
        // the request.
        LocationWatcher.getInstance().stopWatching();

        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();
        ADData requestData = new ADData(packageName, getTrackingIdentifier(),
                null, getRequestInfo(), null, null, null,
                new DestinationsRequest(null), null, null,
                (locations.size() == 0) ? null : locations, null, null, null);

        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new CompleteAllTripsCallback(this));
    }


    @Override
    public void completeTripToSiteWithIdentifier(String siteId, String trackingToken) {
        // Same check as cancelTripToSiteWithIdentifier, but reported as a COMPLETE_TRIP failure.
        if (siteId == null || siteId.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.COMPLETE_TRIP, Status.FAILURE,
                    CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }

        List<Destination> destinations = new ArrayList<>();
        // Unlike the cancel path, this destination carries the trackingToken, and the callback is
        // given the site id.
        destinations.add(new Destination(siteId, trackingToken));


        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

        ADData requestData = new ADData(packageName, getTrackingIdentifier(),
                null, getRequestInfo(), new ArrayList<>(), null,
                new DestinationsRequest(destinations), null,
                null, null, (locations.size() == 0) ? null : locations,
                null, null, null);

        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new UserSessionCompleteTripCallback(this, siteId));
    }

    @Override
    public Location getCurrentLocation() {
        // Returns the last location stored in the field, or null if none has been stored.
        return lastLocation;
    }

    @Override
    public CSEnvironment getEnvironment() {
        return ConfigManager.getInstance().getEnvironment();
    }

    /**
     * Returns an empty set unless arrivedSites holds at least one site; in that case the set holds
     * the identifier of every site in notifyingSites. Both sets are assigned together in
     * updateTrackingInfo.
     */
    @Override
    public Set<String> getSitesToNotifyMonitoringSessionUserOfArrival() {
        Set<String> notifyingSiteList = new HashSet<>();
        if (arrivedSites != null && arrivedSites.size() > 0) {
            for (CSSite site : notifyingSites) {
                notifyingSiteList.add(site.getSiteIdentifier());
            }
        }
        return notifyingSiteList;
    }


    @Override
    public CSSessionState getState() {
        // Starts as Unknown and changes only through dispatchSessionStateEvent.
        return sessionState;
    }

    @Override
    public Set<CSSite> getTrackedSites() {
        // Null until updateTrackingInfo runs with non-null destinations; it holds only the valid
        // fixed destinations, never flexible ones.
        return trackedSites;
    }

    /**
     * The in-memory id wins. When it is null or empty, the value saved by saveState() is used, which lets
     * a restarted process keep its id without registering again. Returns null or empty only when
     * neither is set.
     */
    @Override
    public String getTrackingIdentifier() {
        if (trackingId == null ||
                trackingId.isEmpty()) {
            String trackingIdFromSP = prefs.getString(appContext.getString(R.string.KEY_TRACKING_ID), null);
            if (trackingIdFromSP != null &&
                    !trackingIdFromSP.isEmpty()) {
                return trackingIdFromSP;
            }
        }
        return trackingId;
    }

    @Override
    public boolean isTracking() {
        // Reads the LocationWatcher's trackingInfo, not this session's field. One destination is
        // enough for true, whether or not it is valid.
        TrackingInfo trackingInfo = LocationWatcher.getInstance().trackingInfo;
        return (trackingInfo != null &&
                trackingInfo.destinations != null &&
                trackingInfo.destinations.size() > 0);
    }

    @Override
    public void notifyMonitoringSessionUserOfArrivalAtSite(CSSite site) {

        // An unusable site is ignored silently: no request and no event.
        if(site == null || site.getSiteIdentifier() == null || site.getSiteIdentifier().isEmpty()){
            return;
        }

        // The last location report is reused as the base of the request. Without one there is
        // nothing to attach iAmHere to, so an INVALID_SITE failure is posted.
        ADData requestData = LocationWatcher.getInstance().getLastReportData();
        if (requestData == null) {
            mEventBus.sendNext(new Event(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE,
                    CSErrorCode.INVALID_SITE));
            return;
        }
        requestData.iAmHere = new LocationReport.IAmHere(site.getSiteIdentifier());

        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new NotifyAssociateCallback(this));
    }


    @Override
    public void registerFCMPushToken(String fcmToken) {
        // Dropping the cached request makes the next getRequestInfo include the new registration
        // id.
        TokenStore.setRegistrationId(fcmToken);
        requestInfo = null;
    }

    @Override
    public void registerTrackingIdentifier(String trackingId) {

        // These two steps run before the id is checked, so they happen even when the id is
        // rejected below.
        authenticated = true;
        dispatchSessionStateEvent(CSSessionStateEvent.ValidateSuccess);

        String.format(
                "Registering TrackingIdentifier: %s", trackingId);


        Logger.log(String.format("%s: Registering Tracking Id: %s", "CSUserSession", trackingId));

        if (trackingId == null ||
                trackingId.isEmpty()) {
            Logger.log("Cannot Register Tracking Id as tracking id is either null or empty");
            mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.FAILURE,
                    CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        // Ids of up to 36 characters are accepted: a 36-character id passes, while a 37-character
        // one fails with TRACKING_IDENTIFIER_INVALID.
        if (trackingId.length() > 36) {
            final String message = String.format(
                    "Cannot Register Tracking Id as length of tracking id: %d" +
                            " which is greater than allowed max length: %d",
                    trackingId.length(), 36);
            Logger.log(String.format("%s: %s", "CSUserSession", message));
            mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.FAILURE,
                    CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        // Track the Tracking id successfully
        this.trackingId = trackingId;
        // The id is persisted before any event is dispatched, so listeners that call
        // getTrackingIdentifier see the new id.
        saveState();

        Logger.log(String.format("%s: Successfully registered Tracking Id: %s",
                "CSUserSession", trackingId));

        dispatchSessionStateEvent(CSSessionStateEvent.RegisterSuccess);

        // Send the result to EventBus
        mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.SUCCESS));

        // The SET_TID event is sent only after the bus has reported success, and location
        // reporting resumes last.
        sendEvent(CSEvent.SET_TID, trackingId, null, null, null);

        // register for location updates as registration is successful.
        LocationWatcher.getInstance().resumeLocationReports();
    }

    @Override
    public void removeAllEventListeners() {
        // Clears the listener list but leaves sessionState unchanged.
        eventListeners.clear();
    }

    @Override
    public void removeAllStateChangeListeners() {
        stateChangeListeners.clear();
    }

    @Override
    public void removeEventListener(CSSessionStateEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void removeStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.remove(listener);
    }

    @Override
    public void setNotificationForForegroundService(Notification notification) {
        // Null is ignored, so an earlier notification is not overwritten with null.
        if (notification == null) {
            return;
        }
        this.foregroundNotification = notification;
    }

    @Override
    public void setUserInfo(CSUserInfo userInfo) {
        // A null userInfo is ignored and leaves the previous user info in place.
        if (userInfo == null) {
            return;
        }

        String.format("Setting User Information. " +
                        "Name: %s, Email: %s, SmsNumber: %s",
                userInfo.getFullName(),
                userInfo.getEmailAddress(),
                userInfo.getSmsNumber());


        this.userInfo = userInfo;

        // The stored number and the cached request change only on a real change. Calling twice
        // with the same number keeps the cached request; switching to a new number rebuilds it on
        // the next getRequestInfo.
        if (!StringUtils.areEqual(this.smsPhoneNumber, userInfo.getSmsNumber())) {
            smsPhoneNumber = userInfo.getSmsNumber();
            prefs.edit().putString(KEY_SMS_PHONE_NO, smsPhoneNumber).apply();
            requestInfo = null;
        }
    }

    @Override
    public void startMockTripToSiteWithIdentifier(String siteId, LatLng startLocation) {
        // Mock trips go straight to CSMockSimulator and skip every check below.
        CSMockSimulator.getInstance().startMockTripToSite(siteId, startLocation);
    }

    @Override
    public void startTripToSiteWithIdentifier(String siteId, String trackingToken) {


        // The checks run in a fixed order and the first one that fails wins. Each failure both
        // sends a failure report to the server and posts a START_TRIP failure event. For example,
        // an empty token on an unauthenticated session reports NO_TRACK_TOKENS_FOR_SITE.
        if (siteId == null || siteId.isEmpty()) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.INVALID_SITE_INSTANCE);
            reportFailure("track_failure", "SiteId is either null or empty",
                    null, null);
            mEventBus.sendNext(event);
            return;
        }

        if (trackingToken == null || trackingToken.isEmpty()) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.NO_TRACK_TOKENS_FOR_SITE);
            reportFailure("track_failure", "No trackingTokens present in site region",
                    siteId, null);
            mEventBus.sendNext(event);
            return;
        }

        if (!authenticated) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.NOT_AUTHENTICATED);
            reportFailure("track_failure",
                    String.format("Session Error. State %s", getState()),
                    siteId, trackingToken);
            mEventBus.sendNext(event);
            return;
        }

        // getTrackingIdentifier also reads prefs, so an id saved by an earlier process passes this
        // check.
        if (getTrackingIdentifier()==null || getTrackingIdentifier().isEmpty()){
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.TRACKING_IDENTIFIER_INVALID);
            reportFailure("track_failure", String.format("No tracking identifier set"), siteId, trackingToken);
            mEventBus.sendNext(event);
            return;
        }

        boolean isLocationEnabled = false;
        // A LOCATION_MODE of off, or a setting that does not exist, counts as location disabled.
        try {
            int locationMode = Settings.Secure.getInt(
                    MobileUserSession.currentContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            isLocationEnabled = (locationMode !=  Settings.Secure.LOCATION_MODE_OFF);
        } catch (Settings.SettingNotFoundException e) {
            isLocationEnabled = false;
        }

        if(!isLocationEnabled) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.LOCATION_NOT_AUTHORIZED);
            reportFailure("track_failure",
                    "Location not authorized",
                    siteId, trackingToken);
            mEventBus.sendNext(event);
            return;
        }

        // Both bounds are formatted from null here. The pickup window is null only when
        // formatDateTime returns null for both.
        String fromString = SdkUtils.formatDateTime(null);
        String toString = SdkUtils.formatDateTime(null);

        PickupWindow pickupWindow =
                (fromString == null && toString == null) ?
                        null : new PickupWindow(fromString, toString);

        List<Destination> destinations = new ArrayList<>();
        Destination destination = new Destination(siteId, trackingToken, pickupWindow);
        destinations.add(destination);

        TrackingRequest request = getRequestInfo();
        // The cached TrackingRequest and the current pending locations are sent together with the
        // one destination.
        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

        ADData requestData = new ADData(packageName, getTrackingIdentifier(),
                userInfo, request, new ArrayList<>(),
                new DestinationsRequest(destinations), null, null,
                null, null, (locations.size() == 0) ? null : locations,
                null, null, null);

        // StartTripCallback receives the site id and token.
        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData,
                new StartTripCallback(this, siteId, trackingToken));
    }

    /**
     * Runs the same checks in the same order as startTripToSiteWithIdentifier; the only difference
     * is that the pickup window comes from the given ETA bounds.
     */
    @Override
    public void startTripToSiteWithIdentifierAndETA(String siteId, String trackingToken,
                                                    DateTime etaFrom, DateTime etaTo) {

        if (siteId == null || siteId.isEmpty()) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.INVALID_SITE_INSTANCE);
            reportFailure("track_failure", "SiteId is either null or empty", null, null);
            mEventBus.sendNext(event);
            return;
        }

        if (trackingToken == null || trackingToken.isEmpty()) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.NO_TRACK_TOKENS_FOR_SITE);
            reportFailure("track_failure", "No trackingTokens present in site region",
                    siteId, null);
            mEventBus.sendNext(event);
            return;
        }

        if (!authenticated) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.NOT_AUTHENTICATED);
            reportFailure("track_failure",
                    String.format("Session Error. State %s", getState()),
                    siteId, trackingToken);
            mEventBus.sendNext(event);
            return;
        }

        if (getTrackingIdentifier()==null || getTrackingIdentifier().isEmpty()){
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE,
                    CSErrorCode.TRACKING_IDENTIFIER_INVALID);
            reportFailure("track_failure", String.format("No tracking identifier set"), siteId, trackingToken);
            mEventBus.sendNext(event);
            return;
        }

        boolean isLocationEnabled = false;
        try {
            int locationMode = Settings.Secure.getInt(
                    MobileUserSession.currentContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            isLocationEnabled = (locationMode !=  Settings.Secure.LOCATION_MODE_OFF);
        } catch (Settings.SettingNotFoundException e) {
            isLocationEnabled = false;
        }

        if(!isLocationEnabled) {
            Event event = new Event(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.LOCATION_NOT_AUTHORIZED);
            reportFailure("track_failure",
                    "Location not authorized",
                    siteId, trackingToken);
            mEventBus.sendNext(event);
            return;
        }

        // format the ETA bounds of the pickup window
        String fromString = SdkUtils.formatDateTime(etaFrom);
        String toString = SdkUtils.formatDateTime(etaTo);


        // Both bounds must format to null for no window to be sent. If only etaFrom formats, the
        // window holds it together with whatever formatDateTime returned for etaTo.
        PickupWindow pickupWindow =
                (fromString == null && toString == null) ? null : new PickupWindow(fromString, toString);

        List<Destination> destinations = new ArrayList<>();
        Destination destination = new Destination(siteId, trackingToken, pickupWindow);
        destinations.add(destination);

        TrackingRequest request = getRequestInfo();
        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

        ADData requestData = new ADData(packageName, getTrackingIdentifier(),
                userInfo, request, new ArrayList<>(),
                new DestinationsRequest(destinations), null, null,
                null, null, (locations.size() == 0) ? null : locations,
                null, null, null);

        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData,
                new StartTripCallback(this, siteId, trackingToken));
    }

    @Override
    public void unregisterTrackingIdentifier() {

        // Read through getTrackingIdentifier, so an id restored from prefs can also be
        // unregistered.
        final String trackingId = getTrackingIdentifier();
        Logger.log(String.format("%s: Unregistering Tracking Id: %s", "CSUserSession", trackingId));


        if (trackingId == null ||
                trackingId.isEmpty()) {
            mEventBus.sendNext(new Event(Path.USER, Type.UNREGISTER_TRACKING_ID, Status.FAILURE,
                    CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            Logger.log(String.format("%s: Cannot unregister as tracking Id is null..returning",
                    "CSUserSession"));
            return;
        }

        final List<LocationReport.Location> locations = LocationWatcher.getInstance().getPendingLocations();

        // a fresh request that marks the device as no longer tracking
        String regId = TokenStore.getRegistrationId();
        // Same fallbacks as getRequestInfo for the registration id and the SMS number.
        if (TextUtils.isEmpty(regId)) {
            regId = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";
        }
        String smsNumber = smsPhoneNumber;
        if (TextUtils.isEmpty(smsNumber)) {
            smsNumber = prefs.getString(KEY_SMS_PHONE_NO, null);
        }
        // This request is built fresh and never cached, so the "false" tracking flag does not leak
        // into getRequestInfo()'s cached request.
        TrackingRequest request = new TrackingRequest(packageName, getAndroidId(), regId, smsNumber, "false");

        ADData requestData = new ADData(packageName, trackingId,
                null, request, null, null, null, null, null,
                null, (locations.size() == 0) ? null : locations, null, null,
                null);

        // This method leaves the local id and session untouched; UnregisterTrackingCallback
        // receives the id that was sent.
        AdServiceClient.getInstance().send(Priority.HIGH.priority, requestData, new UnregisterTrackingCallback(this, trackingId));
    }

    /**
     * Replaced on every updateTrackingInfo call, including with null.
     */
    public TrackingInfo trackingInfo = null;
    public CSUserInfo userInfo = null;
    public Set<CSSite> trackedSites = null;
    /**
     * Rebuilt from scratch by each updateTrackingInfo call.
     */
    public Set<CSSite> arrivedSites = null;
    public Set<CSSite> notifyingSites = null;
    public String trackingId;
    /**
     * Mirrors the result of the last updateTrackingInfo and is saved under "has_open_trips".
     */
    public boolean hasOpenTrips = false;
    public int appVersion;
    /**
     * The site ids last announced as approaching or arrived; they stop the same event from being
     * posted again on consecutive updates.
     */
    public String approachingSiteId = null;
    public String arrivedSiteId = null;
    public Location lastLocation;
    public CSSessionState sessionState = CSSessionState.Unknown;

    public void updateTrackingInfo(TrackingInfo newTrackingInfo) {

        Logger.log(String.format("%s: Copying new trackingInfo in the previous trackingInfo", "CSUserSession"));

        // True only when destinations is non-empty and at least one entry is valid. For example, 3
        // destinations with 3 invalid gives false, while 3 with 2 invalid gives true.
        boolean hasValidTrackingLocations = false;

        if (newTrackingInfo == null) {
            final String message = String.format("%s: Tracking info is null.",
                    "CSUserSession");
            Logger.log(message);
        } else if (newTrackingInfo.destinations == null ||
                newTrackingInfo.destinations.size() == 0) {
            final String message = String.format("%s: Tracking Locations is empty or null.",
                    "CSUserSession");
            Logger.log(message);

        } else {
            int invalidLocations = 0;
            for (TrackingLocation destination: newTrackingInfo.destinations) {
                if (!destination.valid) {
                    invalidLocations += 1;
                }
            }
            if (invalidLocations == newTrackingInfo.destinations.size()) {
                final String message = String.format(
                        "%s:There are no valid locations to track.", "CSUserSession");
                Logger.log(message);

            } else {
                hasValidTrackingLocations = true;
                // For destinations, valid locations exists
            }
        }

        // With nothing valid, watching stops, TripsListEmpty is dispatched and the approach and
        // arrival memory is reset. On Android O and later the foreground service is also told to
        // stop.
        if (!hasValidTrackingLocations) {
            // nothing valid to track: stop watching
            Logger.log(String.format("%s:Calling stopWatching()", "CSUserSession"));
            LocationWatcher.getInstance().stopWatching();

            dispatchSessionStateEvent(CSSessionStateEvent.TripsListEmpty);
            // stop the foreground service for O
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(appContext, ForegroundService.class);
                serviceIntent.setAction("com.elvetro.ForegroundService.action.stopForeground");
                appContext.startService(serviceIntent);
            }

            approachingSiteId = null;
            arrivedSiteId = null;

        } else {
            // start the foreground service for O
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(appContext, ForegroundService.class);
                serviceIntent.setAction("com.elvetro.ForegroundService.action.startForeground");
                appContext.startService(serviceIntent);
            }
        }

        // The flag and trackingInfo are stored even when the info is null, so the site sets below
        // are rebuilt from the same value.
        hasOpenTrips = hasValidTrackingLocations;

        prefs.edit().putBoolean("has_open_trips", hasOpenTrips).apply();

        trackingInfo = newTrackingInfo;

        final TrackingInfo trackingInfo = this.trackingInfo;

        Set<CSSite> arrivedSites = new HashSet<>();
        Set<CSSite> approaching = new HashSet<>();
        Set<CSSite> notifying = new HashSet<>();

        // Arrival info is indexed by site csin. If two entries share a csin, the later one wins.
        Map<String, SiteArrivalInfo> siteInfos = new HashMap<>();

        if (trackingInfo != null) {
            if (trackingInfo.sites != null) {
                for (SiteArrivalInfo site : trackingInfo.sites) {
                    siteInfos.put(site.getSiteCsin(), site);
                }
            }
        }

        // Stays null when there is no info or no destination list, so the final
        // UPDATED_TRACKED_SITES event then carries null.
        Set<CSSite> trackedSites = null;

        if (trackingInfo != null && trackingInfo.destinations != null) {

            trackedSites = new HashSet<>();

            for (TrackingLocation destination : trackingInfo.destinations) {
                // Invalid fixed destinations are left out of every set.
                if (!destination.valid) {
                    continue;
                }

                CSSite site = new CSSite(destination.csin, destination.trackTokens);
                SiteArrivalInfo siteInfo = null;

                if (site.getSiteIdentifier() != null) {
                    siteInfo = siteInfos.get(site.getSiteIdentifier());
                }

                if (siteInfo != null) {
                    site.userStatus = siteInfo.getUserStatus();
                    // The distance is cast to int, which drops any fractional part.
                    site.distanceFromSite = (int) siteInfo.distance;
                }

                trackedSites.add(site);

                if (destination.canNotifyMonitoringSessionUser) {
                    notifying.add(site);
                }

                if (site.getUserStatus() == CSUserStatus.APPROACHING) {
                    approaching.add(site);
                }

                if (site.getUserStatus() == CSUserStatus.ARRIVED) {
                    arrivedSites.add(site);
                }
            }
        }

        // Flexible destinations are not checked for validity, never enter trackedSites and are
        // never counted as approaching; they can only be notifying or arrived.
        if (trackingInfo != null && trackingInfo.flexibleDestinations != null) {

            for (TrackingLocation destination : trackingInfo.flexibleDestinations) {

                CSSite site = new CSSite(destination.csin);
                SiteArrivalInfo siteInfo = null;

                if (site.getSiteIdentifier() != null) {
                    siteInfo = siteInfos.get(site.getSiteIdentifier());
                }

                if (siteInfo != null) {
                    site.userStatus = siteInfo.getUserStatus();
                    site.distanceFromSite = (int) siteInfo.distance;
                }

                if (destination.canNotifyMonitoringSessionUser) {
                    notifying.add(site);
                }

                if (site.getUserStatus() == CSUserStatus.ARRIVED) {
                    arrivedSites.add(site);
                }
            }
        }

        this.trackedSites = trackedSites;
        this.arrivedSites = arrivedSites;
        this.notifyingSites = notifying;

        boolean approaching_was_hit = false;
        boolean arrived_was_hit = false;

        if (approaching.size() > 0) {
            for (CSSite site : approaching) {
                approaching_was_hit = true;
                // The event is posted only when the site differs from the last announced one. A
                // site that stays approaching over several updates fires once.
                if (!StringUtils.areEqual(approachingSiteId, site.getSiteIdentifier())) {
                    approachingSiteId = site.getSiteIdentifier();
                    mEventBus.sendNext(new Event(Path.USER, Type.APPROACHING_SITE, Status.TRUE, site));
                }
            }
        }

        if (arrivedSites.size() > 0) {
            for (CSSite site : arrivedSites) {
                arrived_was_hit = true;
                if (!StringUtils.areEqual(arrivedSiteId, site.getSiteIdentifier()) ) {
                    arrivedSiteId = site.getSiteIdentifier();
                    mEventBus.sendNext(new Event(Path.USER, Type.ARRIVED_AT_SITE, Status.TRUE, site));
                }
            }
        }

        // Notifying sites are not remembered between updates. The event is posted on every update
        // for each such site except the one now in arrivedSiteId.
        if (notifying.size() > 0) {
            for (CSSite site : notifying) {
                if (!StringUtils.areEqual(arrivedSiteId, site.getSiteIdentifier()) ) {
                    mEventBus.sendNext(new Event(Path.USER, Type.CAN_NOTIFY_MONITORING_USER_AT_SITE, Status.TRUE, site));
                }
            }
        }

        // With nothing approaching or arrived in this update, the memory is cleared, so a later
        // approach or arrival at the same site fires again.
        if (!approaching_was_hit) {
            approachingSiteId = null;
        }
        if (!arrived_was_hit) {
            arrivedSiteId = null;
        }

        mEventBus.sendNext(new Event(Path.USER, Type.UPDATED_TRACKED_SITES, Status.SUCCESS, trackedSites));
    }
}
