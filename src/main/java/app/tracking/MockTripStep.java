package app.tracking;

import android.location.Location;

import com.elvetro.sdk.ADData;
import com.elvetro.sdk.CSMockSimulator;
import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.Destination;
import com.elvetro.sdk.LocationReport;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import app.network.AdServiceClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The simulator's timer task: each run sends the mock position of the current step, on the line
 * from the start location to the destination, as a location report of the mock trip. A sent step
 * moves on to the next one, a failed send is counted in retryCount and retried on the next run,
 * and the timer stops once the destination itself has been sent.
 */
public class MockTripStep extends TimerTask implements Callback<TrackingInfo> {
    public final CSMockSimulator simulator;
    public final String trackingIdentifier;
    public final int steps;

    private volatile int step = 0;
    private volatile boolean sending = false;

    public MockTripStep(CSMockSimulator simulator, String trackingIdentifier, int steps) {
        this.simulator = simulator;
        this.trackingIdentifier = trackingIdentifier;
        this.steps = steps;
    }

    @Override
    public void run() {
        if (sending) {
            return;
        }
        sending = true;
        LatLng from = simulator.startLocation;
        LatLng to = simulator.destinationLocation;
        double done = (double) step / steps;
        Location location = new Location("mock");
        location.setLatitude(from.latitude + (to.latitude - from.latitude) * done);
        location.setLongitude(from.longitude + (to.longitude - from.longitude) * done);
        location.setTime(System.currentTimeMillis());

        MobileUserSession session = CSUserSession.mobileSessionInstance;
        List<Destination> destinations = new ArrayList<>();
        destinations.add(new Destination(simulator.siteIdentifier, null));
        ADData report = new ADData(session.packageName, trackingIdentifier, null, session.getRequestInfo(), destinations,
                null, null, null, null, null, Collections.singletonList(new LocationReport.Location(location)), null, null, null);
        AdServiceClient.getInstance().send(Priority.LOW.priority, report, this);
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        step++;
        sending = false;
        if (step > steps) {
            simulator.timer.cancel();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        simulator.retryCount++;
        sending = false;
    }
}
