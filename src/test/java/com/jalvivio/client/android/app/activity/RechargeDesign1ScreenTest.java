/*
 * Checks that on the design1 recharge screen, a refused auto-recharge leaves the switch off and
 * shows the fragment tagged "Modelpoup", and that the server then reports no enrolment. Before
 * each test, Firebase is initialized under a plain Application, and a new member is registered and
 * signed in. Main is then launched until it forwards, so the recharge screen opens for an account
 * with a saved card.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;


/**
 * The design1 recharge screen against the local server, driven through its confirm listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RechargeDesign1ScreenTest {

    private Context ctx;

    /** Signs a new member in on the local server. */
    @Before
    public void signUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // FirebaseApp.initializeApp fails if the default app already exists, so it is only called
        // when no app is registered yet in this process.
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId(ctx.getPackageName()).build());
        }
        Members.registerAndSignIn("d1r");
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);
    }

    @Test
    public void refusedAutoRechargeTurnsTheSwitchBackOff() throws Exception {
        try (ActivityController<RechargeActivityDesign1> controller = Robolectric.buildActivity(RechargeActivityDesign1.class).setup()) {
            RechargeActivityDesign1 screen = controller.get();
            AtomicBoolean configLoaded = new AtomicBoolean();
            // SERIAL_EXECUTOR runs its tasks one at a time in order, so this marker only runs
            // after the tasks the screen queued during setup, such as its config load.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> configLoaded.set(true));
            while (!configLoaded.get()) {
                Thread.sleep(25);
            }
            // Idling delivers the results those tasks posted back, so the switch is clicked on a
            // fully loaded screen.
            shadowOf(Looper.getMainLooper()).idle();
            screen.rechargeSwitch.performClick();
            // Polls for at most 200 rounds of 25 ms, about five seconds, idling the main looper
            // each time so the popup can be added.
            for (int i = 0; i < 200 && screen.getFragmentManager().findFragmentByTag("Modelpoup") == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(screen.getFragmentManager().findFragmentByTag("Modelpoup"));
            assertFalse(screen.rechargeSwitch.isChecked());
        }
        // Read after the controller closes, straight from the server, so the check does not rely
        // on screen state.
        assertFalse(AppUtil.sPxAPI.getAutoRechargeStatus(ctx).isEnrolled());
    }
}
