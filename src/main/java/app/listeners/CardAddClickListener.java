/*
 * Handles the add-card button on the card settings screen. It reads a card limit from integer
 * resources and compares it with the size of the screen's savedCards list. Below the limit it sets
 * flags the add-card sheet relies on and opens the sheet; at or above the limit it shows an alert
 * whose OK button only dismisses it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.CardSettingActivityDesign1;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

public class CardAddClickListener implements View.OnClickListener {
    private final CardSettingActivityDesign1 design;

    public CardAddClickListener(CardSettingActivityDesign1 cardSettingActivityDesign1) {
        this.design = cardSettingActivityDesign1;
    }

    @Override
    public void onClick(View view) {
        int cardMaxLimit = this.design.getResources().getInteger(R.integer.theme_one_card_max_limit);
        // A null savedCards list makes the click do nothing: neither the sheet nor the alert
        // appears.
        if (this.design.savedCards != null) {
            if (this.design.savedCards.size() < cardMaxLimit) {
                // With a limit of 3: 0 saved cards sets the static addingFirstCard to true, 2
                // cards sets it to false, and 3 cards takes the alert branch instead.
                if (this.design.savedCards.size() > 0) {
                    CardSettingActivityDesign1.addingFirstCard = false;
                } else {
                    CardSettingActivityDesign1.addingFirstCard = true;
                }
                // The visibility flags and the static flag are set before
                // showAddCardBottomSheetDialog is called, so they are already in place when the
                // sheet is built.
                this.design.addCardFormVisible = true;
                this.design.addCardNameVisible = true;
                this.design.addCardNumberVisible = true;
                this.design.addCardExpiryVisible = true;
                this.design.showAddCardBottomSheetDialog(-1, null);
            } else {
                CustomDialogModal.newInstance(this.design,
                        this.design.getResources().getString(R.string.payment_card_setting_switch_dialog_title),
                        this.design.getResources().getString(R.string.theme_one_card_max_limit_alert_content),
                        "OK",
                        CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int id, Dialog dialog, String tag) {
                                if (id == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        }
    }
}
