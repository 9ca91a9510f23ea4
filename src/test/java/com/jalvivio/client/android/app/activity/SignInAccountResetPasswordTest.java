/*
 * Checks password resets on the local server. The classic ResetPassword form, opened with the
 * account's username, accepts only that account's e-mail. From the launcher, the sign-in screen's
 * forgot-password link opens whichever reset form the app uses. A known card or e-mail gets the
 * success toast, and an unknown one gets a message starting "Unknown account". Each test registers
 * its own member first.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.UUID;

import backend.LocalServer;

/** The classic reset-password form asks the server for a reset of the typed account, also from the sign-in screen's link. */
@RunWith(RobolectricTestRunner.class)
public class SignInAccountResetPasswordTest {

    private Application app;
    private String username;
    private String cardNumber;

    @Before
    public void registerMember() throws Exception {
        LocalServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(app);
        UserFields user = new UserFields();
        user.username = "reset-" + UUID.randomUUID() + "@example.com";
        user.email = user.username;
        user.password = "Sunrise42";
        user.firstName = "Rosa";
        cardNumber = AppUtil.sPxAPI.register(app, user, new AccountFields(), new ArrayList<String>());
        username = user.username;
    }

    private ResetPassword submit(String email) throws InterruptedException {
        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class,
                new Intent(app, ResetPassword.class).putExtra("username", username)).setup().get();
        screen.emailField.setText(email);
        screen.findViewById(R.id.resetPasswordSubmit).performClick();
        // Waits at most about five seconds for resetTask to end, idling the main looper so its
        // result is delivered.
        for (int i = 0; i < 200 && screen.resetTask != null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theResetIsSentToTheAccountsEmail() throws Exception {
        ResetPassword screen = submit(username);

        // Success shows the reset message followed by a space and the account's username, and
        // closes the form.
        assertEquals(app.getString(R.string.toastmessageresetpassword) + " " + username, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherEmailIsRefusedAndTheFormStays() throws Exception {
        ResetPassword screen = submit("someone-else@example.com");

        assertFalse(screen.isFinishing());
        // On refusal the form stays open and the toast is not the success message.
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.toastmessageresetpassword)));
    }

    /** From the launcher (no saved card) to the sign-in screen, whose link opens the reset form for the typed card (and e-mail). */
    private Activity forgotPasswordFor(String card, String email) throws Exception {
        // Clearing identities and the API handle makes Main offer sign-in instead of forwarding to
        // a saved account.
        AppUtil.sPxAPI.deleteAllIdenties(app);
        AppUtil.sPxAPI = null;
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.currentTask == null);
        main.findViewById(R.id.main_do_signin).performClick();
        AddCard addCard = (AddCard) AppScreens.next(main);
        addCard.cardNumberEditText.setText(card);
        addCard.findViewById(R.id.add_card_forgot_password).performClick();
        Activity screen = AppScreens.next(addCard);
        // Reset after the screens open, so the toast read by the caller comes from this submission
        // alone.
        ShadowToast.reset();
        // The design1 form takes the e-mail and is done only once its task ends and a toast
        // appears. The classic form is submitted untouched, so the account comes from what the
        // sign-in screen passed it.
        if (screen instanceof ForgotPasswordActivityDesign1) {
            ForgotPasswordActivityDesign1 form = (ForgotPasswordActivityDesign1) screen;
            form.emailAddressEditText.setText(email);
            form.submitButton.performClick();
            AppScreens.waitFor(() -> form.currentTask == null && ShadowToast.getLatestToast() != null);
        } else {
            screen.findViewById(R.id.resetPasswordSubmit).performClick();
            AppScreens.waitFor(() -> ((ResetPassword) screen).resetTask == null);
        }
        return screen;
    }

    @Test
    public void theSignInLinkResetsAKnownCardAndRefusesAnUnknownOne() throws Exception {
        forgotPasswordFor(cardNumber, null);
        assertEquals(app.getString(R.string.toastmessageresetpassword) + " " + username, ShadowToast.getTextOfLatestToast());

        // A card number the server does not know is refused with its "Unknown account" message.
        forgotPasswordFor("6000999999999999", null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unknown account"));
    }

    @Test
    public void theFormResetsTheAccountOfAnEmailAlone() throws Exception {
        // An empty card number leaves the e-mail as the only way to name the account.
        forgotPasswordFor("", username);
        assertEquals(app.getString(R.string.toastmessageresetpassword) + " " + username, ShadowToast.getTextOfLatestToast());

        forgotPasswordFor("", "nobody-" + UUID.randomUUID() + "@example.com");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unknown account"));
    }
}
