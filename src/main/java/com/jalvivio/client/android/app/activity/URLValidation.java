/*
 * Checks the embedded browser URL resource before use. It shows a toast and returns false when the
 * URL is empty, or when SSO is configured but the URL has neither the $OAUTH nor the $PCN
 * placeholder.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

public class URLValidation {

    public Activity activity;

    public URLValidation(Activity activity) {
        this.activity = activity;
    }

    public Boolean validateUrl() {
        String url = activity.getString(R.string.embedded_browser_url);

        if (url != null && url.length() == 0) {
            AppUtil.showToast(activity, "Fourth Button URL is Missing", true);
            return false;
        }
        boolean is_sso_configured = activity.getResources().getBoolean(R.bool.is_sso_configured);
        // With is_sso_configured true, a URL that lacks both placeholders is rejected; either
        // placeholder alone is enough to pass.
        if (is_sso_configured && url.indexOf("$OAUTH") == -1 && url.indexOf("$PCN") == -1) {
            String message = "Looks like is_sso_configured is set to " + is_sso_configured + " but the url: " + url + " does not have substitution parameters ($OAUTH or $PCN)";
            AppUtil.showToast(activity, "Fourth Button is enabled for SSO configuration but Arguments are missing in URL", true);
            return false;
        }
        return true;
    }
}
