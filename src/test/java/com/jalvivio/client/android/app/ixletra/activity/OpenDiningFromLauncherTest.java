/*
 * Drives one signed-in user through the Open Dining ordering flow under Robolectric: launcher
 * grid, address entry, store finder, menu, basket, payment, confirmation, recent orders and
 * feedback. Each screen is opened by a user action and then fetched with
 * OrderingFromLauncherTest.next from the screen that started it, so the steps must keep this
 * order. Lists filled from the API are awaited with AppScreens.waitFor before they are read. The
 * redeem helper sends the basket through the rewards picker and returns the newly opened basket,
 * which later steps must use in place of the old one.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.SettingVariant;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Ordering through Open Dining ({@code is_open_dining_enabled} true) from the launcher, against the local /od/v1/ API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingVariant.class)
public class OpenDiningFromLauncherTest {

    @Before
    public void setUp() {
        // Points the SettingVariant shadow, registered through @Config, at the Open Dining flag
        // before every test.
        SettingVariant.on = R.bool.is_open_dining_enabled;
        // These flags are static, so they outlive a test in the same JVM; clearing them keeps one
        // test's provider choice from leaking into the next.
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
    }

    @Test
    public void deliveryAddressAndPickupOrderPlacedThroughOpenDining() throws Exception {
        String email = Members.registerAndSignIn("od");
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider are both needed so the store finder can
        // receive the fix simulated further down.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity grid = OrderingFromLauncherTest.orderingHome();
        OrderingFromLauncherTest.openTile(grid, "locations");
        ODOrderTypeActivity types = (ODOrderTypeActivity) OrderingFromLauncherTest.next(grid);
        AppScreens.waitFor(() -> types.orderTypeRecyclerView.getAdapter() != null);
        // The order-type list must hold exactly two entries before anything is clicked.
        assertEquals(2, types.orderTypeRecyclerView.getAdapter().getItemCount());
        // Continue with every address field empty must show the zipcode error and stay on the
        // screen, proving validation runs before navigation.
        types.continueButton.performClick();
        assertEquals(View.VISIBLE, types.findViewById(R.id.tvZipcodeError).getVisibility());
        types.addressField.setText("5 Elm Street");
        types.addressLineField.setText("Springfield");
        types.zipcodeField.setText("62702");
        types.continueButton.performClick();
        assertEquals(NewOrderActivity.class, OrderingFromLauncherTest.next(types).getClass());

        // A second visit from the launcher must list the address saved by the first, and deleting
        // it goes through the confirmation dialog's yes button.
        OrderingFromLauncherTest.openTile(grid, "locations");
        ODOrderTypeActivity again = (ODOrderTypeActivity) OrderingFromLauncherTest.next(grid);
        AppScreens.waitFor(() -> again.addressList.size() == 1);
        assertEquals("5 Elm Street", again.addressList.get(0).getAddress());
        OrderingFromLauncherTest.item(again.deliveryAddressRecyclerView, 0).findViewById(R.id.delete).performClick();
        AppScreens.waitFor(() -> CustomDialogModal.instance != null && CustomDialogModal.instance.yesButton != null);
        CustomDialogModal.instance.yesButton.performClick();
        // Waiting for the list to empty proves the delete completed, not just that the dialog
        // closed.
        AppScreens.waitFor(() -> again.addressList.isEmpty());

        // The first order-type row leads to the store finder; the stores only load once a location
        // fix arrives.
        OrderingFromLauncherTest.item(again.orderTypeRecyclerView, 0).findViewById(R.id.curved_ordertype_btn).performClick();
        NewOrderActivity finder = (NewOrderActivity) OrderingFromLauncherTest.next(again);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.79);
        here.setLongitude(-89.645);
        shadowOf(locations).simulateLocation(here);
        AppScreens.waitFor(() -> !finder.storeList.isEmpty());
        OrderingFromLauncherTest.item(finder.storesRecyclerView, 0).performClick();
        StoreInfoActivity store = (StoreInfoActivity) OrderingFromLauncherTest.next(finder);
        // Advances the main looper's clock two seconds so delayed work on the store screen runs
        // before its action row at index 1 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OrderingFromLauncherTest.tap(store.actionsRecyclerView, 1);
        MenuActivity menu = (MenuActivity) OrderingFromLauncherTest.next(store);
        RecyclerView categories = menu.findViewById(R.id.menuRecyclerView);
        AppScreens.waitFor(() -> categories.getAdapter() != null);
        assertEquals(2, categories.getAdapter().getItemCount());
        OrderingFromLauncherTest.item(categories, 0).findViewById(R.id.contentLayout).performClick();
        MenuItemsActivity burgers = (MenuItemsActivity) OrderingFromLauncherTest.next(menu);
        OrderingFromLauncherTest.tap(burgers.findViewById(R.id.menuItemsRecyclerView), 0);
        AddItemQuantityActivity burger = (AddItemQuantityActivity) OrderingFromLauncherTest.next(burgers);
        // Two editable option groups must load; getChildView(1, 1) then selects the second choice
        // of the second group, which the placed order later reports as "Bacon".
        AppScreens.waitFor(() -> burger.editableOptionGroups.size() == 2);
        burger.quantityAdapter.getChildView(1, 1, false, null, burger.itemQuantityListView).performClick();
        burger.findViewById(R.id.buyNowButtonTextView).performClick();

        BasketActivity basket = (BasketActivity) OrderingFromLauncherTest.next(burger);
        AppScreens.waitFor(() -> basket.basketItemsRecyclerView.getAdapter() != null && basket.basketItemsRecyclerView.getAdapter().getItemCount() == 1);
        // A reward is applied and then replaced by row 0 (None), so the final order carries no
        // rewards, as asserted on the confirmation.
        BasketActivity withReward = redeem(basket, 1);
        assertEquals("TWOOFF", withReward.createBasket.getAppliedRewards().get(0).getKey());
        BasketActivity withoutReward = redeem(withReward, 0);
        withoutReward.findViewById(R.id.couponLayout).performClick();
        withoutReward.couponEditText.setText("SAVE5");
        withoutReward.couponAlertApplyTextView.performClick();
        AppScreens.waitFor(() -> withoutReward.createBasket.getCoupons() != null && !withoutReward.createBasket.getCoupons().isEmpty());
        // The basket shows "$ 5.40" with a space, while the confirmation and order details show
        // "$5.40" without one.
        assertEquals("$ 5.40", withoutReward.estimatedTotalValueTextView.getText().toString());
        withoutReward.checkoutTextView.performClick();
        PaymentOptionActivity payment = (PaymentOptionActivity) OrderingFromLauncherTest.next(withoutReward);
        PlaceOrderActivity review = OrderingFromLauncherTest.payWithCard(payment, "4111111111111111");
        review.findViewById(R.id.placeOrderSubmitButton).performClick();

        OrderPlacedActivity done = (OrderPlacedActivity) OrderingFromLauncherTest.next(review);
        // The placed order arrives as JSON in the intent's "order" extra, and the screen's number,
        // total and store are checked against it.
        JSONObject order = new JSONObject(done.getIntent().getStringExtra("order"));
        assertEquals("submitted", order.getString("status"));
        assertEquals(order.getString("order_id"), ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText().toString());
        assertEquals("$5.40", ((TextView) done.findViewById(R.id.orderPlacedTotalText)).getText().toString());
        assertEquals("Harbor Street Kitchen", ((TextView) done.findViewById(R.id.orderPlacedStoreText)).getText().toString());
        assertEquals(0, order.getJSONArray("applied_rewards").length());
        assertEquals("Bacon", order.getJSONArray("items").getJSONObject(0).getJSONArray("options").getJSONObject(0)
                .getJSONArray("value").getJSONObject(0).getString("name"));
        // 10 - 5 + 0.40 = 5.40, the same total the basket and confirmation screens display.
        assertEquals(10 - 5 + 0.40, order.getDouble("total_amount"), 0.001);
        // The account behind the current access token must be the one registered at the start.
        assertEquals(email, AppUtil.sPxAPI.getUserInformation(done, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getEmail());

        // The grid has already started two activities; clearing them makes the next lookup return
        // the recent-orders screen rather than an older one.
        shadowOf(grid).clearNextStartedActivities();
        OrderingFromLauncherTest.openTile(grid, "recentorder");
        RecentOrdersActivity recent = (RecentOrdersActivity) OrderingFromLauncherTest.next(grid);
        AppScreens.waitFor(() -> recent.recentOrderRecyclerView.getAdapter() != null && recent.recentOrderRecyclerView.getAdapter().getItemCount() == 1);
        OrderingFromLauncherTest.item(recent.recentOrderRecyclerView, 0).findViewById(R.id.contentLayout).performClick();
        OrderDetailsActivity details = (OrderDetailsActivity) OrderingFromLauncherTest.next(recent);
        assertEquals(order.getString("order_id"), details.getOrderId());
        RecyclerView items = details.findViewById(R.id.orderDetailsContentRecyclerView);
        AppScreens.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        assertEquals("$5.40", ((TextView) details.findViewById(R.id.orderDetailsTotalText)).getText().toString());
        // Action row 3 of the order details opens the Open Dining feedback screen.
        OrderingFromLauncherTest.item(details.findViewById(R.id.orderDetailsActionsRecyclerView), 3).findViewById(R.id.actionLayout).performClick();
        ODFeedbackActivity feedback = (ODFeedbackActivity) OrderingFromLauncherTest.next(details);
        RecyclerView sections = feedback.findViewById(R.id.odFeedbackRecyclerView);
        // Every feedback section gets a five-star rating before submit.
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            OrderingFromLauncherTest.item(sections, i).findViewById(R.id.fiveRatingImageView).performClick();
        }
        feedback.findViewById(R.id.odFeedbackSubmitButton).performClick();
        // Success needs both the static feedback flag set and the feedback screen finishing.
        AppScreens.waitFor(() -> OrderDetailsActivity.isODFeedbackGiven && feedback.isFinishing());
    }

    /** Basket -> Rewards -> the reward at {@code row} (0: None) -> Apply: the basket it opens, once it shows the result. */
    static BasketActivity redeem(BasketActivity basket, int row) throws Exception {
        basket.findViewById(R.id.rewardLayout).performClick();
        RewardSelectedItemActivity rewards = (RewardSelectedItemActivity) OrderingFromLauncherTest.next(basket);
        // The picker is read only once it holds two reward items.
        AppScreens.waitFor(() -> rewards.rewardItems.size() == 2);
        rewards.itemsList.getExpandableListAdapter().getGroupView(row, false, null, rewards.itemsList).performClick();
        rewards.applyButton.performClick();
        BasketActivity next = (BasketActivity) OrderingFromLauncherTest.next(rewards);
        // Row 0 must leave the new basket with no applied rewards, and any other row with exactly
        // one.
        AppScreens.waitFor(() -> next.createBasket != null && next.createBasket.getAppliedRewards() != null && next.createBasket.getAppliedRewards().size() == (row == 0 ? 0 : 1));
        return next;
    }
}
