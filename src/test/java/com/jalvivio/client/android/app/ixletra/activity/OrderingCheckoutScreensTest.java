/*
 * Drives the checkout screens under Robolectric. The first two tests open the contact-details
 * screen for a basket with the coupon layout hidden, type a guest's details and press Continue.
 * They then check either the payment-options screen that was asked for and the phone stored in
 * preferences, or the error labels shown. The third test first talks to a local server on port
 * 18080 to create a basket and add a product. It then opens the payment options for that basket,
 * applies a coupon and polls the main looper until the asynchronous answer arrives.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;


import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import app.ixletra.listeners.PaymentOptionClickListener;
import backend.LocalServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Checkout: the guest's contact details, then the payment options of the basket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderingCheckoutScreensTest {

    /**
     * Runs the screen through setup() so its views exist and are resumed before any input is
     * typed; every test passes its own basket id, which the next screen must receive unchanged.
     */
    private ActivityController<ContactInfoActivity> open(String basketId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class)
                .putExtra("BasketID", basketId).putExtra("showCouponLayout", false);
        return Robolectric.buildActivity(ContactInfoActivity.class, intent).setup();
    }

    /**
     * The first and last names are fixed, so only phone and e-mail validation can differ between
     * tests; the Continue click is what runs validation.
     */
    private static void fill(ContactInfoActivity activity, String phone, String email, String confirmation) {
        activity.firstNameInput.setText("Ana");
        activity.lastNameInput.setText("Ruiz");
        activity.phoneField.setText(phone);
        activity.emailInput.setText(email);
        activity.confirmEmailInput.setText(confirmation);
        activity.findViewById(R.id.contactInfoContinueButton).performClick();
    }

    @Test
    public void guestDetailsAreKeptAndPaymentOptionsOpen() {
        try (ActivityController<ContactInfoActivity> controller = open("basket-guest-1")) {
            ContactInfoActivity activity = controller.get();
            fill(activity, "5551234567", "ana@example.org", "ana@example.org");
            // Ten raw digits are shown formatted as "(555) 123-4567", yet the value stored under
            // GUEST_PHONE below is the bare digits, so the formatting lives only in the field.
            assertEquals("(555) 123-4567", activity.phoneField.getText().toString());

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(PaymentOptionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("basket-guest-1", next.getStringExtra("BasketID"));
            assertEquals("5551234567", new PreferencesManager(activity).getStringValue(Utils.GUEST_PHONE));
        }
    }

    @Test
    public void shortPhoneAndOtherConfirmationStopCheckout() {
        try (ActivityController<ContactInfoActivity> controller = open("basket-guest-2")) {
            ContactInfoActivity activity = controller.get();
            fill(activity, "55512", "ana@example.org", "other@example.org");

            // A null here means no activity was started, so the invalid input stopped checkout
            // before any navigation.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(View.VISIBLE, activity.phoneErrorText.getVisibility());
            assertEquals(View.VISIBLE, activity.confirmEmailErrorText.getVisibility());
            // The address itself is well formed, so only the mismatching confirmation is flagged,
            // not the e-mail field.
            assertEquals(View.GONE, activity.emailErrorText.getVisibility());
        }
    }

    /**
     * Sends the JSON body with POST and the fixed key as a query parameter; the "\\A" delimiter
     * matches only at the start of input, so next() returns the whole response, which must be one
     * JSON object.
     */
    private static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/olo/v1.1" + path + "?key=local-olo-key").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    @Test
    public void couponIsAppliedToTheBasketOnTheServer() throws Exception {
        // The server must be up before the first request; the app-wide context is set before the
        // activity is built.
        LocalServer.ensureRunning();
        BaseAndroidApp.appContext = RuntimeEnvironment.getApplication();
        // The basket id comes from the create response's "id"; the add-products response is the
        // basket that is passed to the screen as its extra.
        String basketId = post("/baskets/create", "{\"vendorid\":\"1002\"}").getString("id");
        JSONObject basket = post("/baskets/" + basketId + "/products", "{\"productid\":201,\"quantity\":2}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOptionActivity.class)
                .putExtra("BasketID", basketId)
                .putExtra("basket", CreateBasketJSON.fromJSON(basket));
        try (ActivityController<PaymentOptionActivity> controller = Robolectric.buildActivity(PaymentOptionActivity.class, intent).setup()) {
            PaymentOptionActivity activity = controller.get();
            RecyclerView options = activity.findViewById(R.id.paymentOptionRecyclerView);
            // Without a measure and layout pass the list binds no view holders and the lookup of
            // position 3 returns null; 320 by 470 must be tall enough to bind row 3.
            options.measure(0, 0);
            options.layout(0, 0, 320, 470);
            // Calls the listener directly with position 3 instead of tapping; picking that option
            // is expected to show the coupon prompt.
            new PaymentOptionClickListener(activity).onClick(options.findViewHolderForAdapterPosition(3).itemView, 3);
            assertEquals(View.VISIBLE, activity.couponAlertLayout.getVisibility());

            ((EditText) activity.findViewById(R.id.paymentCouponCodeInput)).setText("SAVE5");
            activity.findViewById(R.id.paymentApplyCouponButton).performClick();
            // Waits up to 250 rounds of 20 ms, about five seconds, running queued main-thread work
            // each round, and stops as soon as the coupon flag is set by the server's answer.
            for (int i = 0; i < 250 && !activity.hasCouponApplied; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(activity.hasCouponApplied);
            // "SAVE5" must come back as a 5.0 discount, compared within 0.001.
            assertEquals(5.0, activity.couponAmount, 0.001);
            assertEquals(View.VISIBLE, activity.couponView.getVisibility());
        }
    }
}
