/*
 * Places catering orders from the launcher with SettingVariant turning on is_monkey_media_enabled.
 * cateringMenu goes from the store finder to Riverside, its second action and the first order
 * type, keeps the default date and time, sets 12 guests and returns the menu. boxWithExtraCheese
 * opens the first boxed lunch and drags its cheese bar to the end, and boxOrdered takes that box
 * through the basket, payment and the first catering card to a placed order. The tests check the
 * placed order's JSON, a second order begun from the done screen, and that a further box starts
 * without the extras.
 */
package com.jalvivio.client.android.app.ixletra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.SettingVariant;

import com.jalvivio.client.android.app.ixletra.R;
import com.jalvivio.client.android.app.ixletra.api.apiservice.ApiProvider;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A catering order ({@code is_monkey_media_enabled} true) from the launcher, against the local /mm/ API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingVariant.class)
public class CateringFromLauncherTest {

    @Before
    public void setUp() {
        // The flag is chosen before each test, and the ApiProvider statics are reset because they
        // persist between tests.
        SettingVariant.on = R.bool.is_monkey_media_enabled;
        ApiProvider.isOlOEnabled = ApiProvider.isMMEnabled = ApiProvider.isOpenDining = false;
    }

    /** A finger dragging {@code bar} from x {@code from} to x {@code to}. */
    static void drag(View bar, float from, float to) {
        // Down, move and up are stamped 0, 50 and 100 ms after the same down time at mid-height,
        // so the bar reads them as one gesture ending at x to.
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A new member's catering menu: Riverside's catering action, a pickup order for twelve. */
    static MenuActivity cateringMenu(String member) throws Exception {
        NewOrderActivity finder = OrderingFromLauncherTest.nearbyStores(member);
        // The store at row 1 is checked to be Riverside before it is tapped, so the index and the
        // store agree.
        assertEquals("Riverside", finder.storeList.get(1).getName());
        OrderingFromLauncherTest.item(finder.storesRecyclerView, 1).performClick();
        StoreInfoActivity store = (StoreInfoActivity) OrderingFromLauncherTest.next(finder);
        // Two seconds of main-looper time are run so delayed work on the store screen finishes
        // before its actions are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OrderingFromLauncherTest.tap(store.actionsRecyclerView, 1);
        CateringDetailsScreenActivity details = (CateringDetailsScreenActivity) OrderingFromLauncherTest.next(store);
        RecyclerView types = details.findViewById(R.id.cateringOrderTypeRecyclerView);
        assertEquals(2, types.getAdapter().getItemCount());
        OrderingFromLauncherTest.item(types, 0).findViewById(R.id.curved_ordertype_btn).performClick();
        details.etdeliveryDate.performClick();
        // The date dialog is accepted with its default value, and the looper is idled so its
        // result is handled before the time field is tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.etpickupTime.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        details.etnumberofGuest.setText("12");
        details.catering_details_continue_button.performClick();
        return (MenuActivity) OrderingFromLauncherTest.next(details);
    }

    @Test
    public void cateringOrderPlacedThroughTheCateringProvider() throws Exception {
        OrderPlacedActivity done = boxOrdered(cateringMenu("catering"));
        JSONObject order = new JSONObject(done.getIntent().getStringExtra("order"));
        // The placed order has status 1, and its first item's nested item is the extra cheese
        // chosen on the box screen.
        assertEquals(1, order.getInt("orderStatus"));
        assertEquals("Extra cheese", order.getJSONArray("items").getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("itemName"));
        assertEquals(order.getString("id"), ((TextView) done.findViewById(R.id.orderPlacedNumberText)).getText().toString());

        done.findViewById(R.id.orderPlacedDoneButton).performClick();
        // The done button leads to Home, from which Riverside's catering action is taken again;
        // this time it opens the menu directly.
        NewOrderActivity again = OrderingFromLauncherTest.storesNearby((HomeActivity) OrderingFromLauncherTest.next(done));
        OrderingFromLauncherTest.item(again.storesRecyclerView, 1).performClick();
        StoreInfoActivity riverside = (StoreInfoActivity) OrderingFromLauncherTest.next(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OrderingFromLauncherTest.tap(riverside.actionsRecyclerView, 1);
        JSONObject second = new JSONObject(boxOrdered((MenuActivity) OrderingFromLauncherTest.next(riverside)).getIntent().getStringExtra("order"));
        assertEquals(1, second.getInt("orderStatus"));
    }

    @Test
    public void anotherBoxStartsFromTheBoxAsOffered() throws Exception {
        AddItemQuantityActivity box = boxWithExtraCheese(cateringMenu("cateringmore"));
        box.plusButtonImageView.performClick();
        // After the first box took extra cheese, the plus button's new box shows a quantity of 0
        // in that first selection group.
        assertEquals(0, box.modifiersSelectionAdapter.getChild(0, 0).getSelectionGroups().get(0).getCurrentQuantity());
    }

    /** Menu -> Boxed Lunches -> the first box with extra cheese -> basket -> checkout with the first catering card: the order placed. */
    static OrderPlacedActivity boxOrdered(MenuActivity menu) throws Exception {
        AddItemQuantityActivity box = boxWithExtraCheese(menu);
        box.findViewById(R.id.buyNowButtonTextView).performClick();
        // next is called only after the box screen has started the basket.
        AppScreens.waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        BasketActivity basket = (BasketActivity) OrderingFromLauncherTest.next(box);
        AppScreens.waitFor(() -> basket.createBasket != null);
        // createBasket is null until the basket has been built, so the total is read only after
        // the wait.
        assertEquals(37.19, Double.parseDouble(basket.createBasket.getTotal()), 0.001);
        assertEquals(basket.getString(R.string.basket_redeem_text), basket.couponLabel.getText().toString());
        basket.checkoutTextView.performClick();
        // Checkout passes through a PlaceOrderActivity before payment, and choosing payment option
        // 2 opens a second one with the catering cards.
        PlaceOrderActivity loading = (PlaceOrderActivity) OrderingFromLauncherTest.next(basket);
        PaymentOptionActivity payment = (PaymentOptionActivity) OrderingFromLauncherTest.next(loading);
        OrderingFromLauncherTest.tap(payment.findViewById(R.id.paymentOptionRecyclerView), 2);
        PlaceOrderActivity review = (PlaceOrderActivity) OrderingFromLauncherTest.next(payment);
        RecyclerView cards = review.findViewById(R.id.placeOrderCateringCardsRecyclerView);
        OrderingFromLauncherTest.item(cards, 0).findViewById(R.id.cardDetailsLayout).performClick();
        // savedCardAlertMainLayout is static on PlaceOrderActivity, so it is read from the class.
        assertEquals(View.VISIBLE, PlaceOrderActivity.savedCardAlertMainLayout.getVisibility());
        return OrderingFromLauncherTest.place(review);
    }

    /** Menu -> Boxed Lunches -> the first box, its extras with the cheese dragged to the most: the box screen. */
    static AddItemQuantityActivity boxWithExtraCheese(MenuActivity menu) throws Exception {
        RecyclerView categories = menu.findViewById(R.id.menuRecyclerView);
        AppScreens.waitFor(() -> categories.getAdapter() != null);
        OrderingFromLauncherTest.item(categories, 0).findViewById(R.id.contentLayout).performClick();
        MenuItemsActivity boxes = (MenuItemsActivity) OrderingFromLauncherTest.next(menu);
        ExpandableListView groups = boxes.findViewById(R.id.menuItemsExpandableListView);
        groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups).findViewById(R.id.contentLayout).performClick();
        AddItemQuantityActivity box = (AddItemQuantityActivity) OrderingFromLauncherTest.next(boxes);
        AppScreens.waitFor(() -> box.modifiersSelectionAdapter != null);
        // Checking the first modifier opens the extras screen, not an in-place choice.
        box.modifiersSelectionAdapter.getChildView(0, 0, false, null, box.itemQuantityListView).findViewById(R.id.modifierItemCheckBox).performClick();
        CateringModifiersExtrasActivity extras = (CateringModifiersExtrasActivity) OrderingFromLauncherTest.next(box);
        ExpandableListView extrasList = extras.findViewById(R.id.cateringExtrasListView);
        // Row 1 of the extras list holds the cheese bar; dragging from 0 to its width sets it to
        // the maximum.
        SeekBar cheese = extrasList.getChildAt(1).findViewById(R.id.valueProgressBar);
        drag(cheese, 0, cheese.getWidth());
        extras.findViewById(R.id.cateringExtrasDoneButton).performClick();
        // Robolectric does not pass results between screens built this way, so the extras screen's
        // result intent is handed to the box screen as the reply to the intent that started it.
        shadowOf(box).receiveResult(extras.getIntent(), Activity.RESULT_OK, shadowOf(extras).getResultIntent());
        return box;
    }
}
