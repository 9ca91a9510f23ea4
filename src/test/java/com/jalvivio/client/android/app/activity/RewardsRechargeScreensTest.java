package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.RewardListAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import backend.LocalServer;

/**
 * Reward redemption on both reward screens, reached from the launcher, and the recharge screen
 * of the non-design1 home (is_design1_enabled false), driven through its own listeners.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardsRechargeScreensTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        LocalServer.ensureRunning();
        ctx = RuntimeEnvironment.getApplication();
        // A new handle per test keeps one test's sign-in state from carrying into the next through
        // the static field.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ctx);
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds. The final assertion makes a timeout
        // fail as "timed out" instead of letting the test go on with the condition false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void rechargeWithPresetAmountAndNewCardAddsToStoredValue() throws Exception {
        // The member is needed before the screen is built because the screen loads the signed-in
        // account's saved card.
        Members.registerAndSignIn("r");
        Main main = (Main) AppScreens.launch();
        AppScreens.waitFor(() -> main.hasSavedCard && shadowOf(main).peekNextStartedActivity() != null);
        BigDecimal before = AppUtil.sPxAPI.getAccountInformation(ctx).getStoredValueBalance().getBalance();

        try (ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class).setup()) {
            RechargeActivity screen = controller.get();
            // Deleting the saved card and confirming the dialog switches the form to new-card
            // entry; the toast shows that the deletion has finished.
            screen.findViewById(R.id.recharge_delete_card_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> screen.getString(R.string.recharge_no_saved_card).equals(ShadowToast.getTextOfLatestToast()));
            ((Button) screen.findViewById(R.id.recharge_amount_button_1)).performClick();
            type(screen, R.id.recharge_amount_input, "12");
            ((Button) screen.findViewById(R.id.recharge_amount_button_2)).performClick();
            assertEquals("$20", screen.selectedAmount);
            type(screen, R.id.recharge_card_number, "4111111111111111");
            type(screen, R.id.recharge_card_holder, "Rae Tester");
            type(screen, R.id.recharge_security_code, "123");
            type(screen, R.id.recharge_expiration_month, "12");
            type(screen, R.id.recharge_expiration_year, "2035");
            type(screen, R.id.recharge_street, "1 Main St");
            type(screen, R.id.recharge_city, "Springfield");
            type(screen, R.id.recharge_postal_code, "62701");
            // On success the screen finishes itself, which is what await waits for.
            screen.findViewById(R.id.recharge_button).performClick();
            await(screen::isFinishing);
        }
        BigDecimal after = AppUtil.sPxAPI.getAccountInformation(ctx).getStoredValueBalance().getBalance();
        // compareTo ignores scale, so a difference of 20.00 still matches 20, where
        // BigDecimal.equals would not.
        assertEquals(0, after.subtract(before).compareTo(new BigDecimal("20")));
    }

    @Test
    public void rechargeWithoutCardStartsNoTask() throws Exception {
        // With no member signed in and only an amount and postal code filled, the form has fields
        // missing.
        try (ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class).setup()) {
            RechargeActivity screen = controller.get();
            ((Button) screen.findViewById(R.id.recharge_amount_button_1)).performClick();
            type(screen, R.id.recharge_postal_code, "62701");
            screen.findViewById(R.id.recharge_button).performClick();
            assertEquals(screen.getString(R.string.recharge_missing_field_error), ShadowToast.getTextOfLatestToast());
            // A null rechargeTask shows validation stopped the submit before any request was
            // started.
            assertEquals(null, screen.rechargeTask);
        }
    }

    @Test
    public void redeemingAnOnCardRewardSpendsItsPoints() throws Exception {
        Members.signIn("ada@example.com", "Sunrise42");
        RewardYourself rewards = (RewardYourself) LauncherJobsTest.drawerScreen();
        BigDecimal before = points();
        AppScreens.waitFor(() -> rewards.rewardsGrid.getCount() == 2 && rewards.currentTask == null);
        // The grid has no child views until it is measured and laid out, so getChildAt(0) would be
        // null without these two calls.
        rewards.rewardsGrid.measure(0, 0);
        rewards.rewardsGrid.layout(0, 0, 320, 2000);
        rewards.rewardsGrid.getChildAt(0).findViewById(R.id.tvRedeemPoints).performClick();
        // Confirms through the dialog's own positive button view, not a standard AlertDialog
        // button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        AppScreens.waitFor(() -> rewards.currentTask == null);
        // The first reward costs 150 points.
        assertEquals(0, before.subtract(points()).compareTo(new BigDecimal("150")));

        RewardYourselfDesign1 screen = (RewardYourselfDesign1) LauncherJobsTest.fromTile(rewards, "rewardyourself");
        RecyclerView list = screen.findViewById(R.id.reward_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        RewardListAdapter.MyViewHolder drink = (RewardListAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        drink.tvRedeem.performClick();
        assertTrue(screen.rewardDialog.isShowing());
        screen.rewardDialog.findViewById(R.id.reward_confirm_button).performClick();
        await(() -> screen.submitTask == null && screen.rewardDialog == null);
        // Counted from the same starting balance: the second redemption also cost 150 points,
        // giving 150 + 150 = 300 spent.
        assertEquals(0, before.subtract(points()).compareTo(new BigDecimal("300")));
    }

    @Test
    public void aRecycledRewardCellShowsItsOwnReward() throws Exception {
        RewardYourself rewards = (RewardYourself) LauncherJobsTest.drawerScreen("recycle");
        AppScreens.waitFor(() -> rewards.rewardsGrid.getCount() == 2 && rewards.currentTask == null);
        // Passing the first cell back as convertView makes the adapter reuse it for position 1, so
        // any field left over from the first reward would show up here.
        View cell = rewards.rewardsAdapter.getView(0, null, rewards.rewardsGrid);
        View recycled = rewards.rewardsAdapter.getView(1, cell, rewards.rewardsGrid);
        assertEquals("Travel mug", ((TextView) recycled.findViewById(R.id.tvLinksPoints)).getText().toString());
        assertTrue(((TextView) recycled.findViewById(R.id.tvRedeemPoints)).getText().toString().contains("400"));
    }

    /** Runs before the redemptions spend Ada's points: the mug needs 400 of her 500. */
    @Test
    public void decliningAScrolledRewardResetsItsButton() throws Exception {
        Members.signIn("ada@example.com", "Sunrise42");
        RewardYourself rewards = (RewardYourself) LauncherJobsTest.drawerScreen();
        AppScreens.waitFor(() -> rewards.rewardsGrid.getCount() == 2 && rewards.currentTask == null);
        GridView grid = rewards.rewardsGrid;
        // One column plus a first layout 2000 px tall gives the height of a single row, which
        // sizes the frame below.
        grid.setNumColumns(1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        int row = grid.getChildAt(0).getHeight();
        // For example, a 300 px row with 10 px of top and bottom padding gives a 320 px frame, so
        // only one row fits and scrolling brings the second reward into that one slot.
        int frame = row + grid.getPaddingTop() + grid.getPaddingBottom();
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(frame, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, frame);
        grid.scrollListBy(row);
        grid.scrollListBy(row);
        // The button clicked next belongs to the second reward, now the only visible cell.
        assertEquals(1, grid.getFirstVisiblePosition());
        TextView button = grid.getChildAt(0).findViewById(R.id.tvRedeemPoints);
        button.performClick();
        // Clicking marks the button with the title-bar background colour while the dialog is open,
        // and declining must restore the title-bar text colour.
        assertEquals(rewards.getResources().getColor(R.color.titlebar_background_color1), button.getCurrentTextColor());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.but_nagative).performClick();
        assertEquals(rewards.getResources().getColor(R.color.titlebar_text_color), button.getCurrentTextColor());
    }

    @Test
    public void locationsButtonOpensTheSavedMapTab() throws Exception {
        RewardYourself rewards = (RewardYourself) LauncherJobsTest.drawerScreen("tab");
        // as read back after a restart: equal to "2", not the same object
        AppUtil.saveStringToPrefs(rewards, "locations_tab", new String("2"));
        // With the saved tab value in place, the locations button must start LocationsMap.
        rewards.findViewById(R.id.locationbtn).performClick();
        assertEquals(LocationsMap.class.getName(), shadowOf(rewards).getNextStartedActivity().getComponent().getClassName());
    }

    private BigDecimal points() throws Exception {
        // Reads the first point balance as an exact BigDecimal for subtraction.
        return AppUtil.sPxAPI.getAccountInformation(ctx).getPointBalances().get(0).getBalance();
    }

    /**
     * Sets text directly instead of typing keys; text watchers still run on setText.
     */
    private static void type(RechargeActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
