/*
 * Drives a two-state button on the order-type screen by comparing its current text with string
 * resources. In the add-address state, a click reveals and clears the new-address form, scrolls to
 * it and relabels the button as continue. In the continue state, a click validates the required
 * fields and copies the form into the activity. Then, when online, it either requests an
 * authorization grant first or validates the address directly, depending on whether a card number
 * is set.
 */
package app.ixletra.listeners;

import android.text.TextUtils;
import android.view.View;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.activity.ODOrderTypeActivity;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

public class OrderTypeContinueClickListener implements View.OnClickListener {
    public final ODOrderTypeActivity activity;

    public OrderTypeContinueClickListener(ODOrderTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text comparison ignores case, and button text that matches neither resource makes
        // the click do nothing.
        if (this.activity.continueButton.getText().toString().equalsIgnoreCase(this.activity.getResources().getString(R.string.od_pick_up_add_new_address))) {
            this.activity.formScrollView.fullScroll(View.FOCUS_DOWN);
            this.activity.addressField.requestFocus();
            this.activity.addNewAddressLayout.setVisibility(View.VISIBLE);
            this.activity.clearAddressFields();
            // Relabelling the button moves it to the continue state, so the next click goes to the
            // validation branch.
            this.activity.continueButton.setText(this.activity.getResources().getString(R.string.od_pick_up_continue));
            if (this.activity.noAddressText.getVisibility() == View.VISIBLE) {
                this.activity.noAddressText.setVisibility(View.GONE);
            }
            this.activity.scrollToLayout(this.activity.formScrollView, this.activity.addNewAddressLayout);
            return;
        } else if (this.activity.continueButton.getText().toString().equalsIgnoreCase(this.activity.getResources().getString(R.string.od_pick_up_continue))) {
            boolean shouldContinue = true;
            // Required field ids, error messages and error titles come from three resource arrays
            // and are handed to the static validator.
            String[] validationIds = activity.getResources().getStringArray(R.array.od_address_field_required);
            String[] validationMessages = activity.getResources().getStringArray(R.array.od_address_error_field_required);
            String[] validationTitles = activity.getResources().getStringArray(R.array.od_address_error_field_text_required);
            try {
                // An exception from the validator counts as a failed check, so the click stops
                // without saving or sending anything.
                shouldContinue = ODOrderTypeActivity.inputFieldRequiredValidation(activity, validationIds, validationMessages, validationTitles);
            } catch (Exception e) {
                e.printStackTrace();

                String mis_config = "Mis configured" + e;
                shouldContinue = false;
            }
            if (!shouldContinue) {
                return;
            }
            // The form is copied into the activity only after validation passes, so a rejected
            // click leaves previously saved values untouched.
            this.activity.streetAddress = this.activity.addressField.getText().toString();
            this.activity.city = this.activity.addressLineField.getText().toString();
            this.activity.zipCode = this.activity.zipcodeField.getText().toString();
            this.activity.specialInstructions = this.activity.specialInstructionsField.getText().toString();

            if (Utils.isNetworkAvailable(this.activity)) {
                this.activity.showLoading();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    // Before the grant request, pendingRequestTag is set to validateNewAddressTag
                    // and the static API provider is switched to OPENDINING.
                    activity.pendingRequestTag = activity.validateNewAddressTag;
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    this.activity.apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), this.activity.preferencesManager.getStringValue("emailaddress"));
                } else {
                    if (AppUtil.sPxAPI.getCardNumber() == null && TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        activity.shouldChangeDeleveryAddress = true;
                    }
                    this.activity.validateAddress();
                }
            } else {
                // When offline, only a not-connected toast is shown, after the form values have
                // already been copied into the activity.
                Utils.showToastMessage(this.activity, this.activity.getString(R.string.not_connected));
            }
        }
    }
}
