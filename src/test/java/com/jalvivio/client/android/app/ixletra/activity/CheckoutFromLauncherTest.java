package com.jalvivio.client.android.app.ixletra.activity;

import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.basket;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.item;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.nearbyStores;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.next;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.olo;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.payWithSavedCard;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store search, store calls and directions, order type and checkout, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFromLauncherTest {

    @Before
    public void setUp() {
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
    }

    @Test
    public void pickupIsSetAndDeliveryGoesToTheAddressTheMemberAdds() throws Exception {
        BasketActivity basket = basket("ordertype", 0);
        String basketId = new PreferencesManager(basket).getStringValue("BasketID");
        basket.deliveryAddressLayout.performClick();
        basket.orderTypeCheckBox1.performClick();
        basket.orderTypeAlertApplyTextView.performClick();
        AppScreens.waitFor(() -> "Pickup".equalsIgnoreCase(basket.createBasket.getDeliveryMode()));
        assertEquals("pickup", olo("GET", "/baskets/" + basketId, null).getString("deliverymode"));

        basket.deliveryAddressLayout.performClick();
        basket.orderTypeCheckBox2.performClick();
        basket.orderTypeAlertApplyTextView.performClick();
        ChooseDeliveryAddressActivity address = (ChooseDeliveryAddressActivity) next(basket);
        EditText street = address.findViewById(R.id.deliveryStreetInput);
        address.findViewById(R.id.deliveryAddressSaveButton).performClick();
        assertEquals(address.getString(R.string.contact_info_required_text), street.getError().toString());
        assertTrue(olo("GET", "/baskets/" + basketId, null).isNull("deliveryaddress"));

        street.setText("5 Elm Street");
        ((EditText) address.findViewById(R.id.deliveryCityInput)).setText("Springfield");
        ((EditText) address.findViewById(R.id.deliveryZipInput)).setText("62702");
        address.findViewById(R.id.deliveryAddressSaveButton).performClick();
        BasketActivity shown = (BasketActivity) next(address);
        JSONObject onServer = olo("GET", "/baskets/" + basketId, null);
        assertEquals("delivery", onServer.getString("deliverymode"));
        assertEquals("5 Elm Street", onServer.getJSONObject("deliveryaddress").getString("streetaddress"));
        AppScreens.waitFor(() -> shown.createBasket != null);
        assertEquals("Delivery", shown.selectedOrderTypeTextView.getText().toString());
    }

    @Test
    public void storeFoundBySearchIsCalledAndDirectionsOpen() throws Exception {
        NewOrderActivity finder = nearbyStores("search");
        finder.searchEditText.requestFocus();
        finder.searchEditText.setText("62701");
        finder.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppScreens.waitFor(() -> !finder.storeList.isEmpty());
        assertEquals("Downtown", finder.storeList.get(0).getName());
        item(finder.storesRecyclerView, 0).performClick();

        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        tap(store.actionsRecyclerView, 0);
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals("tel:555-0100", call.getDataString());
        tap(store.actionsRecyclerView, 2);
        Intent directions = shadowOf(store).getNextStartedActivity();
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=39.799,-89.644"));
    }

    @Test
    public void savedCardAndTipPlaceTheOrderAtTheServersTotal() throws Exception {
        BasketActivity basket = basket("checkout", 0);
        String basketId = new PreferencesManager(basket).getStringValue("BasketID");
        basket.checkoutTextView.performClick();
        PaymentOptionActivity payment = (PaymentOptionActivity) next(basket);
        PlaceOrderActivity review = payWithSavedCard(payment);
        TextView amount = item(review.findViewById(R.id.placeOrderPaymentsRecyclerView), 0).findViewById(R.id.priceTextView);
        assertEquals("$9.18", amount.getText().toString());
        review.findViewById(R.id.placeOrderAddTipButton).performClick();
        Intent tipRequest = shadowOf(review).getNextStartedActivity();
        AddTipActivity tip = Robolectric.buildActivity(AddTipActivity.class, tipRequest).setup().get();
        tip.tipAmountInput.setText("2");
        tip.findViewById(R.id.tipAddButton).performClick();
        AppScreens.waitFor(tip::isFinishing);
        shadowOf(review).receiveResult(tipRequest, Activity.RESULT_OK, shadowOf(tip).getResultIntent());
        JSONObject tipped = olo("GET", "/baskets/" + basketId, null);
        assertEquals(2.0, tipped.getDouble("tip"), 0.001);
        assertEquals("$11.18", amount.getText().toString());
        review.findViewById(R.id.placeOrderSubmitButton).performClick();

        OrderPlacedActivity done = (OrderPlacedActivity) next(review);
        JSONObject order = new JSONObject(done.getIntent().getStringExtra("order"));
        assertEquals("$11.18", ((TextView) done.findViewById(R.id.orderPlacedTotalText)).getText().toString());
        assertEquals(order.getString("oloid"), ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText().toString());
    }

    @Test
    public void curbsideOrderAsksForTheCarThenIsPlaced() throws Exception {
        BasketActivity basket = basket("curbside", 1);
        basket.deliveryAddressLayout.performClick();
        basket.orderTypeCheckBox2.performClick();
        basket.orderTypeAlertApplyTextView.performClick();
        AppScreens.waitFor(() -> "elvetro".equalsIgnoreCase(basket.createBasket.getDeliveryMode()));
        basket.checkoutTextView.performClick();

        VehicleInfoActivity car = (VehicleInfoActivity) next(basket);
        ((EditText) car.findViewById(R.id.vehicleMakeInput)).setText("Ford");
        ((EditText) car.findViewById(R.id.vehicleModelInput)).setText("Focus");
        ((EditText) car.findViewById(R.id.vehiclePlateInput)).setText("ABC123");
        tap(car.findViewById(R.id.vehicleColorRecyclerView), 0);
        car.findViewById(R.id.vehicleInfoContinueButton).performClick();
        PaymentOptionActivity payment = (PaymentOptionActivity) next(car);
        PlaceOrderActivity review = payWithSavedCard(payment);
        review.findViewById(R.id.placeOrderSubmitButton).performClick();

        OrderPlacedActivity done = (OrderPlacedActivity) next(review);
        JSONObject order = olo("GET", "/orders/" + ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText(), null);
        assertEquals("elvetro", order.getString("deliverymode"));
        assertEquals("1002", order.getString("vendorid"));
        PreferencesManager saved = new PreferencesManager(done);
        assertEquals("Ford Focus Black ABC123", saved.getStringValue("vehicle_make") + " " + saved.getStringValue("vehicle_model")
                + " " + saved.getStringValue("vehicle_color") + " " + saved.getStringValue("vehicle_plate"));
    }
}
