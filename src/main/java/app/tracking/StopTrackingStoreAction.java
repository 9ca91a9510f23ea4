/*
 * RxJava action that answers a web page's "stopTracking" call once the stop event arrives. It
 * records Success or Failure in the shared params map, sends the response through WebBridge, and
 * then unsubscribes the host view's stop-tracking subscription.
 */
package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

public class StopTrackingStoreAction implements Action1 {
    public final WebBridge owner;
    public final HashMap params;

    @Override
    public void call(Object event) {
        // The event arrives as a raw Object and is cast to Event.
        if (((Event) event).status == Status.SUCCESS) {
            params.put("status", "Success");
            owner.sendResponse("stopTracking", true, "stopped tracking store", null, null, params);
        } else {
            params.put("status", "Failure");
            owner.sendResponse("stopTracking", true, "cannot stop tracking store", null, null, params);
        }
        if (CSWebView.getStopTrackingSubscription(owner.hostView) != null) {
            CSWebView.getStopTrackingSubscription(owner.hostView).unsubscribe();
        }
    }

    public StopTrackingStoreAction(WebBridge owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }
}
