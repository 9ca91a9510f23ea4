/*
 * One-shot event-bus subscriber for a notify-associate request. It tells the web page whether
 * store ops were notified, then cancels the view's notify-associate subscription.
 */
package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

public class NotifyAssociateSubscriber implements Action1<Event>  {

    public final WebBridge bridge;
    public final HashMap params;

    public NotifyAssociateSubscriber(WebBridge bridge, HashMap params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void call(Event event) {

        // Any status other than SUCCESS is reported as Failure. The success flag sent is true in
        // both branches, so the page reads the outcome from the status entry in params.
        if(event.status == Status.SUCCESS)
        {
            params.put("status","Success");
            this.bridge.sendResponse("notifyAssociate", true, "store ops notified", null, null, params);
        }
        else {
            params.put("status","Failure");
            this.bridge.sendResponse("notifyAssociate", true, "cannot notify store ops", null, null, params);
        }


        if  (CSWebView.getNotifyAssociateSubscription(this.bridge.hostView) !=null)
        {
            CSWebView.getNotifyAssociateSubscription(this.bridge.hostView).unsubscribe();
        }
    }
}
