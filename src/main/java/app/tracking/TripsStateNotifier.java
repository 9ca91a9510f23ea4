/*
 * Runnable that LocationWatcher posts to the main looper. It dispatches TripsListNotEmpty when the
 * list has entries and TripsListEmpty when it is empty.
 */
package app.tracking;

import com.elvetro.sdk.CSSessionStateEvent;
import com.elvetro.sdk.CSUserSession;

import java.util.List;

public class TripsStateNotifier implements Runnable
{
    public final List tripsList;
    public TripsStateNotifier(LocationWatcher locationWatcher,List tripsList)
    {
        this.tripsList = tripsList;
    }

    @Override
    public void run() {
        // Decided from the list's size when run, not when the notifier was created.
        CSSessionStateEvent sessionStateEvent = tripsList.size() > 0 ? CSSessionStateEvent.TripsListNotEmpty : CSSessionStateEvent.TripsListEmpty;
        CSUserSession.mobileSessionInstance.dispatchSessionStateEvent(sessionStateEvent);
    }
}
