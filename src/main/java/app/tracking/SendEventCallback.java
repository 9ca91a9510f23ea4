/*
 * Reports the result of sending a CSEvent to the server. Success posts an EXTRA_INFORMATION SEND
 * success event on the session's bus and logs the event. Failure is only logged, with no event on
 * the bus.
 */
package app.tracking;

import com.elvetro.sdk.CSEvent;
import com.elvetro.sdk.CSSession;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.util.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendEventCallback implements Callback<Response> {
    public final CSSession session;
    public final CSEvent event;

    @Override
    public void success(Response response, Response rawResponse) {
        this.session.mEventBus.sendNext(new Event(Path.EXTRA_INFORMATION, Type.SEND, Status.SUCCESS));
        Logger.log(String.format("%s:Successfully sent the event %s to the server", "CSSession", this.event.toString()));
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.log(String.format("%s:Unsuccessful in sending the event %s to the server due to %s", "CSSession", this.event.toString(), error.toString()));
    }

    public SendEventCallback(CSSession csSession, CSEvent aCSEvent) {
        this.session = csSession;
        this.event = aCSEvent;
    }

}
