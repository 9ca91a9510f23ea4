package com.jalvivio.client.android.app;

import android.content.Context;

import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import backend.LocalServer;

/** Test-side helper: a new member of the local loyalty server, signed in once so the app has the card saved. */
public final class Members {

    public static final String PASSWORD = "Passw0rd!";

    private Members() {
    }

    /**
     * Registers a new member named {@code prefix-xxxxxxxx@example.com} and signs them in, as the join
     * screen does, so that the launcher finds the saved card; leaves {@code AppUtil.sPxAPI} unset
     * again, as at the app's start. Returns the member's e-mail.
     */
    public static String registerAndSignIn(String prefix) throws Exception {
        LocalServer.ensureRunning();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(RuntimeEnvironment.getApplication());
        UserFields user = new UserFields();
        user.setEmail(prefix + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
        user.setPassword(PASSWORD);
        user.setFirstName("Test");
        AppUtil.sPxAPI.register(RuntimeEnvironment.getApplication(), user, null, null, true);
        signIn(user.getEmail(), PASSWORD);
        return user.getEmail();
    }

    /** Signs a member of the local server in once, so that the launcher finds the saved card. */
    public static void signIn(String username, String password) throws Exception {
        LocalServer.ensureRunning();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(RuntimeEnvironment.getApplication());
        GuestAuthenticationFields login = new GuestAuthenticationFields();
        login.setUsername(username);
        login.setPassword(password);
        AppUtil.sPxAPI.signIn(RuntimeEnvironment.getApplication(), null, login);
        AppUtil.sPxAPI = null;
    }

    /** Saves a test Visa card in {@code holder}'s name as the signed-in member's default payment card. */
    public static void saveCard(Context context, String holder) throws Exception {
        CreditCardPaymentMethod card = new CreditCardPaymentMethod();
        card.setCardNumber("4111111111111111");
        card.setCardHolderName(holder);
        card.setCardSecurityCode("123");
        card.setExpirationMonth(12L);
        card.setExpirationYear(2035L);
        AppUtil.sPxAPI.addPaymentDetails(context, null, AppUtil.sPxAPI.getTokenInfo().getAccessToken(), "Visa", card, null, true, true, null);
    }
}
