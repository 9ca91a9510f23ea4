package com.elvetro.sdk;

import android.content.Context;

import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.config.ConfigManager;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.EventBus;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;

import app.network.AdServiceClient;
import app.tracking.SendEventCallback;
import app.tracking.ServerRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base session; constructing it sets up ConfigManager and the network client before the event bus.
 */
abstract public class CSSession {

    public EventBus mEventBus = null;

    /**
     * Maximum tracking identifier length, for example 36 characters.
     */
    public static final int TRACKING_ID_MAX_LENGTH = 36;

    public static final String KEY_SMS_PHONE_NO = "sms_phone_no";

    /**
     * Fixed placeholder id for GCM registration.
     */
    public static final String DEFAULT_GCM_REGISTRATION_ID = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";

    public static String getSDKVersion() {
        return "3.2.2";
    }

    /**
     * @param context
     * @param credentialProvider
     */
    public CSSession(Context context, ElvetroBasicCredentialProvider credentialProvider) {
        // Must run first, because getInstance-based helpers such as ADData.collectDeviceInfo read
        // the context from here.
        ConfigManager.init(context, credentialProvider);

        AdServiceClient.initialize();

        this.mEventBus = new EventBus();

        // Starts empty; sendEvent also recreates it if it is null.
        this.pendingEvents = new ArrayList<>();
    }

    /**
     * @return the current instance of the EventBus object.
     */
    public EventBus getEventBus() { return mEventBus; }

    public abstract void registerFCMPushToken(String token);

    public abstract void setUserInfo(CSUserInfo userInfo);

    /**
     * Queue of events waiting to be sent to the server.
     */
    public List<ServerRequest> pendingEvents = null;

    /**
     * The tracking identifier that the queued events were sent under.
     */
    public String pendingTrackingIdentifier = null;

    /**
     * This sends events to the server. Note, events will not be sent one by one to the server, instead they will be bundled in groups of 10
     * in each request to the server. See {@link #pendingEvents} for more information.
     * @param event The event to send the server
     * @param trackingIdentifier The tracking identifier
     * @param trackToken Supply the trackToken if you are trying to report an event for
     *                   the site.
     * @param siteIdentifier The location's siteIdentifier
     * @param extra Any miscellaneous data required for the event type.
     */
    public void sendEvent(CSEvent event, String trackingIdentifier, final String trackToken, final String siteIdentifier, Map<String, Object> extra) {

        // validate the tracking identifier before sending events.

        if (trackingIdentifier == null || trackingIdentifier.isEmpty()) {

            // Only an empty or null tracking identifier is reported on the event bus; the other
            // rejections below are only logged.
            mEventBus.sendNext(
                new Event<>
                    (Path.EXTRA_INFORMATION, Type.SEND,
                    Status.FAILURE,
                    CSErrorCode.TRACKING_IDENTIFIER_INVALID
                )
            );

            Logger.log(String.format
                    ("%s: Tracking identifier is not set, hence, cannot send event %s " +
                     "to the server. Returning.", "CSSession", event.toString())
            );
            return;
        }

        // These five events are tied to a site and need both a siteIdentifier and a trackToken;
        // every other event may leave them null.
        boolean locationEvent = false;

        switch (event) {
            case USER_READY:
            case USER_ISSUE_RAISED:
            case USER_ISSUE_RESOLVED:
            case LOCATED_USER_AT_SITE:
            case FAILED_TO_LOCATE_USER_AT_SITE:
                locationEvent = true;
                break;
        }

        if (locationEvent) {
            if (siteIdentifier == null || siteIdentifier.isEmpty()) {
                Logger.log(String.format
                             ("%s: siteIdentifier is either null or empty for event %s , " +
                              "hence, cannot send event" +
                              " to the server. Returning", "CSSession", event.toString())
                        );
                return;
            }

            if (trackToken == null || trackToken.isEmpty()) {
                Logger.log(String.format
                             ("%s: Tracking Token is either null or empty for event %s , " +
                              "hence, cannot send " +
                              "event to the server. Returning", "CSSession", event.toString())
                        );
                return;
            }
        }

        // Recreates the queue if a subclass or caller set it to null.
        if (this.pendingEvents == null) {
            this.pendingEvents = new ArrayList<>();
        }

        // A batch carries one tracking identifier, so events queued under another one are sent
        // on their own first.
        if (!pendingEvents.isEmpty() && !trackingIdentifier.equals(pendingTrackingIdentifier)) {
            AdServiceClient.getInstance().sendEvents(
                new ADData(ConfigManager.getInstance().getUserIdentifier(),
                    pendingTrackingIdentifier, new ArrayList<>(pendingEvents)),
                new SendEventCallback(this, event));
            pendingEvents.clear();
        }
        pendingTrackingIdentifier = trackingIdentifier;

        pendingEvents.add(
            new ServerRequest
                (event.toString(), extra, siteIdentifier, trackToken));

        final int NUMBER_OF_EVENTS_TO_SEND_AT_ONE_TIME = 10;

        // Events accumulate until 10 are queued. With 9 queued nothing is sent, and the 10th call
        // sends all of them. There is no time-based flush here, so fewer than 10 events stay
        // queued.
        if (pendingEvents.size() < NUMBER_OF_EVENTS_TO_SEND_AT_ONE_TIME) {
            Logger.log(String.format
                         ("%s: Number of stories is %d, hence, returning", "CSSession",
                          pendingEvents.size()
                         )
                    );
            return;
        }

        Logger.log(String.format
                     ("%s: Number of stories is %d, sending to server", "CSSession",
                      pendingEvents.size()
                     )
                );


        // Copies the batch before clearing, so events added after this point start a new batch and
        // are not lost when the request is built.
        final List<ServerRequest> updatedEvents = new ArrayList<>(pendingEvents);
        pendingEvents.clear();

        // Every queued event was sent under the current call's tracking identifier.
        final ADData eventData = new ADData(
            ConfigManager.getInstance().getUserIdentifier(),
            trackingIdentifier, updatedEvents);

        // The callback receives only the event that triggered the flush, not the whole batch.
        AdServiceClient.getInstance().sendEvents(
            eventData,
            new SendEventCallback(this, event));
    }
}
