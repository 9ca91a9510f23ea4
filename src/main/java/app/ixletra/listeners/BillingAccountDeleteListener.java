/*
 * Handles the confirm button of a billing-account delete dialog. The dialog is closed first. When
 * the network is available, a loading indicator is shown and a delete request for the fragment's
 * billing account is sent; with no network, a short toast is shown instead.
 */
package app.ixletra.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.util.TextHelper;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.CardDetailsActivity;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

public class BillingAccountDeleteListener implements View.OnClickListener {
    public final CardDetailsActivity.ScreenSlidePageFragment fragment;
    public final AlertDialog dialog;

    public BillingAccountDeleteListener(CardDetailsActivity.ScreenSlidePageFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Utils.isNetworkAvailable(fragment.getContext())) {
            // The shared custom loader dialog is used only when both static flags are set;
            // otherwise the fragment builds its own progress dialog.
            if (CardDetailsActivity.customLoaderEnabled && CardDetailsActivity.customLoaderReady) {
                CardDetailsActivity.customLoaderDialog.show();
            } else {
                fragment.createProgressDialog();
            }
            // The account id is turned into a string by appending it to a builder started empty,
            // and it is sent with the auth token read through the fragment's activity.
            fragment.apiService.deleteBillingAccountRequest(Utils.getAuthToken(fragment.getActivity()), TextHelper.createBuilder("").append(fragment.billingAccount.getAccountId()).toString());
        } else {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
}
