/*
 * Rx action that turns a track-store event into a "trackStore" response sent through the web
 * bridge. It writes Success or Failure into the shared params map first. Afterwards it
 * unsubscribes the view's track-store subscription, so each subscription handles a single event.
 */
package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

public class TrackStoreAction implements Action1 {

    public final WebBridge host;
    public final HashMap statusParams;

    public TrackStoreAction(WebBridge host, HashMap statusParams) {
        this.host = host;
        this.statusParams = statusParams;
    }


    @Override
    public void call(Object eventObject) {
        Event event = (Event) eventObject;
        String success = "successfully started tracking store";
        String failure = "cannot track store";
        // Any status other than SUCCESS counts as failure. The params map is changed in place, so
        // the caller's map keeps the last status.
        if (event.status == Status.SUCCESS) {
            statusParams.put("status", "Success");
            host.sendResponse("trackStore", true, success, null, null, statusParams);
        } else {
            statusParams.put("status", "Failure");
            host.sendResponse("trackStore", true, failure, null, null, statusParams);
        }
        // Unsubscribing after the response stops later events from sending duplicate replies.
        if (CSWebView.getTrackStoreSubscription(host.hostView) != null) {
            CSWebView.getTrackStoreSubscription(host.hostView).unsubscribe();
        }
    }


}
