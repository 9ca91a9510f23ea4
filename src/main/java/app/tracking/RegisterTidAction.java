/*
 * RxJava action that answers a web page's "login" call once a tracking-id registration event
 * arrives. It records Success or Failure in the shared params map, sends the response through
 * WebBridge, and then unsubscribes the host view's registration subscription.
 */
package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

public class RegisterTidAction implements Action1 {
    public final WebBridge owner;
    public final HashMap params;

    @Override
    public void call(Object event) {
        // The event arrives as a raw Object and is cast to Event.
        if (((Event) event).status == Status.SUCCESS) {
            params.put("status", "Success");
            owner.sendResponse("login", true, "tid successfully registered", null, null, params);
        } else {
            params.put("status", "Failure");
            owner.sendResponse("login", true, "cannot register tid", null, null, params);
        }
        if (CSWebView.getRegisterTidSubscription(owner.hostView) != null) {
            CSWebView.getRegisterTidSubscription(owner.hostView).unsubscribe();
        }
    }

    public RegisterTidAction(WebBridge owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }
}
