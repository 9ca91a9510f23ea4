/*
 * Runs online ordering end to end under Robolectric: from the launcher through the member's
 * balance, rewards and Home screens, to the ordering grid, store finder, menu, basket, payment and
 * order-placed screens. Each step turns the last intent an activity started into a freshly built
 * activity through next(), and the screen helpers chain so a test can start at any depth. Location
 * is granted and a GPS fix is simulated so the finder lists stores. Server state is checked by
 * direct HTTP calls built from the same base URL the app uses. The static email field carries the
 * signed-in member's address from nearbyStores to the test that signs in again, and setUp resets
 * the provider flags before every test.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.activity.ListItem;
import com.jalvivio.client.android.app.activity.Main;
import com.jalvivio.client.android.app.activity.RewardYourself;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiService;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Online ordering as a signed-in member runs it from the launcher, against the local OlO server. */
@RunWith(RobolectricTestRunner.class)
public class OrderingFromLauncherTest {

    /** No ordering provider chosen yet, as at the app's start. */
    @Before
    public void setUp() {
        // Chained assignment: all three provider flags become false before each test.
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
    }

    /** Starts what {@code from} asked for last, by class or by action; the survey popup is passed by. */
    static Activity next(Activity from) throws Exception {
        // Polls up to 600 rounds, each running queued main-thread work and then sleeping 30 ms,
        // until the activity has asked to start something; a request whose component names
        // "SurveyHome" is dropped, so polling goes on to the next request.
        Intent intent = null;
        for (int i = 0; i < 600 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && String.valueOf(intent.getComponent()).contains("SurveyHome")) {
                intent = null;
            }
            Thread.sleep(30);
        }
        // An intent given only by action has no component; it is resolved through the package
        // manager to a class name, so the class can be loaded below.
        if (intent.getComponent() == null) {
            intent.setClassName(from, from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        // The new activity is created, started and resumed; callers cast the result, so a
        // different screen than expected fails with a ClassCastException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Launcher, the member's balance, rewards, Home, then the drawer's "Home": the ordering home. */
    static HomeActivity orderingHome() throws Exception {
        // Main must both have a saved card and have queued a start before moving on; Balance is
        // ready once it knows the rewards group position, and expanding that group is what starts
        // RewardYourself.
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);
        Balance balance = (Balance) next(main);
        AppScreens.waitFor(() -> balance.rewardYourselfGroupPosition >= 0);
        balance.expandableListView.expandGroup(balance.rewardYourselfGroupPosition);
        RewardYourself rewards = (RewardYourself) next(balance);
        rewards.findViewById(com.jalvivio.client.android.app.R.id.homebtn).performClick();
        Home home = (Home) next(rewards);
        // Earlier requests from Home are discarded so next() below only sees the one the drawer
        // click makes.
        shadowOf(home).clearNextStartedActivities();
        ListView drawer = home.mDrawerList;
        // Every drawer row titled "Home" is clicked; if none matches, nothing is started and
        // next() keeps polling.
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("Home".equals(((ListItem) drawer.getItemAtPosition(i)).getTitle())) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        return (HomeActivity) next(home);
    }

    /**
     * Lays the list out at an exact 3000 by 3000, scrolls to the position and lays it out again,
     * so the view holder for that position is bound; without the second pass an off-screen row
     * would have no holder.
     */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 3000);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap as the finger makes it, for lists that take taps through a touch listener. */
    static void tap(RecyclerView list, int position) {
        View child = item(list, position);
        // The touch point is the centre of the row in the list's coordinates, and DOWN and UP
        // arrive 50 ms apart at the same point with no meta state, as a plain tap.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the grid tile of that page key once the grid's one-second guard against double taps has passed. */
    static void openTile(HomeActivity grid, String page) throws InterruptedException {
        // Waits until 1100 ms have passed since the adapter's last click, 100 ms over its
        // one-second guard, or the click below would be ignored.
        while (System.currentTimeMillis() - ((HomeContentGridAdapter) grid.homeContentRecyclerView.getAdapter()).lastClickTime < 1100) {
            Thread.sleep(50);
        }
        // Clicks the first tile whose page key matches; if no key matches, nothing is clicked.
        for (int i = 0; i < grid.homeContentList.size(); i++) {
            if (grid.homeContentList.get(i).getPage().equals(page)) {
                item(grid.homeContentRecyclerView, i).findViewById(R.id.optionsLayout).performClick();
                return;
            }
        }
    }

    /** The e-mail of the member that {@link #nearbyStores} signed in last. */
    static String email;

    /** A new member's store finder from the launcher, with the phone's fix near the Downtown store. */
    static NewOrderActivity nearbyStores(String member) throws Exception {
        // Kept in the static field so a later test can sign the same member in again.
        email = Members.registerAndSignIn(member);
        Application app = RuntimeEnvironment.getApplication();
        // Permission and GPS are set up before the ordering screens open, so the finder opened
        // later can use the GPS provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return storesNearby(orderingHome());
    }

    /** Grid -> Order, near the two stores: the store finder once it lists them. */
    static NewOrderActivity storesNearby(HomeActivity grid) throws Exception {
        openTile(grid, "locations");
        NewOrderActivity finder = (NewOrderActivity) next(grid);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This fix at 39.79, -89.645 is expected to list Downtown first (vendor 1001) and
        // Riverside second (vendor 1002), as the tests below check.
        here.setLatitude(39.79);
        here.setLongitude(-89.645);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Returns only once the finder has filled its store list from the fix.
        AppScreens.waitFor(() -> !finder.storeList.isEmpty());
        return finder;
    }

    /** The basket after one burger of the nearby store at {@code at} is added. */
    static BasketActivity basket(String member, int at) throws Exception {
        NewOrderActivity finder = nearbyStores(member);
        item(finder.storesRecyclerView, at).performClick();
        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        // Advancing the main looper two seconds lets the store screen's delayed work run before
        // the action at position 1, which opens the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(store.actionsRecyclerView, 1);
        return addBurgers((MenuActivity) next(store), 1);
    }

    /** From the menu: the first category's burger, with its options loaded. */
    static AddItemQuantityActivity burger(MenuActivity menu) throws Exception {
        RecyclerView categories = menu.findViewById(R.id.menuRecyclerView);
        // The category list has no adapter until the menu has loaded, so the click on row 0 waits
        // for it.
        AppScreens.waitFor(() -> categories.getAdapter() != null);
        item(categories, 0).findViewById(R.id.contentLayout).performClick();
        MenuItemsActivity burgers = (MenuItemsActivity) next(menu);
        tap(burgers.findViewById(R.id.menuItemsRecyclerView), 0);
        AddItemQuantityActivity burger = (AddItemQuantityActivity) next(burgers);
        // The options test uses group 0 (a required size) and group 1, so the item screen is
        // returned only once both groups are loaded.
        AppScreens.waitFor(() -> burger.optionGroups.size() == 2);
        return burger;
    }

    /** The option row as the list shows it when scrolled to. */
    static View option(AddItemQuantityActivity item, int group, int child) {
        // Builds the row through the adapter with no view to reuse, so it needs no layout pass;
        // clicking it acts on that group and child.
        return item.quantityAdapter.getChildView(group, child, false, null, item.itemQuantityListView);
    }

    /** From the menu: the first category's burger, {@code count} of them, bought; the basket it opens. */
    static BasketActivity addBurgers(MenuActivity menu, int count) throws Exception {
        AddItemQuantityActivity burger = burger(menu);
        // Starts at 1 because the screen begins at quantity one: a count of 1 clicks plus nothing,
        // a count of 3 clicks it twice.
        for (int i = 1; i < count; i++) {
            burger.plusButtonImageView.performClick();
        }
        return buy(burger);
    }

    static BasketActivity buy(AddItemQuantityActivity burger) throws Exception {
        burger.findViewById(R.id.buyNowButtonTextView).performClick();
        // The basket is returned only after it has its basket data and at least one line, so
        // callers can read items and preferences at once.
        AppScreens.waitFor(() -> shadowOf(burger).peekNextStartedActivity() != null);
        BasketActivity basket = (BasketActivity) next(burger);
        AppScreens.waitFor(() -> basket.createBasket != null && basket.basketItemsRecyclerView.getAdapter() != null && basket.basketItemsRecyclerView.getAdapter().getItemCount() > 0);
        return basket;
    }

    /** Credit card -> the member's saved card -> Use: the order review it opens. */
    static PlaceOrderActivity payWithSavedCard(PaymentOptionActivity payment) throws Exception {
        return payWithCard(payment, null);
    }

    /**
     * Credit card -> a new card: number, this month from the expiry picker, security code -> Use a
     * new card: the order review it opens. A member's card is kept on file once the order is placed.
     */
    static PlaceOrderActivity payWithCard(PaymentOptionActivity payment, String number) throws Exception {
        // Row 0 of the payment list is the credit-card option; the card screen is built by hand
        // from the captured request, because its result must be fed back to the payment screen by
        // hand.
        tap(payment.findViewById(R.id.paymentOptionRecyclerView), 0);
        AppScreens.waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent cardRequest = shadowOf(payment).getNextStartedActivity();
        CardDetailsActivity cards = Robolectric.buildActivity(CardDetailsActivity.class, cardRequest).setup().get();
        // Gives the card screen a second of main-thread time to load before its buttons are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null number means no card is typed and the saved card is used.
        if (number == null) {
            cards.findViewById(R.id.cardPageUseButton).performClick();
        } else {
            ((TextView) cards.findViewById(R.id.cardDetailsNumberInput)).setText(number);
            // An UP touch on the expiry field opens a picker dialog; its positive button accepts
            // the picker's starting value, and the looper runs before and after so the dialog
            // shows and then closes.
            cards.expiryDateInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) cards.findViewById(R.id.cardDetailsCvvInput)).setText("123");
            cards.findViewById(R.id.cardDetailsUseNewCardButton).performClick();
        }
        // Passing the card screen's result intent back with RESULT_OK is what lets the payment
        // screen go on to the order review.
        shadowOf(payment).receiveResult(cardRequest, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        return (PlaceOrderActivity) next(payment);
    }

    /** Place order: the order-placed screen it opens. */
    static OrderPlacedActivity place(PlaceOrderActivity review) throws Exception {
        review.findViewById(R.id.placeOrderSubmitButton).performClick();
        return (OrderPlacedActivity) next(review);
    }

    /**
     * Builds the URL with the app's own ApiService, so requests hit the same server and base path
     * as the app; an output body is sent only when one is given. An error status makes
     * getInputStream throw an IOException whose message holds the code, which the re-sign-in test
     * checks for 401.
     */
    static JSONObject olo(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(new ApiService(RuntimeEnvironment.getApplication(), null, null).url(path, null)).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void storeFoundNearbyIsFavouritedAndItsBurgerGoesIntoTheBasket() throws Exception {
        NewOrderActivity finder = nearbyStores("menu");
        // Nearest store first: Downtown, opened as vendor 1001.
        assertEquals("Downtown", finder.storeList.get(0).getName());
        item(finder.storesRecyclerView, 0).performClick();

        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        assertEquals("1001", store.vendorId);
        // The favourites query path is built from the auth token, so the test waits until the
        // token is stored before favouriting.
        AppScreens.waitFor(() -> !Utils.getAuthToken(store).isEmpty());
        store.favoriteImageView.performClick();
        AppScreens.waitFor(() -> store.favoriteImageView.isActivated());
        JSONObject favourites = olo("GET", "/users/" + Utils.getAuthToken(store) + "/favelocations", null);
        assertEquals("1001", favourites.getJSONArray("favelocations").getJSONObject(0).getString("vendorid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(store.actionsRecyclerView, 1);
        MenuActivity menu = (MenuActivity) next(store);
        // The basket id is read from preferences before the burger is bought, then the server's
        // basket is checked to hold that burger for vendor 1001.
        String basketId = new PreferencesManager(menu).getStringValue("BasketID");
        assertEquals(BasketActivity.class, addBurgers(menu, 1).getClass());
        JSONObject onServer = olo("GET", "/baskets/" + basketId, null);
        assertEquals("Classic Burger", onServer.getJSONArray("products").getJSONObject(0).getString("name"));
        assertEquals("1001", onServer.getString("vendorid"));

        // The finder is still alive, so its second row opens Riverside (1002); favouriting it too
        // brings the server's list to two entries.
        item(finder.storesRecyclerView, 1).performClick();
        StoreInfoActivity riverside = (StoreInfoActivity) next(finder);
        assertEquals("1002", riverside.vendorId);
        riverside.favoriteImageView.performClick();
        AppScreens.waitFor(() -> riverside.favoriteImageView.isActivated());
        assertEquals(2, olo("GET", "/users/" + Utils.getAuthToken(store) + "/favelocations", null).getJSONArray("favelocations").length());
    }

    @Test
    public void aFirstFixFarFromEveryStoreEndsTheSearch() throws Exception {
        Members.registerAndSignIn("far");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity grid = orderingHome();
        openTile(grid, "locations");
        NewOrderActivity finder = (NewOrderActivity) next(grid);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A Location with no coordinates set lies at latitude and longitude zero, far from every
        // store; after one looper pass the list stays empty and the dialog shown while searching
        // is closed.
        shadowOf(locations).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finder.storeList.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void burgerOptionsArePickedAndARequiredSizeLeftEmptyIsRefused() throws Exception {
        NewOrderActivity finder = nearbyStores("options");
        item(finder.storesRecyclerView, 0).performClick();
        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(store.actionsRecyclerView, 1);
        AddItemQuantityActivity burger = burger((MenuActivity) next(store));
        assertTrue(burger.buyNowButton.isShown());
        // For this item only the buy-now button is shown; the other two order buttons stay hidden.
        assertFalse(burger.addToOrderButton.isShown() || burger.orderNowButton.isShown());

        // Choosing group 0's first option leaves the required size unmet, so buying is refused
        // with the size message; picking (0,1) and (1,1) then yields "Double" and "Bacon" at a
        // line total of 12.75.
        option(burger, 0, 0).performClick();
        burger.buyNowButton.performClick();
        assertEquals("Please select minimum 1 options for Size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        option(burger, 0, 1).performClick();
        option(burger, 1, 1).performClick();
        BasketActivity basket = buy(burger);
        JSONObject line = olo("GET", "/baskets/" + new PreferencesManager(basket).getStringValue("BasketID"), null).getJSONArray("products").getJSONObject(0);
        assertEquals("Double", line.getJSONArray("choices").getJSONObject(0).getString("name"));
        assertEquals("Bacon", line.getJSONArray("choices").getJSONObject(1).getString("name"));
        assertEquals(12.75, line.getDouble("totalcost"), 0.001);
    }

    @Test
    public void aFavouriteStoreIsOrderedFromThenDeleted() throws Exception {
        NewOrderActivity finder = nearbyStores("fave");
        // Row 1 is Riverside, vendor 1002, which becomes the member's only favourite.
        item(finder.storesRecyclerView, 1).performClick();
        StoreInfoActivity store = (StoreInfoActivity) next(finder);
        AppScreens.waitFor(() -> !Utils.getAuthToken(store).isEmpty());
        store.favoriteImageView.performClick();
        AppScreens.waitFor(() -> store.favoriteImageView.isActivated());
        HomeActivity grid = orderingHome();
        openTile(grid, "favoriteorder");
        FavoriteStoreActivity favourites = (FavoriteStoreActivity) next(grid);
        RecyclerView rows = favourites.findViewById(R.id.favoriteRecyclerView);
        AppScreens.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        item(rows, 0).findViewById(R.id.contentLayout).performClick();

        BasketActivity basket = addBurgers((MenuActivity) next(favourites), 1);
        assertEquals("1002", olo("GET", "/baskets/" + new PreferencesManager(basket).getStringValue("BasketID"), null).getString("vendorid"));
        // Deleting asks for confirmation in a dialog; the row disappears only after Yes, when the
        // adapter reaches zero items.
        item(rows, 0).findViewById(R.id.favoriteDeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.favoriteYesButton).performClick();
        AppScreens.waitFor(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void recentOrderIsOrderedAgainAfterSigningInAgainAndPaidWithTheCardSavedThen() throws Exception {
        // The first order is paid with a new Visa test number; the order screen's "order" extra is
        // kept to compare with the reorder.
        BasketActivity first = basket("again", 0);
        String firstToken = Utils.getAuthToken(first);
        first.checkoutTextView.performClick();
        JSONObject placed = new JSONObject(place(payWithCard((PaymentOptionActivity) next(first), "4111111111111111")).getIntent().getStringExtra("order"));
        // Clearing the default preferences drops the session, so signing in again with the stored
        // email gives the member a new token.
        PreferenceManager.getDefaultSharedPreferences(first).edit().clear().commit();
        Members.signIn(email, Members.PASSWORD);
        HomeActivity grid = orderingHome();

        openTile(grid, "recentorder");
        RecentOrdersActivity recent = (RecentOrdersActivity) next(grid);
        AppScreens.waitFor(() -> recent.recentOrderRecyclerView.getAdapter() != null && recent.recentOrderRecyclerView.getAdapter().getItemCount() == 1);
        // A token the server never issued is refused with status 401, reported as an IOException.
        assertTrue(!firstToken.equals(Utils.getAuthToken(recent)));
        try {
            olo("GET", "/users/not-" + firstToken + "/recentorders", null);
            fail("a token the loyalty server did not issue");
        } catch (IOException refused) {
            assertTrue(refused.getMessage().contains("401"));
        }
        item(recent.recentOrderRecyclerView, 0).findViewById(R.id.contentLayout).performClick();
        OrderDetailsActivity details = (OrderDetailsActivity) next(recent);
        // On the order details, action 3 opens feedback and action 0 reorders into a new basket
        // holding the same single burger.
        item(details.findViewById(R.id.orderDetailsActionsRecyclerView), 3).findViewById(R.id.actionLayout).performClick();
        FeedbackActivity feedback = (FeedbackActivity) next(details);
        item(details.findViewById(R.id.orderDetailsActionsRecyclerView), 0).findViewById(R.id.actionLayout).performClick();

        BasketActivity basket = (BasketActivity) next(details);
        AppScreens.waitFor(() -> basket.basketItemsRecyclerView.getAdapter() != null && basket.basketItemsRecyclerView.getAdapter().getItemCount() == 1);
        String basketId = new PreferencesManager(basket).getStringValue("BasketID");
        JSONObject again = olo("GET", "/baskets/" + basketId, null);
        // The reordered basket is a new one, not the id of the order placed earlier.
        assertTrue(!basketId.equals(placed.getString("orderref")));
        assertEquals("Classic Burger", again.getJSONArray("products").getJSONObject(0).getString("name"));

        basket.checkoutTextView.performClick();
        PlaceOrderActivity review = payWithSavedCard((PaymentOptionActivity) next(basket));
        // The card saved from the first order is shown by its brand and last four digits, 1111
        // from "4111111111111111".
        TextView card = item(review.findViewById(R.id.placeOrderPaymentsRecyclerView), 0).findViewById(R.id.creditCardTitleTextView);
        assertEquals("Visa ending in 1111", card.getText().toString());
        OrderPlacedActivity done = place(review);
        JSONObject order = new JSONObject(done.getIntent().getStringExtra("order"));
        // The placed total must equal the reordered basket's total, and the number shown to the
        // member is the order's "oloid".
        assertEquals(again.getDouble("total"), order.getDouble("total"), 0.001);
        assertEquals(order.getString("oloid"), ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText().toString());
    }
}
