/*
 * On each Firebase token refresh, fetches the current instance token and stores it through
 * TokenStore, logging the refresh. Any exception from fetching or storing is logged and swallowed,
 * so nothing propagates out of the service.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.util.Logger;
import com.elvetro.sdk.util.TokenStore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIdSvc extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            String refreshedToken = String.format("%s: Refreshed token", "FirebaseInstanceIdSvc");
            Logger.log(refreshedToken);
            TokenStore.updateToken(token);
        } catch (Exception e) {
            String errStr = String.format("%s: Exception occurred onTokenRefresh due to %s", "FirebaseInstanceIdSvc", e.toString());
            Logger.log(errStr);
        }
    }

}
