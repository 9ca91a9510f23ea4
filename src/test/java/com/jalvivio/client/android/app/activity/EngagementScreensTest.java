/*
 * Drives the store locator and a home tile's browser page against the local server. setUp makes
 * sure a Firebase app and an API client exist and runs AsyncTasks inline, so idling the main
 * looper is enough for a screen to show its results. The first test checks the full store list and
 * then the postal-code filter. The second signs a new member in and walks from the launcher
 * through balances, the rewards menu and the home grid to the Offers page.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.listeners.PostalCodeEditorActionListener;
import backend.LocalServer;

/** The store locator against the local server, and a home tile's page in the embedded browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngagementScreensTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.ensureRunning();
        Context ctx = RuntimeEnvironment.getApplication();
        // Initialising the default Firebase app twice throws, so it is created only when none
        // exists yet.
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId(ctx.getPackageName()).build());
        }
        // A fresh client for each test; Members.registerAndSignIn and Members.signIn set the field
        // back to null.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ctx);
        // Runs every AsyncTask on the calling thread, so a screen's background work is done before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static List<String> names(LocationsList list) {
        // The name column of the locator's rows, kept in list order.
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : list.locations) {
            names.add(row.get("name"));
        }
        return names;
    }

    @Test
    public void listShowsEveryStoreThenPostalSearchKeepsTheNearbyOnes() {
        LocationsList list = Robolectric.buildActivity(LocationsList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names(list).containsAll(List.of("Downtown", "Riverside", "Lakeside")));
        assertEquals(View.VISIBLE, list.messageView.getVisibility());

        // Searches by calling the editor-action listener directly with IME_ACTION_SEARCH and no
        // key event, as the keyboard's search key would.
        list.postalCodeField.setText("62701");
        new PostalCodeEditorActionListener(list).onEditorAction(list.postalCodeField,
                EditorInfo.IME_ACTION_SEARCH, (KeyEvent) null);
        shadowOf(Looper.getMainLooper()).idle();

        // Only Downtown and Riverside stay, in that order; the adapter holds the same two rows and
        // the empty-result view is hidden.
        assertEquals(List.of("Downtown", "Riverside"), names(list));
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, list.emptyResultView.getVisibility());
    }

    @Test
    public void homeTileOpensItsPageInTheEmbeddedBrowserWithItsTitle() throws Exception {
        // The member must exist and be signed in before launch, so that the launcher finds the
        // saved card.
        Members.registerAndSignIn("web");
        Main main = (Main) AppScreens.launch();
        // Waits until the launcher has seen the card and asked for its next screen.
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);
        // the member's balances, then their last row, the rewards catalogue, whose menu leads home
        Balance balance = (Balance) AppScreens.next(main);
        AppScreens.waitFor(() -> balance.rewardYourselfGroupPosition >= 0);
        ExpandableListView rows = balance.expandableListView;
        // Converts the reward group's position to its flat list position, which performItemClick
        // expects.
        int row = rows.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(balance.rewardYourselfGroupPosition));
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        DrawerActivity rewards = (DrawerActivity) AppScreens.next(balance);
        ListView menu = rewards.mDrawerList;
        int item = 0;
        // Walks the menu to the entry titled Home; with no such entry, the index runs past the end
        // and getItem throws.
        while (!"Home".equals(((ListItem) menu.getAdapter().getItem(item)).getTitle())) {
            item++;
        }
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toGrid = shadowOf(rewards).getNextStartedActivity();
        // Resolving the intent confirms that it names HomeActivity before that activity is started
        // with the same intent.
        assertEquals(HomeActivity.class.getName(), rewards.getPackageManager().resolveActivity(toGrid, 0).activityInfo.name);
        HomeActivity grid = Robolectric.buildActivity(HomeActivity.class, toGrid).setup().get();

        RecyclerView tiles = grid.homeContentRecyclerView;
        // Measuring and laying out the grid at 320 by 4000 px binds its tiles, so
        // findViewHolderForAdapterPosition can return the holder of the Offers tile.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 320, 4000);
        int offers = 0;
        while (!"Offers".equals(grid.homeContentList.get(offers).getName())) {
            offers++;
        }
        ((HomeContentGridAdapter.ViewHolder) tiles.findViewHolderForAdapterPosition(offers)).getOptionsLayout().performClick();
        EmbeddedBrowserWeb web = (EmbeddedBrowserWeb) AppScreens.next(grid);

        assertEquals("Offers", web.titleTextView.getText().toString());
        // The tile's page loads from the local server's loyalty path.
        assertEquals("http://127.0.0.1:18080/loyalty/offers", shadowOf(web.webView).getLastLoadedUrl());
    }
}
