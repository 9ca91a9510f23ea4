package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.UUID;

import app.listeners.RechargeConfirmDialogListener;
import backend.LocalServer;

/**
 * The design1 recharge screen against the local server, driven through its confirm listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RechargeDesign1ScreenTest {

    @Test
    public void confirmedRechargeChargesTheSavedCard() throws Exception {
        LocalServer.ensureRunning();
        Context ctx = RuntimeEnvironment.getApplication();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ctx);
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId(ctx.getPackageName()).build());
        }
        UserFields user = new UserFields();
        String email = "d1r" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        user.setEmail(email);
        user.setPassword("Passw0rd!");
        user.setFirstName("Dee");
        AppUtil.sPxAPI.register(ctx, user, null, null, true);
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        fields.setUsername(email);
        fields.setPassword("Passw0rd!");
        AppUtil.sPxAPI.signIn(ctx, null, fields);
        CreditCardPaymentMethod card = new CreditCardPaymentMethod();
        card.setCardNumber("4111111111111111");
        card.setCardHolderName("Dee Tester");
        card.setCardSecurityCode("123");
        card.setExpirationMonth(12L);
        card.setExpirationYear(2035L);
        AppUtil.sPxAPI.addPaymentDetails(ctx, null, AppUtil.sPxAPI.getTokenInfo().getAccessToken(), "Visa", card, null, true, true, null);
        BigDecimal before = balance(ctx);

        try (ActivityController<RechargeActivityDesign1> controller = Robolectric.buildActivity(RechargeActivityDesign1.class).setup()) {
            RechargeActivityDesign1 screen = controller.get();
            ((EditText) screen.findViewById(R.id.recharge_design1_amount)).setText("15");
            new RechargeConfirmDialogListener(screen).onClick(R.id.confirm_yes_btn, new Dialog(screen), null);
            for (int i = 0; i < 200 && balance(ctx).subtract(before).signum() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(0, balance(ctx).subtract(before).compareTo(new BigDecimal("15")));
    }

    private static BigDecimal balance(Context ctx) throws Exception {
        return AppUtil.sPxAPI.getAccountInformation(ctx).getStoredValueBalance().getBalance();
    }
}
