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

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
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

/** The store locator against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngagementScreensTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.ensureRunning();
        Context ctx = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId(ctx.getPackageName()).build());
        }
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ctx);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static List<String> names(LocationsList list) {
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

        list.postalCodeField.setText("62701");
        new PostalCodeEditorActionListener(list).onEditorAction(list.postalCodeField,
                EditorInfo.IME_ACTION_SEARCH, (KeyEvent) null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Downtown", "Riverside"), names(list));
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, list.emptyResultView.getVisibility());
    }

    @Test
    public void homeTileOpensItsPageInTheEmbeddedBrowserWithItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbeddedBrowserWeb.class)
                .putExtra("url", "http://127.0.0.1:18080/loyalty/page").putExtra("title", "Our menu");
        EmbeddedBrowserWeb web = Robolectric.buildActivity(EmbeddedBrowserWeb.class, intent).setup().get();

        assertEquals("Our menu", web.titleTextView.getText().toString());
        assertEquals("http://127.0.0.1:18080/loyalty/page", shadowOf(web.webView).getLastLoadedUrl());
    }
}
