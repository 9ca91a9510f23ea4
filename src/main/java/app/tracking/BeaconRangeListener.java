/*
 * Adds each ranged beacon to the owning LocationWatcher's set for that region, and only while
 * RegionEntryNotifier keeps that set (created on entry, removed on exit).
 */
package app.tracking;

import java.util.Collection;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconRangeListener implements RangeNotifier {
    public final LocationWatcher owner;

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        Set<Beacon> beaconSet = owner.detectedBeacons.get(region);

        // A region with no set (never entered or already exited) has its ranging results dropped.
        if (null != beaconSet) {
            beaconSet.addAll(beacons);
        }
    }

    public BeaconRangeListener(LocationWatcher watcher) {
        super();
        owner = watcher;
    }
}
