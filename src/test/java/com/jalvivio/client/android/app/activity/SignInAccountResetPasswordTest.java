package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.UUID;

import backend.LocalServer;

/** The classic reset-password form asks the server for a reset of the typed account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInAccountResetPasswordTest {

    private Application app;
    private String username;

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
        AppUtil.sPxAPI.register(app, user, new AccountFields(), new ArrayList<String>());
        username = user.username;
    }

    private ResetPassword submit(String email) throws InterruptedException {
        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class,
                new Intent(app, ResetPassword.class).putExtra("username", username)).setup().get();
        screen.emailField.setText(email);
        screen.findViewById(R.id.resetPasswordSubmit).performClick();
        for (int i = 0; i < 200 && screen.resetTask != null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theResetIsSentToTheAccountsEmail() throws Exception {
        ResetPassword screen = submit(username);

        assertEquals(app.getString(R.string.toastmessageresetpassword) + " " + username, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherEmailIsRefusedAndTheFormStays() throws Exception {
        ResetPassword screen = submit("someone-else@example.com");

        assertFalse(screen.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.toastmessageresetpassword)));
    }
}
