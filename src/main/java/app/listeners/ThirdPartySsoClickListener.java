/*
 * Opens the third-party single-sign-on screen from the bottom bar. It reads the configured bar
 * position and looks up that SSO entry in the shared MultiThirdPartApiDataHandler. OloSSO starts
 * only when AppUtil.validateOloUrl accepts the entry's logged and non-logged URLs, its client id
 * and the is_third_party_sso_enabled flag.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;

public class ThirdPartySsoClickListener implements View.OnClickListener {
    private final QRScreen screen;

    public ThirdPartySsoClickListener(QRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The position comes from a string resource, so each build chooses which SSO entry the bar
        // opens.
        int third_party_index = AppUtil.parseInt(screen.getResources()
                .getString(R.string.bottom_bar_third_party_sso_index_position));
        MultiThirdPartySSOModel multiThirdPartySSO = MultiThirdPartApiDataHandler.GetInstance()
                .findMultiThirdPartySSOModelByPosition(third_party_index);
        // The "null" argument is the literal four-letter text, not a null reference.
        if(AppUtil.validateOloUrl(screen, true, screen.getResources().getBoolean(R.bool.is_third_party_sso_enabled),
                multiThirdPartySSO.getLoggedUrl(),multiThirdPartySSO.getNonLoggedUrl(),"null",multiThirdPartySSO.getClientId())){
            Intent olo_sso_intent = new Intent(screen, OloSSO.class);
            // NO_HISTORY keeps OloSSO off the back stack once the user leaves it, and NEW_TASK
            // lets it start as its own task.
            olo_sso_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // OloSSO receives the same position so it can look up the same entry.
            olo_sso_intent.putExtra("MultiThiredParySsoApiPositionArg",third_party_index);
            screen.startActivity(olo_sso_intent);
        }
    }
}
