package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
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

/** The design1 edit-account screen loads the member's profile and saves the edited form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInAccountEditAccountTest {

    private Application app;

    @Before
    public void signInNewMember() throws Exception {
        LocalServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId(app.getPackageName()).build());
        }
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(app);
        UserFields user = new UserFields();
        user.username = "edit-" + UUID.randomUUID() + "@example.com";
        user.email = user.username;
        user.password = "Sunrise42";
        user.firstName = "Edith";
        AppUtil.sPxAPI.register(app, user, new AccountFields(), new ArrayList<String>());
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(user.username);
        credentials.setPassword(user.password);
        AppUtil.sPxAPI.signIn(app, null, credentials, true);
    }

    @Test
    public void savesTheEditedPhoneToTheAccount() throws Exception {
        EditAccountActivityDesign1 screen = Robolectric.buildActivity(EditAccountActivityDesign1.class).setup().get();
        waitUntilIdle(screen);
        assertEquals("Edith", screen.firstNameEditText.getText().toString());

        screen.phoneEditText.setText("(555) 123-45");
        screen.saveButton.performClick();
        waitUntilIdle(screen);

        String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
        assertEquals("(555) 123-45", AppUtil.sPxAPI.getUserInformation(app, accessToken).getFields().getPhone());
    }

    @Test
    public void aTooShortPhoneIsShownAndNotSaved() throws Exception {
        EditAccountActivityDesign1 screen = Robolectric.buildActivity(EditAccountActivityDesign1.class).setup().get();
        waitUntilIdle(screen);

        screen.phoneEditText.setText("555-1234");
        screen.saveButton.performClick();

        assertEquals("phonenumber_too_short", screen.fieldErrors.get("phone"));
        assertEquals(View.VISIBLE, screen.fieldErrorViews.get("phone").getVisibility());
        assertNull(screen.saveTask);
        String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
        assertNull(AppUtil.sPxAPI.getUserInformation(app, accessToken).getFields().getPhone());
    }

    /** Runs the main looper until the screen's load and save tasks have ended. */
    private static void waitUntilIdle(EditAccountActivityDesign1 screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (screen.loadTask == null && screen.saveTask == null) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("the screen's task did not end", false);
    }
}
