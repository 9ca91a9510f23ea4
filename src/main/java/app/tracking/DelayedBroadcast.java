package app.tracking;

/**
 * Runnable posted by RegionEntryNotifier that sends the watcher's bleIntent through the current
 * app context when it runs.
 */
public class DelayedBroadcast implements Runnable {
    public final RegionEntryNotifier notifier;

    @Override
    public void run() {

        MobileUserSession.currentContext().sendBroadcast(notifier.tracker.bleIntent);
    }


    public DelayedBroadcast(RegionEntryNotifier notifier) {
        super();
        this.notifier = notifier;


    }
}
