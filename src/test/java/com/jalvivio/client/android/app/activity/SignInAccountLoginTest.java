/*
 * Covers sign-in and joining against the local server. The design1 login form opens Home only with
 * the right password. From a launcher with no saved card, a card number and password sign in, and
 * the join form shows the server's validation messages. Before each test a fresh member is
 * registered with a random username; its card number and username are kept for the tests.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Signing in and joining: the design1 form, and card number sign-in and join from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SignInAccountLoginTest {

    private Application app;
    private String username;
    private String cardNumber;

    @Before
    public void registerMember() throws Exception {
        LocalServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(app);
        UserFields user = new UserFields();
        // A random UUID keeps the username unique, so registration never meets a member left on
        // the server by an earlier run.
        user.username = "login-" + UUID.randomUUID() + "@example.com";
        user.email = user.username;
        user.password = "Sunrise42";
        user.firstName = "Lin";
        // register returns the new member's card number, which the launcher sign-in test types in.
        cardNumber = AppUtil.sPxAPI.register(app, user, new AccountFields(), new ArrayList<String>());
        username = user.username;
    }

    private LoginActivityDesign1 signIn(String password) throws InterruptedException {
        LoginActivityDesign1 screen = Robolectric.buildActivity(LoginActivityDesign1.class).setup().get();
        screen.usernameField.setText(username);
        screen.passwordField.setText(password);
        screen.submitButton.performClick();
        // Stops when loginTask is null or after about five seconds, and returns either way; the
        // callers' assertions decide the outcome.
        for (int i = 0; i < 200 && screen.loginTask != null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theRightPasswordOpensHome() throws Exception {
        LoginActivityDesign1 screen = signIn("Sunrise42");

        Intent next = shadowOf(screen).getNextStartedActivity();
        // Home is started by an action made of the package name plus ".HomeActivity", not by an
        // explicit class.
        assertEquals(app.getPackageName() + ".HomeActivity", next.getAction());
        assertEquals(username, AppUtil.sPxAPI.getTokenInfo().getUsername());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheForm() throws Exception {
        LoginActivityDesign1 screen = signIn("wrong-password");

        assertNull(shadowOf(screen).getNextStartedActivity());
        // A failed sign-in starts nothing and leaves the submit button enabled for another try.
        assertTrue(screen.submitButton.isEnabled());
    }

    /** The launcher with no card saved on the device. */
    private Main launchWithoutSavedCard() throws Exception {
        // Removing the stored identities and the API handle makes Main start with no saved card,
        // so it shows sign-in and join instead of forwarding.
        AppUtil.sPxAPI.deleteAllIdenties(app);
        AppUtil.sPxAPI = null;
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.currentTask == null);
        return main;
    }

    @Test
    public void cardNumberAndPasswordSignInFromTheLauncher() throws Exception {
        Main main = launchWithoutSavedCard();
        main.findViewById(R.id.main_do_signin).performClick();
        AddCard addCard = (AddCard) AppScreens.next(main);
        AppScreens.waitFor(() -> addCard.loadTask == null);
        addCard.cardNumberEditText.setText(cardNumber);
        addCard.primaryAuthField.setText("Sunrise42");
        addCard.findViewById(R.id.add_card_submit).performClick();
        AppScreens.waitFor(() -> addCard.addCardTask == null);

        // The screen after a card sign-in depends on the boolean resource boudin: Home when true,
        // Balance otherwise.
        assertEquals(app.getResources().getBoolean(R.bool.boudin) ? Home.class : Balance.class, AppScreens.next(addCard).getClass());
        assertEquals(username, AppUtil.sPxAPI.getTokenInfo().getUsername());
    }

    /** Submits the join form; returns the toast it shows. */
    private static String submit(Enroll enroll) throws InterruptedException {
        // Resetting first ensures the toast awaited is the one this submit shows.
        ShadowToast.reset();
        enroll.findViewById(R.id.enroll_submit).performClick();
        AppScreens.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void joiningWithATakenEmailShowsTheServersMessage() throws Exception {
        Main main = launchWithoutSavedCard();
        main.joinButton.performClick();
        Enroll enroll = (Enroll) AppScreens.next(main);
        ((android.widget.EditText) enroll.findViewById(R.id.enroll_email)).setText(username);
        ((android.widget.EditText) enroll.findViewById(R.id.enroll_password)).setText("Sunrise42");
        // The first submit lacks a first name; once it is filled in, the server refuses the
        // username that setUp already registered.
        assertEquals("firstName: Required", submit(enroll));

        ((android.widget.EditText) enroll.findViewById(R.id.enroll_first_name)).setText("Lin");
        assertEquals("username: Username already taken", submit(enroll));
        // A refused join starts no further screen.
        assertNull(shadowOf(enroll).getNextStartedActivity());
    }
}
