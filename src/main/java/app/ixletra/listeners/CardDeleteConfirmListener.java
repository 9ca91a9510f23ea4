/*
 * Handles the confirm button of a card delete dialog. It closes the dialog, then, when online,
 * shows a loading indicator and starts a request whose kind depends on whether a card number is
 * set; offline, it shows a no-internet toast.
 */
package app.ixletra.listeners;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.CardDetailsActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

public class CardDeleteConfirmListener implements View.OnClickListener {
    public final CardDetailsActivity.ODScreenSlidePageFragment fragment;
    public final AlertDialog dialog;

    public CardDeleteConfirmListener(CardDetailsActivity.ODScreenSlidePageFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Utils.isNetworkAvailable(fragment.getContext())) {
            if (CardDetailsActivity.customLoaderEnabled && CardDetailsActivity.customLoaderReady) {
                CardDetailsActivity.customLoaderDialog.show();
            } else {
                fragment.createProgressDialog();
            }
            try {
                // With a non-empty card number, requestTag is set to "delete_coupon_tag" before an
                // authorization grant is requested with the access token and the stored email
                // address. Otherwise makeDeleteCardRequest is called directly with the "token"
                // entry of cardData.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    fragment.requestTag = "delete_coupon_tag";
                    fragment.apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), fragment.preferencesManager.getStringValue("emailaddress"));
                } else {
                    fragment.apiService.makeDeleteCardRequest(fragment.cardData.getString("token"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }

    }
}
