/*
 * Drives the ordering screens end to end under Robolectric and checks both what the activities
 * show and what the local ordering server holds, read back through olo requests. Each test starts
 * from a basket or store finder built by the helpers shared with OrderingFromLauncherTest. It
 * follows the activity that each tap asks for through next, and waits with AppScreens.waitFor for
 * background calls before asserting. Child activities such as the tip and gift card screens are
 * built by the test itself, so their results are handed back by hand with receiveResult.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.basket;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.item;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.nearbyStores;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.next;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.olo;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.payWithCard;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.place;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store search, store calls and directions, order type and checkout, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFromLauncherTest {

    /**
     * Static fields keep their values across tests in the same process, so this runs before each
     * test and every test here starts with all three ApiProvider flags false.
     */
    @Before
    public void setUp() {
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
    }

    @Test
    public void pickupIsSetAndDeliveryGoesToTheAddressTheMemberAdds() throws Exception {
        // The BasketID preference names the basket on the server, so the olo reads below check the
        // same basket the screen edits.
        BasketActivity basket = basket("ordertype", 0);
        String basketId = new PreferencesManager(basket).getStringValue("BasketID");
        basket.deliveryAddressLayout.performClick();
        assertEquals("Delivery", basket.orderTypeTextView2.getText().toString());
        // In this setup the order-type dialog offers only two rows; the third and the Elvetro rows
        // are hidden.
        assertEquals(View.GONE, basket.findViewById(R.id.orderTypeLayout3).getVisibility());
        assertEquals(View.GONE, basket.findViewById(R.id.orderTypeElvetroLayout).getVisibility());
        basket.orderTypeCheckBox1.performClick();
        basket.orderTypeAlertApplyTextView.performClick();
        // The new mode reaches createBasket only after a background call. The check ignores case
        // because the server stores it as lowercase "pickup".
        AppScreens.waitFor(() -> "Pickup".equalsIgnoreCase(basket.createBasket.getDeliveryMode()));
        assertEquals("pickup", olo("GET", "/baskets/" + basketId, null).getString("deliverymode"));
        assertFalse(basket.findViewById(R.id.streetBuildingTextView).isShown());

        basket.deliveryAddressLayout.performClick();
        basket.orderTypeCheckBox2.performClick();
        basket.orderTypeAlertApplyTextView.performClick();
        ChooseDeliveryAddressActivity address = (ChooseDeliveryAddressActivity) next(basket);
        EditText street = address.findViewById(R.id.deliveryStreetInput);
        // Saving with an empty street must show the required-field error and leave the server
        // basket without a delivery address.
        address.findViewById(R.id.deliveryAddressSaveButton).performClick();
        assertEquals(address.getString(R.string.contact_info_required_text), street.getError().toString());
        assertTrue(olo("GET", "/baskets/" + basketId, null).isNull("deliveryaddress"));

        street.setText("5 Elm Street");
        ((EditText) address.findViewById(R.id.deliveryCityInput)).setText("Springfield");
        ((EditText) address.findViewById(R.id.deliveryZipInput)).setText("62702");
        // A valid save both writes the address to the server basket and opens a new
        // BasketActivity.
        address.findViewById(R.id.deliveryAddressSaveButton).performClick();
        BasketActivity shown = (BasketActivity) next(address);
        JSONObject onServer = olo("GET", "/baskets/" + basketId, null);
        assertEquals("delivery", onServer.getString("deliverymode"));
        assertEquals("5 Elm Street", onServer.getJSONObject("deliveryaddress").getString("streetaddress"));
        // The new basket screen loads createBasket in the background, so its labels are read only
        // once it is set.
        AppScreens.waitFor(() -> shown.createBasket != null);
        assertEquals("Delivery", shown.selectedOrderTypeTextView.getText().toString());
        assertTrue(shown.findViewById(R.id.streetBuildingTextView).isShown());
    }

    @Test
    public void storeFoundBySearchIsCalledAndDirectionsOpen() throws Exception {
        NewOrderActivity finder = nearbyStores("search");
        finder.searchEditText.requestFocus();
        // The search runs on the IME search action, not on text change. storeList fills only after
        // the search call returns, hence the wait.
        finder.searchEditText.setText("62701");
        finder.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppScreens.waitFor(() -> !finder.storeList.isEmpty());
        assertEquals("Downtown", finder.storeList.get(0).getName());
        item(finder.storesRecyclerView, 0).performClick();

        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        // Action row 0 starts a dial intent to the store's number and row 2 a maps intent. For the
        // maps intent only the daddr part with the store's coordinates is checked, and the full
        // URL is the failure message.
        tap(store.actionsRecyclerView, 0);
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals("tel:555-0100", call.getDataString());
        tap(store.actionsRecyclerView, 2);
        Intent directions = shadowOf(store).getNextStartedActivity();
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=39.799,-89.644"));
    }

    @Test
    public void aCardFailingItsCheckIsRefusedAndACouponAGoodCardAndTipPlaceTheOrderAtTheServersTotal() throws Exception {
        BasketActivity basket = basket("checkout", 0);
        String basketId = new PreferencesManager(basket).getStringValue("BasketID");
        basket.checkoutTextView.performClick();
        PaymentOptionActivity payment = (PaymentOptionActivity) next(basket);
        // Row 3 of the payment options is the card option that payWithCard fills in below. The
        // coupon is applied first, so the later amount already includes it.
        tap(payment.findViewById(R.id.paymentOptionRecyclerView), 3);
        ((EditText) payment.findViewById(R.id.paymentCouponCodeInput)).setText("save5");
        payment.findViewById(R.id.paymentApplyCouponButton).performClick();
        AppScreens.waitFor(() -> payment.hasCouponApplied);
        // A card that fails its check leaves the member on the review screen with the popup
        // fragment tagged "Modelpoup". No activity is started and no billing account is saved on
        // the server.
        PlaceOrderActivity refused = payWithCard(payment, "4111111111111112");
        refused.findViewById(R.id.placeOrderSubmitButton).performClick();
        AppScreens.waitFor(() -> refused.getFragmentManager().findFragmentByTag("Modelpoup") != null);
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
        assertEquals(0, olo("GET", "/users/" + Utils.getAuthToken(basket) + "/billingaccounts", null).getJSONArray("billingaccounts").length());

        // payWithCard is called again on the same payment activity, so a refused card does not
        // force the member off the payment screen.
        PlaceOrderActivity review = payWithCard(payment, "5555555555554444");
        // amount is the same TextView before and after the tip; it is updated in place rather than
        // re-read.
        TextView amount = item(review.findViewById(R.id.placeOrderPaymentsRecyclerView), 0).findViewById(R.id.priceTextView);
        assertEquals("$3.78", amount.getText().toString());
        review.findViewById(R.id.placeOrderAddTipButton).performClick();
        Intent tipRequest = shadowOf(review).getNextStartedActivity();
        AddTipActivity tip = Robolectric.buildActivity(AddTipActivity.class, tipRequest).setup().get();
        tip.tipAmountInput.setText("2");
        tip.findViewById(R.id.tipAddButton).performClick();
        AppScreens.waitFor(tip::isFinishing);
        // The tip screen's result goes to review by hand. The server basket's tip becomes 2.0 and
        // the shown total rises by it, from $3.78 plus $2 to $5.78.
        shadowOf(review).receiveResult(tipRequest, Activity.RESULT_OK, shadowOf(tip).getResultIntent());
        JSONObject tipped = olo("GET", "/baskets/" + basketId, null);
        assertEquals(2.0, tipped.getDouble("tip"), 0.001);
        assertEquals("$5.78", amount.getText().toString());

        OrderPlacedActivity done = place(review);
        JSONObject order = new JSONObject(done.getIntent().getStringExtra("order"));
        assertEquals("$5.78", ((TextView) done.findViewById(R.id.orderPlacedTotalText)).getText().toString());
        // The confirmation screen takes its total and order number from the order JSON passed in
        // its intent. The saved billing account is described by brand and the last four digits of
        // the accepted card.
        assertEquals(order.getString("oloid"), ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText().toString());
        JSONObject saved = olo("GET", "/users/" + Utils.getAuthToken(done) + "/billingaccounts", null).getJSONArray("billingaccounts").getJSONObject(0);
        assertEquals("Mastercard ending in 4444", saved.getString("description"));
    }

    @Test
    public void aGiftCardPaysTheOrderAndItsBalanceGoesDownByTheTotal() throws Exception {
        BasketActivity basket = basket("giftcard", 0);
        basket.checkoutTextView.performClick();
        PaymentOptionActivity payment = (PaymentOptionActivity) next(basket);
        // Row 1 of the payment options asks for GiftCardActivity, which the test builds from that
        // intent.
        tap(payment.findViewById(R.id.paymentOptionRecyclerView), 1);
        Intent cardRequest = shadowOf(payment).getNextStartedActivity();
        GiftCardActivity gift = Robolectric.buildActivity(GiftCardActivity.class, cardRequest).setup().get();
        ((EditText) gift.findViewById(R.id.giftCardNumberInput)).setText("6000111122223333");
        ((EditText) gift.findViewById(R.id.giftCardPinInput)).setText("1234");
        gift.findViewById(R.id.giftCardCheckBalanceButton).performClick();
        // The balance panel turns visible only after the balance call returns. The balance is
        // parsed after dropping its leading currency sign.
        AppScreens.waitFor(() -> gift.cardInfoLayout.getVisibility() == View.VISIBLE);
        double before = Double.parseDouble(((TextView) gift.findViewById(R.id.giftCardBalanceText)).getText().toString().substring(1));
        gift.findViewById(R.id.giftCardApplyButton).performClick();
        shadowOf(payment).receiveResult(cardRequest, Activity.RESULT_OK, shadowOf(gift).getResultIntent());

        OrderPlacedActivity done = place((PlaceOrderActivity) next(payment));
        assertEquals("$9.18", ((TextView) done.findViewById(R.id.orderPlacedTotalText)).getText().toString());
        JSONObject balance = olo("POST", "/users/" + Utils.getAuthToken(done) + "/retrievebalance", "{\"cardnumber\":\"6000111122223333\",\"pin\":\"1234\"}");
        // After an order of $9.18 the server's balance must be the earlier balance minus 9.18. The
        // 0.001 tolerance absorbs floating-point rounding.
        assertEquals(before - 9.18, balance.getDouble("balance"), 0.001);
    }
}
