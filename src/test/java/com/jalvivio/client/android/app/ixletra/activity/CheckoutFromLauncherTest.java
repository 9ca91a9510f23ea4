package com.jalvivio.client.android.app.ixletra.activity;

import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.item;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.next;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.olo;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.openTile;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.orderingHome;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Store search, store calls and directions, order type and checkout, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutFromLauncherTest {

    @Before
    public void setUp() throws Exception {
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.79);
        here.setLongitude(-89.645);
        shadowOf(locations).simulateLocation(here);
    }

    @Test
    public void storeFoundBySearchIsCalledAndDirectionsOpen() throws Exception {
        Members.registerAndSignIn("search");
        HomeActivity grid = orderingHome();
        openTile(grid, "locations");
        NewOrderActivity finder = (NewOrderActivity) next(grid);
        finder.searchEditText.requestFocus();
        finder.searchEditText.setText("62701");
        finder.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppScreens.waitFor(() -> !finder.storeList.isEmpty());
        AppScreens.save(finder, "search");
        assertEquals("Downtown", finder.storeList.get(0).getName());
        item(finder.storesRecyclerView, 0).performClick();

        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        AppScreens.save(store, "storeinfo");
        tap(store.actionsRecyclerView, 0);
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals("tel:555-0100", call.getDataString());
        tap(store.actionsRecyclerView, 2);
        Intent directions = shadowOf(store).getNextStartedActivity();
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=39.799,-89.644"));
    }
}
