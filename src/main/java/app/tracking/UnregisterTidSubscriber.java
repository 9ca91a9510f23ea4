/*
 * One-shot event-bus subscriber for a logout. It reports to the web page, under the method name
 * logout, whether the tracking id was unregistered, then cancels the view's unregister
 * subscription.
 */
package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

public class UnregisterTidSubscriber implements Action1<Event>  {

    public final WebBridge bridge;
    public final HashMap params;

    public UnregisterTidSubscriber(WebBridge bridge, HashMap params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void call(Event listEvent) {

        // Only SUCCESS counts as success. The response's success flag is true in both branches, so
        // the outcome is carried in the status entry of params.
        if(listEvent.status == Status.SUCCESS)
        {
            params.put("status","Success");
            this.bridge.sendResponse("logout", true, "tid successfully unregistered", null, null, params);
        }
        else {
            params.put("status","Failure");
            this.bridge.sendResponse("logout", true, "cannot unregister tid", null, null, params);
        }


        if  (CSWebView.getUnregisterTidSubscription(this.bridge.hostView) !=null)
        {
            CSWebView.getUnregisterTidSubscription(this.bridge.hostView).unsubscribe();
        }
    }
}
