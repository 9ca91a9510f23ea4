/*
 * Runs one Robolectric test of the Home screen against a local backend, preparing static app state
 * before the activity is built. The test opens the drawer with the title-bar button, reads the
 * menu rows from the list adapter, taps the Notification Settings row and checks the intent that
 * was started. settle() advances the main looper and redraws the window so the drawer animation
 * can finish, and saves a PNG after each slide. DrawerActivity.currentPosition is static, so the
 * finally block resets it for later tests in the same process.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LocalServer;

/**
 * Home on its drawer: the drawer opens from the title bar and lists the signed-in menu of the
 * screens that are part of the app; an item opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDrawerTest {

    /**
     * Lets the drawer slide: frames go by and the window is drawn (the slide advances on draw);
     * the last frame is saved as a screenshot.
     */
    private static void settle(Activity activity, String screenshot) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out, which
        // setup() has done by the time this runs.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 25 frames of 33 ms add up to about 825 ms of looper time, and each frame is drawn
        // because the slide only advances on draw.
        for (int frame = 0; frame < 25; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            decor.draw(new Canvas(bitmap));
        }
        // The relative path resolves against the test's working directory.
        File out = new File("target/screenshots/" + screenshot);
        // mkdirs creates the folder on the first run, and its result is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    @Test
    public void homeDrawerListsTheMenuAndOpensAScreen() throws Exception {
        // Starts the backend before the API client below is built.
        LocalServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        BaseAndroidApp.appContext = app;
        // FirebaseApp keeps its default app for the whole process, so it is initialised only once;
        // a second default initialisation would throw.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId(app.getPackageName()).build());
        }
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(app);
        try (ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup()) {
            // Runs the main-looper tasks that were posted during setup, before any assertion reads
            // the screen.
            shadowOf(Looper.getMainLooper()).idle();
            Home home = controller.get();
            assertEquals(home.getString(com.jalvivio.client.android.app.R.string.app_name),
                    home.titleTextView.getText().toString());

            assertFalse(home.mDrawerLayout.isDrawerOpen(home.drawerPane));
            home.btn_drawerIcon.performClick();
            settle(home, "home_drawer_open.png");
            assertTrue(home.mDrawerLayout.isDrawerOpen(home.drawerPane));

            ListView menu = home.mDrawerList;
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                titles.add(((ListItem) menu.getAdapter().getItem(i)).getTitle());
            }
            // Home asks for the signed-in menu; of its pages, those whose screens are declared.
            assertTrue(titles.toString(), titles.contains("Home"));
            assertTrue(titles.toString(), titles.contains("Notification Settings"));
            assertFalse(titles.toString(), titles.contains("Sign In"));
            // getView with a null convertView inflates a fresh row, which shows what the first row
            // actually displays.
            TextView firstRow = menu.getAdapter().getView(0, null, menu).findViewById(android.R.id.text1);
            assertEquals("Home", firstRow.getText().toString());

            // indexOf would give -1 if the title were absent, but the assertion above already
            // proved it is present.
            int settings = titles.indexOf("Notification Settings");
            // The same index is passed as both the position and the id.
            menu.performItemClick(menu.getAdapter().getView(settings, null, menu), settings, settings);
            // Lets the closing slide run so that the closed state can be asserted.
            settle(home, "home_drawer_closed.png");
            // getNextStartedActivity consumes the recorded intent.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(LocationSettings.class.getName(), started.getComponent().getClassName());
            assertEquals("Notification Settings", started.getStringExtra("title"));
            assertEquals(settings, DrawerActivity.currentPosition);
            assertFalse(home.mDrawerLayout.isDrawerOpen(home.drawerPane));
        } finally {
            // Reset even when an assertion fails, so the next test does not start with this row
            // selected.
            DrawerActivity.currentPosition = -1;
        }
    }
}
