/*
 * Runs shopper trips against the local tracking API through a real CSUserSession, from setUp's
 * start to each test's checks. The session is started afresh before each test with the app's usage
 * token and a random tracking id. All events on the USER path are gathered in one shared list. The
 * call helper clears that list, runs an action and spins the main looper until an event of the
 * wanted type shows up. mockArrival asks the ad service for a site's arrivals to see where the
 * mock tester stands, and trackedSite reads the session's own view of a trip.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;

import app.network.AdServiceClient;

import backend.LocalServer;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.CSMockSimulator;
import com.elvetro.sdk.CSSessionState;
import com.elvetro.sdk.CSSite;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.CSUserStatus;
import com.elvetro.sdk.LocationService;
import com.elvetro.sdk.SiteArrivalInformation;
import com.elvetro.sdk.credentialprovider.TokenElvetroCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.google.android.gms.maps.model.LatLng;
import com.jalvivio.client.android.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Trips to the sites of stubs/server/resources/tracking-seed.json through the shopper session,
 * against the local tracking API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileUserSessionTripTest {

    // site 2001: inner radius 100 m, approach radius 1000 m
    private static final double SITE_LAT = 40.7061;
    private static final double SITE_LNG = -74.0087;
    /**
     * Tracking id of the mock tester: mockArrival picks this arrival out of a site's list, and the
     * cancel test registers it so a real trip starts from where the mock trip stopped.
     */
    private static final String MOCK_TID = "mock_trackingIdentifier_android";

    private Application app;
    private MobileUserSession session;
    /**
     * Every USER-path event of every type, filled by the subscriptions made in startSession; call
     * clears it before each action.
     */
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // Puts the emulated device in high-accuracy location mode before the session is built.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Clears the static watcher and simulator so that none from an earlier test carry over
        // into this session.
        LocationWatcher.instance = null;
        CSMockSimulator.instance = null;
        // Each test starts registered with the token from the app's resources;
        // refusedUsageTokenInvalidatesTheSession starts a second session over this one.
        startSession(app.getString(R.string.olo_elvetro_usage_token));
    }

    /** As BaseAndroidApp.onCreate does when olo_arrive_sdk_elvetro_tracking_enable is on. */
    private void startSession(String usageToken) {
        assertTrue(app.getResources().getBoolean(R.bool.olo_arrive_sdk_elvetro_tracking_enable));
        BeaconManager.setsManifestCheckingDisabled(true);
        // init publishes the new session as mobileSessionInstance, and the assertion checks that
        // getInstance hands back that same object.
        CSUserSession.init(app, new TokenElvetroCredentialProvider(usageToken));
        session = CSUserSession.mobileSessionInstance;
        assertSame(session, CSUserSession.getInstance());
        // Subscribing to every type lets call wait on whichever type an action emits.
        for (Type type : Type.values()) {
            session.getEventBus().getObservable(Path.USER, type).subscribe(events::add);
        }
        // The first eight characters of a random UUID give ids such as trip-3f9a1c2b, so trips of
        // different tests stay apart on the shared local server.
        session.registerTrackingIdentifier("trip-" + UUID.randomUUID().toString().substring(0, 8));
    }

    /** Runs the action and waits (running the main looper) for its first event of the type. */
    private Event call(Runnable action, Type type) throws InterruptedException {
        // Clearing first means an event of the same type left over from an earlier action cannot
        // end this wait.
        events.clear();
        action.run();
        // Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper so that
        // callbacks posted there are delivered before the list is searched.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Event event : events) {
                if (event.type == type) {
                    return event;
                }
            }
            Thread.sleep(20);
        }
        // fail throws, so the null return after it is never reached.
        fail("no " + type + " event");
        return null;
    }

    private static Location at(double lat, double lng) {
        // A gps fix at the given point, stamped with the current wall-clock time.
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private CSSite trackedSite(String siteId) {
        // Linear search by site id; null when no tracked site matches.
        for (CSSite site : session.getTrackedSites()) {
            if (site.getSiteIdentifier().equals(siteId)) {
                return site;
            }
        }
        return null;
    }

    /** The mock tester at the site as the site's arrivals show it; null without an open trip. */
    private SiteArrivalInfo mockArrival(String siteId) throws InterruptedException {
        List<SiteArrivalInformation> answer = new ArrayList<>();
        // An acknowledgement request with only the package name and the session's request info
        // set; the rest of the fields are null.
        ADData request = new ADData(session.packageName, null, null, session.getRequestInfo(),
                null, null, null, null, null, null, null, null, null, null);
        // The callback runs on the main looper, so the loop below idles it while waiting for the
        // answer.
        AdServiceClient.getInstance().sendAcknowledgement(request, siteId, new Callback<SiteArrivalInformation>() {
            @Override
            public void success(SiteArrivalInformation info, Response response) {
                answer.add(info);
            }

            @Override
            public void failure(RetrofitError error) {
                fail(error.toString());
            }
        });
        // Waits up to 500 rounds of 10 ms; if no answer comes, answer.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && answer.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the first arrival whose tracking id equals MOCK_TID, or null when the mock
        // tester has none at the site.
        for (SiteArrivalInfo arrival : answer.get(0).arrivals) {
            if (MOCK_TID.equals(arrival.trackingIdentifier)) {
                return arrival;
            }
        }
        return null;
    }

    @Test
    public void mockTripGoesFromInTransitToArrivedByItself() throws Exception {
        LatLng site = new LatLng(40.7812, -73.9665);
        // a refused start to an unknown site leaves no mock trip running
        assertEquals(Status.FAILURE, call(() -> session.startMockTripToSiteWithIdentifier("9999", site), Type.START_MOCK_TRIP).status);
        // Site 2002 is known, so this start succeeds where 9999 failed.
        assertEquals(Status.SUCCESS, call(() -> session.startMockTripToSiteWithIdentifier("2002", site), Type.START_MOCK_TRIP).status);
        List<CSUserStatus> seen = new ArrayList<>();
        // Polls every 40 ms, up to 300 times, recording a status only when it differs from the
        // last one kept: IN_TRANSIT, IN_TRANSIT, APPROACHING gives [IN_TRANSIT, APPROACHING]. It
        // stops once ARRIVED is kept.
        for (int i = 0; i < 300 && !seen.contains(CSUserStatus.ARRIVED); i++) {
            CSUserStatus status = mockArrival("2002").getUserStatus();
            if (seen.isEmpty() || seen.get(seen.size() - 1) != status) {
                seen.add(status);
            }
            Thread.sleep(40);
        }
        // The trip must pass through exactly these three statuses, in this order.
        assertEquals(Arrays.asList(CSUserStatus.IN_TRANSIT, CSUserStatus.APPROACHING, CSUserStatus.ARRIVED), seen);
        // Cancelling ends the mock trip so that it does not run on after the test.
        assertEquals(Status.SUCCESS, call(session::cancelMockTrip, Type.CANCEL_MOCK_TRIP).status);
    }

    @Test
    public void cancelledMockTripStopsMidway() throws Exception {
        call(() -> session.startMockTripToSiteWithIdentifier("2001", new LatLng(SITE_LAT, SITE_LNG)), Type.START_MOCK_TRIP);
        SiteArrivalInfo arrival = mockArrival("2001");
        // Re-reads the arrival until its distance lies between 1100 and 1900 m. That is beyond the
        // 1000 m approach radius, so the trip is caught mid-way while still in transit.
        for (int i = 0; i < 300 && (arrival.distance > 1900 || arrival.distance < 1100); i++) {
            arrival = mockArrival("2001");
        }
        assertEquals("in-transit", arrival.status);
        assertEquals(Status.SUCCESS, call(session::cancelMockTrip, Type.CANCEL_MOCK_TRIP).status);
        // Once cancelled, the mock tester no longer appears among the site's arrivals.
        assertNull(mockArrival("2001"));

        // four steps later, a trip of the mock tester's tracking id finds its last reported place
        for (int i = 0; i < 40; i++) {
            // 40 rounds of 50 ms, about two seconds, with the looper idled between them.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        session.registerTrackingIdentifier(MOCK_TID);
        call(() -> session.startTripToSiteWithIdentifier("2001", "after-cancel"), Type.START_TRIP);
        assertEquals(CSUserStatus.IN_TRANSIT, trackedSite("2001").getUserStatus());
        // If the mid-trip reading was 1500 m, the new trip must report more than 1250 m, so the
        // tester has not moved far toward the site since the cancel.
        assertTrue(trackedSite("2001").getDistanceFromSite() > arrival.distance - 250);
    }

    @Test
    public void tripArrivesAtSiteOnNearbyLocationThenCompletesAndCancels() throws Exception {
        // A session started with a token is Registered before any trip.
        assertEquals(CSSessionState.Registered, session.getState());
        LocationWatcher watcher = LocationWatcher.getInstance();
        // 0.05 degrees of latitude north is about 5.6 km, well outside the approach radius, so the
        // trip begins in transit.
        watcher.recordLocation(at(SITE_LAT + 0.05, SITE_LNG));

        assertEquals(Status.SUCCESS, call(() -> session.startTripToSiteWithIdentifier("2001", "order-1"), Type.START_TRIP).status);
        assertEquals(CSUserStatus.IN_TRANSIT, trackedSite("2001").getUserStatus());
        assertEquals(CSSessionState.Tracking, session.getState());

        // about 33 m from the site; LocationReceiver hands the watcher's broadcast to LocationService
        watcher.recordLocation(at(SITE_LAT + 0.0003, SITE_LNG));
        // Clearing started services makes getNextStartedService return the one started by the
        // report. The service's intent is then handled directly, because Robolectric does not run
        // started intent services by itself.
        Event arrived = call(() -> {
            shadowOf(app).clearStartedServices();
            watcher.sendLatestLocationReport();
            shadowOf(Looper.getMainLooper()).idle();
            Robolectric.buildIntentService(LocationService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        }, Type.ARRIVED_AT_SITE);
        assertEquals("2001", ((CSSite) arrived.object).getSiteIdentifier());
        assertEquals(CSUserStatus.ARRIVED, trackedSite("2001").getUserStatus());
        // 0.0003 degrees of latitude is about 33.4 m, reported in whole metres as 33.
        assertEquals(33, trackedSite("2001").getDistanceFromSite());
        // The session's tracking info marks the first site as arrived as well.
        assertEquals("arrived", session.trackingInfo.sites.get(0).status);

        // Completing the trip removes it, so no site stays tracked.
        assertEquals(Status.SUCCESS, call(() -> session.completeTripToSiteWithIdentifier("2001", "order-1"), Type.COMPLETE_TRIP).status);
        assertTrue(session.getTrackedSites().isEmpty());

        // A second trip, to 2002, shows that cancelling empties the tracked list too.
        call(() -> session.startTripToSiteWithIdentifier("2002", "order-2"), Type.START_TRIP);
        assertEquals(CSUserStatus.IN_TRANSIT, trackedSite("2002").getUserStatus());
        assertEquals(Status.SUCCESS, call(() -> session.cancelTripToSiteWithIdentifier("2002", "order-2"), Type.CANCEL_TRIP).status);
        assertTrue(session.getTrackedSites().isEmpty());
    }

    @Test
    public void eventsQueuedUnderAnEarlierTrackingIdentifierAreSentBeforeAnotherIsUsed() throws Exception {
        List<Event> sent = new ArrayList<>();
        // Listens for SEND events on the EXTRA_INFORMATION path, which the USER subscriptions in
        // events do not cover.
        session.getEventBus().getObservable(Path.EXTRA_INFORMATION, Type.SEND).subscribe(sent::add);
        // Switching away from setUp's id should send what was queued under it; up to 250 rounds of
        // 20 ms wait for the send.
        session.registerTrackingIdentifier("trip-next");
        for (int i = 0; i < 250 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one send, and it succeeded.
        assertEquals(1, sent.size());
        assertEquals(Status.SUCCESS, sent.get(0).status);
    }

    @Test
    public void tripToUnknownSiteFailsWithInvalidSite() throws Exception {
        Event failure = call(() -> session.startTripToSiteWithIdentifier("9999", "order-9"), Type.START_TRIP);
        assertEquals(Status.FAILURE, failure.status);
        // The failure event carries the error code as its object.
        assertEquals(CSErrorCode.INVALID_SITE, failure.object);
        // A refused start leaves the tracked-site list null, not empty.
        assertNull(session.getTrackedSites());
    }

    @Test
    public void refusedUsageTokenInvalidatesTheSession() throws Exception {
        // Starts a new session whose usage token is empty; init replaces the session field and
        // adds a fresh set of subscriptions.
        startSession("");
        Event failure = call(() -> session.startTripToSiteWithIdentifier("2001", "order-1"), Type.START_TRIP);
        assertEquals(CSErrorCode.NOT_AUTHENTICATED, failure.object);
        // The refusal shows at the first trip: the session moves to InvalidAuth and no longer has
        // a tracking id.
        assertEquals(CSSessionState.InvalidAuth, session.getState());
        assertNull(session.getTrackingIdentifier());
    }
}
