/*
 * Starts the third-party SSO screen from the social login page when clicked. The SSO entry
 * position comes from a string resource, and its model supplies the logged and non-logged URLs and
 * a client id. AppUtil.validateOloUrl uses these together with the is_third_party_sso_enabled flag
 * to decide whether OloSSO is launched with that position.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.SocialLogin;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;

public class SocialLoginThirdPartySsoClickListener implements View.OnClickListener {
    public final SocialLogin login;

    public SocialLoginThirdPartySsoClickListener(SocialLogin active) {
        this.login = active;
    }

    @Override
    public void onClick(View v) {
        // The position is kept as text in resources and parsed by AppUtil.parseInt. The same index
        // finds the model here and is passed to OloSSO as MultiThiredParySsoApiPositionArg.
        int multiThirdPartySsoIndexPosition = AppUtil.parseInt(login.getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
        MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(multiThirdPartySsoIndexPosition);
        if (AppUtil.validateOloUrl(login, true, login.getResources().getBoolean(R.bool.is_third_party_sso_enabled), multiThirdPartySSOModel.getLoggedUrl(), multiThirdPartySSOModel.getNonLoggedUrl(), "null", multiThirdPartySSOModel.getClientId())) {
            Intent intent = new Intent(login, OloSSO.class);
            // NO_HISTORY keeps OloSSO out of the back stack once the user leaves it. NEW_TASK and
            // BROUGHT_TO_FRONT control which task the screen starts in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("MultiThiredParySsoApiPositionArg", multiThirdPartySsoIndexPosition);
            login.startActivity(intent);
        }
    }

}
