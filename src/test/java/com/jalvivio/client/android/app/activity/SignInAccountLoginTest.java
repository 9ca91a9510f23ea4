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
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.UUID;

import backend.LocalServer;

/** The design1 sign-in form signs the member in and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInAccountLoginTest {

    private Application app;
    private String username;

    @Before
    public void registerMember() throws Exception {
        LocalServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(app);
        UserFields user = new UserFields();
        user.username = "login-" + UUID.randomUUID() + "@example.com";
        user.email = user.username;
        user.password = "Sunrise42";
        user.firstName = "Lin";
        AppUtil.sPxAPI.register(app, user, new AccountFields(), new ArrayList<String>());
        username = user.username;
    }

    private LoginActivityDesign1 signIn(String password) throws InterruptedException {
        LoginActivityDesign1 screen = Robolectric.buildActivity(LoginActivityDesign1.class).setup().get();
        screen.usernameField.setText(username);
        screen.passwordField.setText(password);
        screen.submitButton.performClick();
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
        assertEquals(app.getPackageName() + ".HomeActivity", next.getAction());
        assertEquals(username, AppUtil.sPxAPI.getTokenInfo().getUsername());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheForm() throws Exception {
        LoginActivityDesign1 screen = signIn("wrong-password");

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.submitButton.isEnabled());
    }
}
