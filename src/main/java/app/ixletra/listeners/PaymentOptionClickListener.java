/*
 * Handles a tap on a row of the payment options list. The row's tag, a PaymentOptionInfo, gives
 * the option type, which is mapped to a flag and then to an action. A coupon tap shows a coupon
 * alert layout. Credit card and pay-in-store record the balance and payment type before starting
 * that payment. A gift-card tap either selects the gift-card option or opens the gift-card screen.
 */
package app.ixletra.listeners;

import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.ixletra.activity.GiftCardActivity;
import com.jalvivio.client.android.app.ixletra.activity.PaymentOptionActivity;
import com.jalvivio.client.android.app.ixletra.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONException;

public class PaymentOptionClickListener implements RecyclerTouchListener.ClickListener {

    private final PaymentOptionActivity activity;

    public PaymentOptionClickListener(PaymentOptionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view, int position) {
        int microtouchFlag = -1;
        // This preference is set on every tap, even when the view's tag is not a PaymentOptionInfo
        // and nothing else happens.
        this.activity.preferences.setBooleanValue("payment_type_selected",true);

        if(view.getTag() instanceof PaymentOptionActivity.PaymentOptionInfo){
            PaymentOptionActivity.PaymentOptionInfo optionInfo = (PaymentOptionActivity.PaymentOptionInfo)view.getTag();
            String optionType = optionInfo.getOptionType();
            // Switching on a String throws NullPointerException when the type is null; a type
            // other than the four listed leaves the flag at -1, which matches no case below.
            switch (optionType) {
                case "coupon":
                    microtouchFlag = 0;
                    break;
                case "creditcard":
                    microtouchFlag = 1;
                    break;
                case "payinstore":
                    microtouchFlag = 2;
                    break;
                case "giftcard":
                    microtouchFlag = 3;

            }

            switch (microtouchFlag){
                case 0:
                    if (this.activity.isODEnabled) {
                        this.activity.odPayment = false;
                    }

                    // A coupon is refused with a toast when any reward is already applied, so
                    // coupon and reward are not used together.
                    if(this.activity.order.getAppliedRewards()!=null && !this.activity.order.getAppliedRewards().isEmpty()){
                        Toast.makeText(this.activity,"You can apply either Coupon or Reward",Toast.LENGTH_SHORT).show();
                    }else{
                        // A null amount is set to 0.0 before the comparison: null with couponView
                        // hidden shows couponAlertLayout, while 5.0 shows deleteCouponAlertLayout.
                        if(this.activity.couponAmount == null) {
                            this.activity.couponAmount = 0.0;
                        }
                        ((this.activity.couponAmount > 0.0 || this.activity.couponView.isShown()) ? this.activity.deleteCouponAlertLayout : this.activity.couponAlertLayout).setVisibility(View.VISIBLE);
                        PaymentOptionActivity.selectPaymentOption(this.activity, "coupon");
                    }
                    break;
                case 1:
                    // The order total is saved as the balance payable only while the balance view
                    // is hidden; a shown balance view keeps the value already saved.
                    if(!this.activity.balanceView.isShown()){
                        Utils.saveBalancePayable(String.valueOf(this.activity.order.getTotal()));
                    }

                    this.activity.preferences.setStringValue("od_payment_type","cc");
                    this.activity.startCreditCardPayment(optionInfo.getId());
                    break;
                case 2:
                    try {
                        if (!this.activity.balanceView.isShown()) {
                            Utils.saveBalancePayable(String.valueOf(this.activity.order.getTotal()));
                        }
                        this.activity.preferences.setStringValue("od_payment_type", "pip");
                        PaymentOptionActivity.startPayInStore(this.activity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // With isODEnabled the gift card is selected in place and odPayment set true;
                    // otherwise GiftCardActivity is started with the order number as a string, the
                    // current gift card number and the order.
                    if(this.activity.isODEnabled){
                        this.activity.odPayment = true;
                        ((this.activity.hasCouponApplied) ? this.activity.deleteCouponAlertLayout : this.activity.couponAlertLayout).setVisibility(View.VISIBLE);
                        PaymentOptionActivity.selectPaymentOption(this.activity, "giftcard");
                    }
                    else{
                        GiftCardActivity.start(activity, String.valueOf(activity.orderNumber), activity.giftCardNumber, activity.order);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
