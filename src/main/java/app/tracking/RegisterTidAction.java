package app.tracking;

import com.elvetro.sdk.CSWebView;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Status;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Replies to the web page's "login" call once with the outcome of registering the tracking id,
 * then unsubscribes.
 */
public class RegisterTidAction implements Action1 {
    public final WebViewBridge owner;
    public final HashMap params;

    @Override
    public void call(Object o) {
        if (((Event) o).status == Status.SUCCESS) {
            params.put("status", "Success");
            owner.sendResponse("login", true, "tid successfully registered", null, null, params);
        } else {
            params.put("status", "Failure");
            owner.sendResponse("login", true, "cannot register tid", null, null, params);
        }
        // Dropping the subscription keeps one registration from producing more than one reply.
        if (CSWebView.getLoginSubscription(owner.hostView) != null) {
            CSWebView.getLoginSubscription(owner.hostView).unsubscribe();
        }
    }

    public RegisterTidAction(WebViewBridge owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }
}
