package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member's QR code screen and its home button (the renamed QRScreenHomeClickListener). */
@RunWith(RobolectricTestRunner.class)
public class QRScreenHomeTest {

    @Test
    public void showsTheCardAsQrCodeAndHomeOpensTheOrderingHome() throws Exception {
        Members.registerAndSignIn("qr");
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && main.currentTask == null);

        QRScreen screen = Robolectric.buildActivity(QRScreen.class).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap());

        screen.findViewById(R.id.homebtn).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), screen.getPackageManager().resolveActivity(home, 0).activityInfo.name);
    }
}
