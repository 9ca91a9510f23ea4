/*
 * Drives the app from its launcher activity against a local server, the way Android would start
 * it. With no saved card, Main shows both sign-in and join, and each button starts its own screen.
 * With a saved card, Main hides join and forwards to Balance. A longer path goes from Balance
 * through the rewards screen to Home, whose dashboard must refresh its spend figure after a sale
 * made on the server. Each test polls activity fields and Home's static fields with
 * AppScreens.waitFor until background tasks have ended, and only then asserts.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetro.sdk.CSUserSession;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.LocalServer;

/** The app started as Android starts it: the manifest's launcher, under the real Application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLaunchTest {

    @Before
    public void setUp() throws Exception {
        // Every test reaches the server through the launch, so the server must be up before Main
        // starts.
        LocalServer.ensureRunning();
        // Clears the static API handle an earlier test may have left, so the launch does not reuse
        // a handle already held in memory.
        AppUtil.sPxAPI = null;
    }

    @Test
    public void withoutSavedCardOffersSignInAndJoin() throws Exception {
        // The session exists before any activity is launched, so it must come from the
        // Application's own start.
        assertNotNull("the app's start opens the tracking session", CSUserSession.getInstance());
        Main main = (Main) AppScreens.launch();
        // A null currentTask means Main's startup work has ended; checking button visibility
        // before that would race the task that decides which buttons show.
        AppScreens.waitFor(() -> main.currentTask == null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_do_signin).getVisibility());
        assertEquals(View.VISIBLE, main.joinButton.getVisibility());

        // getNextStartedActivity removes each intent it returns, so the join click must be read
        // before the sign-in click is made and read.
        main.findViewById(R.id.join_button).performClick();
        assertEquals(Enroll.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_do_signin).performClick();
        // The sign-in button starts its screen with the boolean extra "sign_in" set to true; the
        // default of false makes a missing extra fail the assertion.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("sign_in", false));
    }

    @Test
    public void withSavedCardSignsInAndOpensTheBalances() throws Exception {
        // A freshly registered member who is signed in leaves a saved card for Main to find; the
        // returned e-mail is later compared with the token's username.
        String email = Members.registerAndSignIn("launch");

        Main main = (Main) AppScreens.launch();
        // peekNextStartedActivity leaves the intent queued, so AppScreens.next can still take it
        // to open Balance.
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(View.GONE, main.joinButton.getVisibility());
        assertTrue(AppScreens.next(main) instanceof Balance);
        assertEquals(email, AppUtil.sPxAPI.getTokenInfo().getUsername());
    }

    @Test
    public void homeFromTheBottomBarShowsTheDashboard() throws Exception {
        // Uses an existing member rather than a new one, so the dashboard has rewards and a point
        // balance to show.
        Members.signIn("ada@example.com", "Sunrise42");
        // A new process: no earlier Home is left resumed with its dashboard set up.
        Home.isHomeServiceCalled = false;
        Home.dashboardScreen = null;
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);
        Balance balance = (Balance) AppScreens.next(main);
        // rewardYourselfGroupPosition stays negative until Balance has built its list groups;
        // expanding that group is what starts the rewards screen taken next.
        AppScreens.waitFor(() -> balance.rewardYourselfGroupPosition >= 0);
        balance.expandableListView.expandGroup(balance.rewardYourselfGroupPosition);
        Activity rewards = AppScreens.next(balance);
        rewards.findViewById(R.id.homebtn).performClick();
        Home home = (Home) AppScreens.next(rewards);
        // The dashboard is only ready once its rewards list adapter holds at least one row.
        AppScreens.waitFor(() -> Home.dashboardScreen != null && Home.dashboardScreen.rewardsList != null
                && Home.dashboardScreen.rewardsList.getCount() > 0);
        // Native graphics mode lets the saved image contain real rendered pixels.
        AppScreens.save(home, "home_dashboard");
        assertTrue(home.pager.getHeight() > 0);
        assertEquals(View.VISIBLE, Home.dashboardScreen.checkinButton.getVisibility());
        assertTrue(Home.dashboardScreen.rewardsList.isShown());

        DashboardScreen dashboard = Home.dashboardScreen;
        assertTrue(dashboard.defaultProgress.isShown());
        // Before any sale, the dashboard's spend figure must equal the point balance read straight
        // from the server.
        assertEquals(points(home), dashboard.currentSpend);
        Program program = AppUtil.sPxAPI.getSaleConfigForAccount(home, home.getString(R.string.reward_image_url));
        RewardItemConfig drink = program.getItemConfig().get(0);
        // A sale of one unit of the first configured item changes the account on the server, so
        // the dashboard's currentSpend stays stale until it refreshes.
        AppUtil.sPxAPI.executeSaleForAccount(home, null, drink, 1, 1, 1, drink.getPrice(), null, null);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; calling
        // that listener directly runs the same refresh a pull gesture would, without simulating
        // touches.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(dashboard.swipeRefresh)).onRefresh();
        // Advancing the main looper clock lets delayed work posted by the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Passes once the refresh task has ended and the shown spend equals the new server
        // balance.
        AppScreens.waitFor(() -> dashboard.currentTask == null && dashboard.currentSpend == points(home));
    }

    /**
     * Checked exceptions are wrapped in IllegalStateException so this can be called inside waitFor
     * lambdas; intValue drops any fraction of the first point balance.
     */
    private static int points(Activity screen) {
        try {
            return AppUtil.sPxAPI.getAccountInformation(screen).getPointBalances().get(0).getBalance().intValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
