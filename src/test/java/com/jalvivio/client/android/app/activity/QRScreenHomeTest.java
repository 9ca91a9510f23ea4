package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalServer;

/** The member's QR code screen and its home button (the renamed QRScreenHomeClickListener). */
@RunWith(RobolectricTestRunner.class)
public class QRScreenHomeTest {

    @Test
    public void showsTheCardAsQrCodeAndHomeOpensTheOrderingHome() throws Exception {
        LocalServer.ensureRunning();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(RuntimeEnvironment.getApplication());
        UserFields user = new UserFields();
        user.setEmail("qr-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
        user.setPassword("Passw0rd!");
        AppUtil.sPxAPI.register(RuntimeEnvironment.getApplication(), user, null, null, true);
        GuestAuthenticationFields login = new GuestAuthenticationFields();
        login.setUsername(user.getEmail());
        login.setPassword(user.getPassword());
        AppUtil.sPxAPI.signIn(RuntimeEnvironment.getApplication(), null, login);

        QRScreen screen = Robolectric.buildActivity(QRScreen.class).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap());

        screen.findViewById(R.id.homebtn).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), screen.getPackageManager().resolveActivity(home, 0).activityInfo.name);
    }
}
