/*
 * End-to-end Robolectric tests that each register a member against a backend, launch the app and
 * reach screens only through clicks. next() waits for the intent a screen has started, resolves it
 * to an activity class when it names only an action, and builds that activity with the same
 * intent. drawerScreen, menu, tile and fromTile chain these steps: launcher, then Balance, then
 * the first drawer screen, then a drawer row chosen by page key, then the home grid's tiles. Each
 * test drives one feature and checks it both on screen and by calling AppUtil.sPxAPI against the
 * server directly. The tests share static state, namely AppUtil.sPxAPI, CustomDialogModal.instance
 * and StoreInfoActivity.isClicked.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.app.AppScreens;
import com.jalvivio.client.android.app.Members;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ixletra.activity.HomeActivity;
import com.jalvivio.client.android.app.ixletra.activity.NewOrderActivity;
import com.jalvivio.client.android.app.ixletra.activity.StoreInfoActivity;
import com.jalvivio.client.android.app.ixletra.adapter.HomeContentGridAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.pelnemex.sdk.uikit.activity.PDUIHomeFlowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs reached by clicks from the launcher with the shipped settings: Main opens the member's
 * balances, whose reward-yourself row opens a drawer screen; the drawer's Home item opens the
 * home grid, whose tiles lead on.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    /** Waits for the screen {@code from} starts (an action resolved as Android does) and opens it. */
    static Activity next(Activity from) throws Exception {
        // peek leaves the intent queued, so the following getNextStartedActivity still receives
        // it.
        AppScreens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with only an action has no component; resolveActivity picks the declared
        // activity, and if nothing matches it returns null and this line throws.
        if (intent.getComponent() == null) {
            intent.setClassName(from, from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        // The original intent is passed on so its extras reach the new screen, and setup() carries
        // the activity through resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Signs a new member in, launches the app and follows it to the first drawer screen. */
    static DrawerActivity drawerScreen(String prefix) throws Exception {
        // Each test passes its own prefix here.
        Members.registerAndSignIn(prefix);
        return drawerScreen();
    }

    /** Launches the app for the member whose card is saved and follows it to the first drawer screen. */
    static DrawerActivity drawerScreen() throws Exception {
        // The launcher's first started screen must be Balance, or the cast throws.
        Balance balance = (Balance) next(AppScreens.launch());
        // The group position stays negative until the reward-yourself row exists, so this waits
        // for it.
        AppScreens.waitFor(() -> balance.rewardYourselfGroupPosition >= 0);
        // Expanding that group is what starts the drawer screen that next() then picks up.
        balance.expandableListView.expandGroup(balance.rewardYourselfGroupPosition);
        return (DrawerActivity) next(balance);
    }

    static Activity menu(DrawerActivity screen, String page) throws Exception {
        // The position is the page key's index in menuPages, a key such as "home" or "message"
        // rather than a title; a missing key gives -1.
        screen.mDrawerList.performItemClick(null, screen.menuPages.indexOf(page), 0);
        return next(screen);
    }

    /** Taps the home grid's tile of that page key, past the grid's one-second guard against double taps. */
    static void tile(HomeActivity grid, String page) throws InterruptedException {
        // Thread.sleep spends real time, not looper time, and 1100 ms leaves 100 ms of margin over
        // the guard.
        Thread.sleep(1100);
        int position = 0;
        // Linear search by page key; a key missing from the grid runs off the list and throws.
        while (!grid.homeContentList.get(position).getPage().equals(page)) {
            position++;
        }
        RecyclerView tiles = grid.homeContentRecyclerView;
        // RecyclerView only has view holders for laid-out positions, so the tile is scrolled into
        // range and the list is measured and laid out at 320×470 px.
        tiles.scrollToPosition(position);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        // Without this layout findViewHolderForAdapterPosition would return null for the tile.
        tiles.layout(0, 0, 320, 470);
        ((HomeContentGridAdapter.ViewHolder) tiles.findViewHolderForAdapterPosition(position)).getOptionsLayout().performClick();
    }

    static Activity fromTile(DrawerActivity screen, String page) throws Exception {
        // The grid is reached each time through the drawer's Home item, so a new HomeActivity is
        // built on every call.
        HomeActivity grid = (HomeActivity) menu(screen, "home");
        tile(grid, page);
        return next(grid);
    }

    /**
     * A survey opened from a message is answered, the server then refuses a second submission, and
     * the message list loses that row.
     */
    @Test
    public void surveyFromMessagesIsSubmitted() throws Exception {
        DrawerActivity screen = drawerScreen("survey");
        Messages messages = (Messages) menu(screen, "message");
        // The task field is cleared once the messages have loaded.
        AppScreens.waitFor(() -> messages.task == null);
        ListView list = messages.findViewById(R.id.messages_list);
        // The count is kept so the reloaded list can be compared with it later.
        int loaded = list.getAdapter().getCount();
        int row = 0;
        // Finds the first survey message, which must exist, or the loop runs past the list.
        while (!"SURVEY_CODE".equals(((com.jalvivio.client.android.api.Message) list.getAdapter().getItem(row)).getContextType())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.message_string).performClick();
        SurveyHome home = (SurveyHome) next(messages);
        home.findViewById(R.id.survey_home_take_button).performClick();
        TakeSurvey survey = (TakeSurvey) next(home);
        assertEquals("Great", choice(survey, 0));
        assertEquals("Poor", choice(survey, 2));
        // Picks the first choice ("Great") before moving on with Next.
        survey.lvSingleChoice.performItemClick(null, 0, 0);
        survey.butNext.performClick();
        survey.butNext.performClick();
        // The open answer is typed before the third Next, which submits the survey and finishes
        // the screen.
        survey.etOpenResponse.setText("Quick and friendly");
        survey.butNext.performClick();
        AppScreens.waitFor(survey::isFinishing);
        assertEquals(null, shadowOf(survey).getNextStartedActivity());
        try {
            // A second submission with no answers must be rejected as already answered, which
            // proves the first submission was recorded.
            AppUtil.sPxAPI.submitSurvey(survey, "301", Collections.<SurveyAnswers>emptyList());
            fail("the survey was not recorded");
        } catch (PxException alreadyAnswered) {
            assertTrue(alreadyAnswered.getMessage(), alreadyAnswered.getMessage().contains("already"));
        }
        // Going Home and back opens a fresh Messages screen that reloads the list from the server.
        menu(screen, "home");
        Messages again = (Messages) menu(screen, "message");
        AppScreens.waitFor(() -> again.task == null);
        ListView rows = again.findViewById(R.id.messages_list);
        // Exactly one row, the answered survey, has gone.
        assertEquals(loaded - 1, rows.getAdapter().getCount());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertFalse("SURVEY_CODE".equals(((com.jalvivio.client.android.api.Message) rows.getAdapter().getItem(i)).getContextType()));
        }
    }

    /**
     * The two notification boxes write their state to preferences, and the location box starts or
     * stops a GPS watch depending on the provider state.
     */
    @Test
    public void notificationSettingsKeepTheTickedBoxes() throws Exception {
        DrawerActivity screen = drawerScreen("notify");
        // GPS is enabled on the shadow location manager before the settings screen opens.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationSettings settings = (LocationSettings) menu(screen, "mobilenotification");
        // Two rounds check each click's stored "true" or "false" in both states and leave each box
        // where it began.
        for (int tap = 0; tap < 2; tap++) {
            settings.gcmCheckBox.performClick();
            assertEquals(String.valueOf(settings.gcmCheckBox.isChecked()), AppUtil.getStringToPrefs(settings, "gcm_checkbox_mode"));
            settings.locationCheckBox.performClick();
            assertEquals(String.valueOf(settings.locationCheckBox.isChecked()), AppUtil.getStringToPrefs(settings, "location_geofence"));
        }

        // Back on the screen with the box ticked the GPS watch stops; unticking it with GPS off starts it again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
        // Pausing and resuming stands in for returning to the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        settings.locationCheckBox.performClick();
        // The preference becomes "true" once the watch has started.
        AppScreens.waitFor(() -> "true".equals(AppUtil.getStringToPrefs(settings, "location_service")));

        // Once the screen is gone the watch no longer runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(settings);
        // The flag is cleared after destroy; if it stays null for 1.5 s of real time, nothing
        // wrote it again.
        AppUtil.saveStringToPrefs(settings, "location_service", null);
        Thread.sleep(1500);
        assertEquals(null, AppUtil.getStringToPrefs(settings, "location_service"));
    }

    @Test
    public void memberSiteTileShowsAPageOfTheServer() throws Exception {
        EmbeddedBrowserWeb site = (EmbeddedBrowserWeb) fromTile(drawerScreen("site"), "ssso");
        // Robolectric's WebView only records the URL, so the page is fetched directly and its text
        // checked.
        assertTrue(read(new URL(shadowOf(site.webView).getLastLoadedUrl())).contains("Free drink"));
    }

    /** The text the single-choice list shows for the choice at that position. */
    static String choice(TakeSurvey survey, int position) {
        // A fresh row from the adapter shows the text for that position.
        return ((TextView) survey.lvSingleChoice.getAdapter().getView(position, null, survey.lvSingleChoice).findViewById(R.id.tvChoice)).getText().toString();
    }

    @Test
    public void referAFriendInvitesTheAddress() throws Exception {
        ReferFriendActivityDesign1 refer = (ReferFriendActivityDesign1) fromTile(drawerScreen("refer"), "referafriend");
        refer.findViewById(R.id.refer_add_email_button).performClick();
        refer.emailField.setText("friend-of-refer@example.com");
        // Each address goes through the add dialog before Send.
        refer.addEmailDialog.findViewById(R.id.refer_email_add).performClick();
        refer.findViewById(R.id.refer_send_button).performClick();
        assertEquals(ReferFriendSuccessScreen.class, next(refer).getClass());
        // The server's referral list must now contain the address that was sent.
        assertTrue(AppUtil.sPxAPI.referral(refer).getJSONArray("referrals").toString().contains("friend-of-refer@example.com"));
        // The second round repeats the address already referred and adds a new one.
        for (String address : new String[] {"friend-of-refer@example.com", "ada@example.com"}) {
            refer.findViewById(R.id.refer_add_email_button).performClick();
            refer.emailField.setText(address);
            refer.addEmailDialog.findViewById(R.id.refer_email_add).performClick();
        }
        refer.findViewById(R.id.refer_send_button).performClick();
        ReferFriendSuccessScreen none = (ReferFriendSuccessScreen) next(refer);
        // Expects the none-sent text followed by the skipped text, which lists both addresses
        // joined by ", ", so neither address was sent.
        assertEquals(refer.getString(R.string.refer_none_sent_text) + " " + refer.getString(R.string.refer_skipped_text, "friend-of-refer@example.com, ada@example.com"),
                ((TextView) none.findViewById(R.id.refer_success_message)).getText().toString());
    }

    @Test
    public void transactionHistoryListsTheWelcomeBonus() throws Exception {
        TransactionHistoryDesign1 history = (TransactionHistoryDesign1) fromTile(drawerScreen("history"), "transactionhistory");
        // Waits until the adapter is set and has at least one row.
        AppScreens.waitFor(() -> history.recyclerView.getAdapter() != null && history.recyclerView.getAdapter().getItemCount() > 0);
        assertTrue(history.transactionHistory.getTransactions().get(0).getPromotionName().contains("Welcome"));
    }

    @Test
    public void rewardsHubOpensWithTheMembersCard() throws Exception {
        PDUIHomeFlowActivity hub = (PDUIHomeFlowActivity) fromTile(drawerScreen("hub"), "pelnemex");
        // The hub's content root holds a TextView as its first child, and it must show the
        // member's card number.
        TextView member = (TextView) ((ViewGroup) hub.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppUtil.sPxAPI.getCardNumber(), member.getText().toString());
    }

    /**
     * Recharge first asks for email verification; after the link is followed it opens, adds 15 to
     * the balance and enrols in auto recharge.
     */
    @Test
    public void rechargeOpensOnceTheMemberFollowedTheVerificationLink() throws Exception {
        HomeActivity grid = (HomeActivity) menu(drawerScreen("recharge"), "home");
        Members.saveCard(grid, "Rae Tester");
        // This first tap shows a dialog instead of the recharge screen, because the email is not
        // yet verified.
        tile(grid, "recharge");
        AppScreens.waitFor(() -> CustomDialogModal.instance != null && CustomDialogModal.instance.yesButton != null);
        CustomDialogModal.instance.yesButton.performClick();
        // The member's email comes from the API using the current access token.
        String email = AppUtil.sPxAPI.getUserInformation(grid, AppUtil.sPxAPI.getTokenInfo().getAccessToken()).getFields().getEmail();
        URL mailbox = new URL("http://127.0.0.1:18080/loyalty/mailbox?to=" + email);
        // read() returns an empty string while the mailbox cannot be read, so this keeps polling
        // until a mail with a link arrives.
        AppScreens.waitFor(() -> read(mailbox).contains("link"));
        // Fetching the first mail's link performs the verification.
        read(new URL(new JSONObject(read(mailbox)).getJSONArray("mails").getJSONObject(0).getString("link")));

        // The second tap now opens the recharge screen.
        tile(grid, "recharge");
        RechargeActivityDesign1 recharge = (RechargeActivityDesign1) next(grid);
        // The 15 is typed next and sent with the button.
        BigDecimal before = balance(recharge);
        ((EditText) recharge.findViewById(R.id.recharge_design1_amount)).setText("15");
        recharge.findViewById(R.id.recharge_design1_button).performClick();
        // CustomDialogModal.instance is static, so this waits until the dialog belongs to the
        // recharge screen and not the grid.
        AppScreens.waitFor(() -> CustomDialogModal.instance.hostActivity == recharge && CustomDialogModal.instance.yesButton != null);
        CustomDialogModal.instance.yesButton.performClick();
        AppScreens.waitFor(() -> balance(recharge).subtract(before).signum() != 0);
        // compareTo is used because BigDecimal.equals counts scale, so 15 and 15.00 would not be
        // equal.
        assertEquals(0, new BigDecimal("15").compareTo(balance(recharge).subtract(before)));

        // The switch turns auto recharge on, and the server status is polled until it reports
        // enrolment.
        recharge.rechargeSwitch.performClick();
        AppScreens.waitFor(() -> enrolled(recharge));
    }

    /**
     * Checked exceptions are wrapped so the method can be called inside the waitFor predicates.
     */
    static boolean enrolled(Activity screen) {
        try {
            return AppUtil.sPxAPI.getAutoRechargeStatus(screen).isEnrolled();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wrapped the same way as enrolled(); it returns the stored-value balance.
     */
    static BigDecimal balance(Activity screen) {
        try {
            return AppUtil.sPxAPI.getAccountInformation(screen).getStoredValueBalance().getBalance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(URL url) {
        return read(url.toString(), Collections.emptyMap());
    }

    /** The page at the address, read with those request headers; empty while it can't be read. */
    static String read(String url, Map<String, String> headers) {
        try {
            URLConnection page = new URL(url).openConnection();
            // Headers must be set before the input stream is opened.
            headers.forEach(page::setRequestProperty);
            return read(page);
        } catch (IOException notYet) {
            return "";
        }
    }

    private static String read(URLConnection page) throws IOException {
        // The stream is closed after the whole body has been read and decoded as UTF-8.
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Checks in at the first store found for a postal code from the store details, as a member does. */
    static StoreInfoActivity checkInAtStore(DrawerActivity screen, Activity[] qrScreen) throws Exception {
        // The store search is reached through the grid's locations tile.
        NewOrderActivity order = (NewOrderActivity) fromTile(screen, "locations");
        order.searchEditText.requestFocus();
        order.searchEditText.setText("62701");
        // Sends the editor action, as the keyboard's action key would, to run the search.
        order.searchEditText.onEditorAction(3);
        AppScreens.waitFor(() -> !order.storeList.isEmpty());
        order.storesRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        StoreInfoActivity info = (StoreInfoActivity) next(order);
        StoreInfoActivity.isClicked = false; // the process-wide lock an earlier test's check-in left set
        // Check-in returns its QR screen through the one-slot array, because the method itself
        // returns the store screen.
        info.findViewById(R.id.checkInImageView).performClick();
        qrScreen[0] = next(info);
        return info;
    }

    /**
     * The check-in code from the store matches the server's short card number; after the timer
     * runs out, a tap fetches the code for the corp location.
     */
    @Test
    public void qrCheckInShowsTheCodeWithItsTimer() throws Exception {
        Activity[] qr = new Activity[1];
        DrawerActivity screen = drawerScreen("qrcheckin");
        checkInAtStore(screen, qr);
        QrCheckinDesign1 checkin = (QrCheckinDesign1) qr[0];
        // The expected code is the server's short card number for location S100.
        String code = AppUtil.sPxAPI.getShortCardNumberForLocations(checkin, "S100").getShortCardNum().toString();
        assertEquals(code, checkin.checkincode);
        assertTrue(checkin.timerLabel.getText().toString().startsWith(checkin.getString(R.string.checkin_expiration_label_prefix)));

        // The grid's check-in tile shows the same code on its button.
        QrCheckinDesign1 fromGrid = (QrCheckinDesign1) fromTile(screen, "checkin");
        assertEquals(code, fromGrid.checkinButtonText.getText().toString());

        // Eleven minutes of looper time pass, after which the button must show the tap-to-check-in
        // text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        String now = fromGrid.getString(R.string.taptocheckin);
        assertEquals(now, fromGrid.checkinButtonText.getText().toString());
        fromGrid.checkinButtonText.performClick();
        // A tap requests a new code, so this waits until the button text changes.
        AppScreens.waitFor(() -> !now.equals(fromGrid.checkinButtonText.getText().toString()));
        assertEquals(AppUtil.sPxAPI.getShortCardNumberForLocation(fromGrid, "corp"), fromGrid.checkinButtonText.getText().toString());
    }

    /** Open check -> Continue -> a 15 % tip -> Continue -> the points typed -> Pay: the points screen. */
    static PBMRewardsActivity payWithPoints(PBMOpenCheckActivity check, String points) throws Exception {
        check.findViewById(R.id.pbmContinueButton).performClick();
        PBMTipActivity tip = (PBMTipActivity) next(check);
        // The tip field starts empty.
        assertEquals("", tip.tipAmountField.getText().toString());
        RecyclerView percents = tip.findViewById(R.id.pbmTipPercentGrid);
        // Measure specs of 0 leave the size unspecified; the layout then gives the grid a 320×100
        // area so its first holder exists.
        percents.measure(0, 0);
        percents.layout(0, 0, 320, 100);
        percents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tipPercentValueTextView).performClick();
        // The tip equals the check's tip base times 0.15, within 0.01, so a base of 20.00 gives
        // 3.00.
        assertEquals(Double.parseDouble(check.tipValueText.getText().toString()) * 0.15, Double.parseDouble(tip.tipAmountField.getText().toString()), 0.01);
        tip.findViewById(R.id.pbmTipContinueButton).performClick();
        PBMRewardsActivity rewards = (PBMRewardsActivity) next(tip);
        // Points can be entered only after the rewards list has loaded.
        AppScreens.waitFor(() -> rewards.rewardsList != null && !rewards.rewardsList.isEmpty());
        rewards.amountEditText.setText(points);
        rewards.payButton.performClick();
        return rewards;
    }

    /**
     * Paying at the table fails without a saved card and with Google Pay; it then succeeds with
     * the card and 0 points, and the payment appears in history with its tender.
     */
    @Test
    public void openCheckIsPaidAtTheTable() throws Exception {
        DrawerActivity screen = drawerScreen("pbm");
        StoreInfoActivity info = checkInAtStore(screen, new Activity[1]);
        info.findViewById(R.id.btnPayMobile).performClick();
        PBMOpenCheckActivity noCard = (PBMOpenCheckActivity) next(info);
        AppScreens.waitFor(() -> noCard.itemsView.getAdapter() != null);
        // Google Pay chosen with no saved card must raise the no-saved-card alert.
        noCard.googlePayButton.performClick();
        noCard.findViewById(R.id.pbmContinueButton).performClick();
        assertEquals(noCard.getString(R.string.pbm_no_saved_card), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With a saved card, each Pay button tap opens a new open-check screen.
        Members.saveCard(screen, "Pat Table");
        info.findViewById(R.id.btnPayMobile).performClick();
        PBMOpenCheckActivity check = (PBMOpenCheckActivity) next(info);
        AppScreens.waitFor(() -> check.savedCard != null);
        check.googlePayButton.performClick();
        PBMRewardsActivity refused = payWithPoints(check, "100"); // the enrollment bonus: all the member's points stay on the check
        // Waits until the payment task ends and the dialog belongs to the rewards screen.
        AppScreens.waitFor(() -> refused.payTask == null && CustomDialogModal.instance.hostActivity == refused);
        assertTrue(CustomDialogModal.instance.bodyView.getText().toString().contains("Google Pay"));
        // The refused payment starts no further screen.
        assertEquals(null, shadowOf(refused).getNextStartedActivity());

        info.findViewById(R.id.btnPayMobile).performClick();
        PBMOpenCheckActivity reopened = (PBMOpenCheckActivity) next(info);
        AppScreens.waitFor(() -> reopened.savedCard != null);
        reopened.cardButton.performClick();
        // Zero points leaves the whole total on the card.
        PBMRewardsActivity rewards = payWithPoints(reopened, "0");
        PBMSuccessActivity paid = (PBMSuccessActivity) next(rewards);
        // An invalid receipt address must show the email-format error in the dialog.
        paid.findViewById(R.id.pbmSuccessReceiptButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.emailEditText)).setText("not an address");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes_btn).performClick();
        assertEquals(paid.getString(R.string.email_format_alert), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.emailErrorTextView)).getText().toString());
        // The completed orders are fetched so the history detail can be checked against them.
        JSONObject completed = AppUtil.sPxAPI.getCompletedOrders(rewards);

        PBMTransactionListActivity history = (PBMTransactionListActivity) fromTile(screen, "pbmtransactionlist");
        AppScreens.waitFor(() -> !history.payments.isEmpty());
        RecyclerView rows = history.recentOrderRecyclerView;
        // The rows are laid out so the first row's holder exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 470);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentLayout).performClick();
        PBMTransactionDetailActivity detail = (PBMTransactionDetailActivity) next(history);
        // The first completed payment supplies the expected code and amount.
        JSONObject payment = completed.getJSONArray("completed").getJSONObject(0);
        assertEquals(payment.getString("code"), detail.mobilePaymentCode);
        assertEquals(detail.getString(R.string.pbm_currency_sign) + payment.getString("amount"), detail.totalValueTextView.getText().toString());
        RecyclerView lines = detail.detailRecyclerView;
        lines.measure(0, 0);
        // A tall 2000 px layout gives every line a holder, so the last line, the tender, can be
        // read.
        lines.layout(0, 0, 320, 2000);
        View tender = lines.findViewHolderForAdapterPosition(lines.getAdapter().getItemCount() - 1).itemView;
        String tenderName = ((TextView) tender.findViewById(R.id.pbmDetailItemName)).getText().toString();
        // The tender must be the saved Visa card ending in 1111.
        assertTrue(tenderName, tenderName.startsWith("Visa ") && tenderName.endsWith("1111"));
        // With 0 points the tender amount equals the total.
        assertEquals(detail.totalValueTextView.getText().toString(), ((TextView) tender.findViewById(R.id.pbmDetailItemAmount)).getText().toString());
    }

    /**
     * A card is added in the dialog, then edited, then deleted, and each step is checked against
     * the server.
     */
    @Test
    public void cardSettingsSavesTheAddedCard() throws Exception {
        CardSettingActivityDesign1 cards = (CardSettingActivityDesign1) fromTile(drawerScreen("cardset"), "cardsetting");
        // The task field is cleared once the saved cards have loaded.
        AppScreens.waitFor(() -> cards.cardsTask == null);
        cards.addCardButton.performClick();
        ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingName)).setText("Cara Settings");
        ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingNumber)).setText("4111111111111111");
        ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingSecurityCode)).setText("123");
        ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingExpiry)).setText("12/35");
        // The name, number, security code and expiry above are saved together.
        cards.addCardDialog.findViewById(R.id.cardSettingSave).performClick();
        AppScreens.waitFor(() -> cards.cardsTask == null && !cards.savedCards.isEmpty());
        assertEquals("Cara Settings", AppUtil.sPxAPI.getSavedCardDetails(cards).get(0).cardHolderName);
        // The list row must show the Visa brand and the number's last digits.
        assertTrue(cards.cardList.getAdapter().getItem(0).toString().startsWith("Visa ") && cards.cardList.getAdapter().getItem(0).toString().contains("1111"));

        // Tapping the row reopens the dialog filled with the saved card.
        cards.cardList.performItemClick(null, 0, 0);
        assertEquals("Cara Settings", ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingName)).getText().toString());
        ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingNumber)).setText("5555555555554444");
        ((EditText) cards.addCardDialog.findViewById(R.id.cardSettingExpiry)).setText("01/36");
        cards.addCardDialog.findViewById(R.id.cardSettingSave).performClick();
        // Still one card after the edit, now ending in 4444, so the save replaced the card and did
        // not add a second one.
        AppScreens.waitFor(() -> cards.cardsTask == null && cards.savedCards.size() == 1 && cards.savedCards.get(0).maskedCardNumber.endsWith("4444"));
        // The expiry "01/36" must be stored as the year 2036.
        assertEquals(Long.valueOf(2036), AppUtil.sPxAPI.getSavedCardDetails(cards).get(0).expirationYear);
        cards.cardList.performItemClick(null, 0, 0);
        // Delete in the same dialog must leave no saved cards, on screen or on the server.
        cards.addCardDialog.findViewById(R.id.cardSettingDelete).performClick();
        AppScreens.waitFor(() -> cards.cardsTask == null && cards.savedCards.isEmpty());
        assertTrue(AppUtil.sPxAPI.getSavedCardDetails(cards).isEmpty());
    }

    @Test
    public void webSignOnPagesShowTheMembersAccount() throws Exception {
        DrawerActivity screen = drawerScreen("sso");
        // The signed-in username is what the web pages must show.
        String member = AppUtil.sPxAPI.getTokenInfo().getUsername();
        OloSSO olo = (OloSSO) menu(screen, "olo");
        AppScreens.waitFor(() -> shadowOf(olo.webView).getLastLoadedUrl() != null);
        assertEquals(olo.getString(R.string.olo_loggedin_url), shadowOf(olo.webView).getLastLoadedUrl());
        // The page is fetched with the extra headers the WebView was given, and it must contain
        // the member's name.
        assertTrue(read(shadowOf(olo.webView).getLastLoadedUrl(), shadowOf(olo.webView).getLastAdditionalHttpHeaders()).contains(member));

        MultiSSO sites = (MultiSSO) fromTile(screen, "msso");
        // The first site in the list opens in the embedded browser.
        sites.ssoList.performItemClick(null, 0, 0);
        MultiSSOBrowser browser = (MultiSSOBrowser) next(sites);
        AppScreens.waitFor(() -> shadowOf(browser.webView).getLastLoadedUrl() != null);
        // No headers are sent this time, so the loaded URL alone must be enough for the page to
        // show the member.
        assertTrue(read(shadowOf(browser.webView).getLastLoadedUrl(), Collections.emptyMap()).contains(member));
    }
}
