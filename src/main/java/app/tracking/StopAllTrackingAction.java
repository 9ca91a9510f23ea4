/*
 * RxJava action that answers a web page's "stopAllTracking" call once the stop event arrives. It
 * records Success or Failure in the shared params map, sends the response through WebBridge, and
 * then unsubscribes the host view's stop-all subscription.
 */
package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

public class StopAllTrackingAction implements Action1 {
    public final WebBridge owner;
    public final HashMap params;

    @Override
    public void call(Object event) {
        // The event arrives as a raw Object and is cast to Event.
        if (((Event) event).status == Status.SUCCESS) {
            params.put("status", "Success");
            owner.sendResponse("stopAllTracking", true, "stopped all tracking", null, null, params);
        } else {
            params.put("status", "Failure");
            owner.sendResponse("stopAllTracking", true, "cannot stop all tracking", null, null, params);
        }
        if (CSWebView.getStopAllTrackingSubscription(owner.hostView) != null) {
            CSWebView.getStopAllTrackingSubscription(owner.hostView).unsubscribe();
        }
    }

    public StopAllTrackingAction(WebBridge owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }
}
