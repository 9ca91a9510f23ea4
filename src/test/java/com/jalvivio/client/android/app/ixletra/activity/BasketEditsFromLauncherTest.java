/*
 * Exercises basket edits from the launcher, using helpers from OrderingFromLauncherTest: basket()
 * gives a BasketActivity, next() follows to the started screen, and olo() sends a request to the
 * local OlO server and returns its JSON. Each test makes its change through the basket's own views
 * and then reads the basket back from the server by the BasketID in PreferencesManager, comparing
 * the result with the totals on screen. The totals fit a subtotal times 1.08: one 8.50 item gives
 * 9.18, two give 18.36, and 8.50 less a 5.00 discount gives 3.78.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.addBurgers;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.basket;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.item;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.next;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.olo;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.place;
import static com.jalvivio.client.android.app.ixletra.activity.OrderingFromLauncherTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.ixletra.helper.PreferencesManager;
import com.jalvivio.client.android.app.ixletra.helper.Utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The basket's edits as a signed-in member makes them from the launcher, against the local OlO server. */
@RunWith(RobolectricTestRunner.class)
public class BasketEditsFromLauncherTest {

    @Before
    public void setUp() {
        // The flags are static and outlive a test, so all three are set back to false before each
        // one.
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
    }

    static JSONObject onServer(BasketActivity basket) throws Exception {
        // A GET with no body; the id is the one the app stored, so the read returns the basket
        // this screen edits.
        return olo("GET", "/baskets/" + new PreferencesManager(basket).getStringValue("BasketID"), null);
    }

    static TextView text(BasketActivity basket, int id) {
        return basket.findViewById(id);
    }

    @Test
    public void moreOfAnItemIsAddedFromTheBasketAndTheFirstLineDeleted() throws Exception {
        BasketActivity basket = basket("qty", 0);
        basket.findViewById(R.id.addMoreItemsTextView).performClick();
        // Adding two more from the menu returns a basket whose second line is the 2 x line.
        BasketActivity again = addBurgers((MenuActivity) next(basket), 2);
        AppScreens.waitFor(() -> again.basketItemsRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals("2 x Classic Burger", ((TextView) item(again.basketItemsRecyclerView, 1).findViewById(R.id.itemNameTextView)).getText().toString());

        item(again.basketItemsRecyclerView, 0).findViewById(R.id.deleteItemImageView).performClick();
        again.deleteAlertApplyTextView.performClick();
        AppScreens.waitFor(() -> again.basketItemsRecyclerView.getAdapter().getItemCount() == 1);
        JSONObject left = onServer(again);
        assertEquals(1, left.getJSONArray("products").length());
        assertEquals(2, left.getJSONArray("products").getJSONObject(0).getInt("quantity"));
        assertEquals(17.0, left.getDouble("subtotal"), 0.001);
        assertEquals("$ 18.36", text(again, R.id.estimatedTotalValueTextView).getText().toString());
    }

    @Test
    public void aLaterTimeIsSetOnTheBasket() throws Exception {
        BasketActivity basket = basket("time", 0);
        basket.findViewById(R.id.dateLayout).performClick();
        // With Later checked, balanceText is tapped before the pickers are set and minimumText
        // after, which puts the chosen time on the screen.
        basket.timeAlertLaterCheckBox.performClick();
        basket.balanceText.performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePicker months run from 0, hence getMonthValue() - 1.
        basket.datePicker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        basket.timePicker.setHour(12);
        basket.timePicker.setMinute(30);
        basket.minimumText.performClick();
        AppScreens.waitFor(() -> text(basket, R.id.dateValueTextView).getText().toString().endsWith("12:30 PM"));
        // The server keeps timewanted as the date in yyyyMMdd form, which is what BASIC_ISO_DATE
        // yields, followed by " 12:30".
        assertEquals(tomorrow.format(DateTimeFormatter.BASIC_ISO_DATE) + " 12:30", onServer(basket).getString("timewanted"));
    }

    @Test
    public void aBadCouponIsRefusedWithTheServersMessageAndAGoodOneTakesItsDiscount() throws Exception {
        BasketActivity basket = basket("coupon", 0);
        basket.findViewById(R.id.couponLayout).performClick();
        assertEquals(View.VISIBLE, basket.couponAlertLayout.getVisibility());
        basket.couponEditText.setText("NOPE");
        basket.couponAlertApplyTextView.performClick();
        // The toast carries the server's own message for the bad code, and the server's basket
        // keeps a coupon discount of 0.
        AppScreens.waitFor(() -> "The coupon code NOPE is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, onServer(basket).getDouble("coupondiscount"), 0.001);

        basket.findViewById(R.id.couponLayout).performClick();
        basket.couponEditText.setText("SAVE5");
        basket.couponAlertApplyTextView.performClick();
        AppScreens.waitFor(() -> text(basket, R.id.discountValueTextView).getText().toString().contains("5.00"));
        JSONObject saved = onServer(basket);
        assertEquals("SAVE5", saved.getJSONObject("coupon").getString("couponcode"));
        // A total of 3.78 is (8.50 − 5.00) × 1.08, so the discount is taken before the 1.08
        // factor.
        assertEquals(3.78, saved.getDouble("total"), 0.001);
        assertEquals("$ 3.78", text(basket, R.id.estimatedTotalValueTextView).getText().toString());
        // With a coupon on the basket, the same tap now opens the delete-coupon alert instead.
        basket.findViewById(R.id.couponLayout).performClick();
        assertEquals(View.VISIBLE, basket.deleteCouponAlertLayout.getVisibility());
    }

    @Test
    public void aTipLeftOnTheBasketIsClearedWhenTheBasketIsShownAgain() throws Exception {
        BasketActivity basket = basket("tip", 0);
        String path = "/baskets/" + new PreferencesManager(basket).getStringValue("BasketID");
        // The tip is put straight on the server, not through the screen.
        olo("PUT", path + "/tip", "{\"amount\":2.5}");
        // Pausing and resuming the screen is what clears the tip; an exception while polling
        // counts as not cleared yet.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(basket);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(basket);
        AppScreens.waitFor(() -> {
            try {
                return olo("GET", path, null).getDouble("tip") == 0;
            } catch (Exception e) {
                return false;
            }
        });
        // With the tip gone, the total is back to 9.18.
        AppScreens.waitFor(() -> text(basket, R.id.estimatedTotalValueTextView).getText().toString().equals("$ 9.18"));
    }

    @Test
    public void aLoyaltyRewardIsAppliedAndRemoved() throws Exception {
        BasketActivity basket = basket("reward", 0);
        basket.findViewById(R.id.rewardLayout).performClick();
        RewardSelectedItemActivity rewards = (RewardSelectedItemActivity) next(basket);
        // Three reward rows are offered, and row 1 is the $2 reward, which the server records as
        // rewardid 801.
        AppScreens.waitFor(() -> rewards.rewardItems.size() == 3);
        assertEquals("$2 off your order", rewards.rewardItems.get(1).getLabel());
        rewards.itemsList.getExpandableListAdapter().getGroupView(1, false, null, rewards.itemsList).performClick();
        rewards.applyButton.performClick();
        BasketActivity applied = (BasketActivity) next(rewards);
        AppScreens.waitFor(() -> text(applied, R.id.discountValueTextView).getText().toString().contains("2.00"));
        assertEquals(801, onServer(applied).getJSONArray("appliedrewards").getJSONObject(0).getInt("rewardid"));

        applied.findViewById(R.id.rewardLayout).performClick();
        RewardSelectedItemActivity change = (RewardSelectedItemActivity) next(applied);
        AppScreens.waitFor(() -> change.rewardItems.size() == 3);
        // Choosing row 0 and applying it removes the reward: the total returns to 9.18 and
        // appliedrewards is empty.
        change.itemsList.getExpandableListAdapter().getGroupView(0, false, null, change.itemsList).performClick();
        change.applyButton.performClick();
        BasketActivity removed = (BasketActivity) next(change);
        AppScreens.waitFor(() -> text(removed, R.id.estimatedTotalValueTextView).getText().toString().equals("$ 9.18"));
        assertEquals(0, onServer(removed).getJSONArray("appliedrewards").length());
    }

    @Test
    public void anAppliedRewardIsUsedUpWhenTheOrderIsPlaced() throws Exception {
        BasketActivity basket = basket("usedup", 0);
        basket.findViewById(R.id.rewardLayout).performClick();
        RewardSelectedItemActivity rewards = (RewardSelectedItemActivity) next(basket);
        AppScreens.waitFor(() -> rewards.rewardItems.size() == 3);
        // Row 2 is the reward taking 5.00, so the placed order totals 3.78.
        rewards.itemsList.getExpandableListAdapter().getGroupView(2, false, null, rewards.itemsList).performClick();
        rewards.applyButton.performClick();
        BasketActivity applied = (BasketActivity) next(rewards);
        AppScreens.waitFor(() -> text(applied, R.id.discountValueTextView).getText().toString().contains("5.00"));
        applied.checkoutTextView.performClick();
        PaymentOptionActivity payment = (PaymentOptionActivity) next(applied);
        tap(payment.findViewById(R.id.paymentOptionRecyclerView), 2);
        OrderPlacedActivity done = place((PlaceOrderActivity) next(payment));

        assertEquals(3.78, new JSONObject(done.getIntent().getStringExtra("order")).getDouble("total"), 0.001);
        // After the order is placed, the member's loyalty rewards hold only the $2 reward, which
        // shows that the applied one was used up.
        JSONArray left = olo("GET", "/users/" + Utils.getAuthToken(done) + "/loyaltyschemes", null)
                .getJSONArray("schemes").getJSONObject(0).getJSONObject("membership").getJSONArray("rewards");
        assertEquals(1, left.length());
        assertEquals("$2 off your order", left.getJSONObject(0).getString("label"));
    }
}
