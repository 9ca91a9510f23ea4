/*
 * Receives AltBeacon region callbacks for a LocationWatcher. Entering a region gives it a fresh
 * empty beacon set, schedules the watcher's bleIntent broadcast for 3 seconds later and starts
 * ranging, so BeaconRangeListener can fill the set. Exiting removes the set and stops ranging, and
 * region state reports are ignored.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.elvetro.sdk.util.Logger;

import java.util.HashSet;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;

public class RegionEntryNotifier implements BootstrapNotifier {
    public final LocationWatcher tracker;
    public final BeaconManager beaconManager;

    @Override
    public void didEnterRegion(Region aRegion) {
        Logger.log(String.format("%s: didEnterRegion: %s", "LocationWatcher", aRegion.getUniqueId()));
        // Replaces any earlier set, so re-entering a region starts with no beacons.
        tracker.detectedBeacons.put(aRegion, new HashSet<>());

        // Send a delayed broadcast
        Handler handler = new Handler();
        DelayedBroadcast broadcastDelayer = new DelayedBroadcast(this);
        // Handler() binds to the calling thread's looper, so the broadcast runs on that thread
        // 3000 ms later.
        handler.postDelayed(broadcastDelayer, 3000);

        try {
            this.beaconManager.startRangingBeaconsInRegion(aRegion);
        } catch (RemoteException e) {
            Logger.log(String.format("%s: Remote exception occurred", "LocationWatcher"));
            e.printStackTrace();
        }
    }

    @Override
    public void didExitRegion(Region aRegion) {

        Logger.log(String.format("%s: didExitRegion: %s", "LocationWatcher", aRegion.getUniqueId()));
        tracker.detectedBeacons.remove(aRegion);
        try {
            this.beaconManager.stopRangingBeaconsInRegion(aRegion);
        } catch (RemoteException e) {
            Logger.log(String.format("%s: Remote exception occurred", "LocationWatcher"));
            e.printStackTrace();
        }
    }

    @Override
    public void didDetermineStateForRegion(int state, Region aRegion) {

    }

    public RegionEntryNotifier(LocationWatcher locationWatcher, BeaconManager beaconManager) {

        super();
        this.tracker = locationWatcher;
        this.beaconManager = beaconManager;
    }

    @Override
    public Context getApplicationContext() {
        // The beacon library gets its context from MobileUserSession.
        return MobileUserSession.currentContext();
    }
}
